package com.galdania.superapp.view;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog without buttons; DaemonService only holds a field of its Builder type.
 */
public class CustomDialogNoSelect extends Dialog {

    public CustomDialogNoSelect(Context context) {
        super(context);
    }

    public static class Builder {
    }
}
