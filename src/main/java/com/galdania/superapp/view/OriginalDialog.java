/*
 * Builds a dialog without a title around the caller's view; requestWindowFeature runs before
 * setContentView because Android throws if a window feature is requested after content is added.
 */
package com.galdania.superapp.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * A plain dialog without a title that shows the view it is given.
 */
public class OriginalDialog extends Dialog {

    public OriginalDialog(Context context, View view) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
    }
}
