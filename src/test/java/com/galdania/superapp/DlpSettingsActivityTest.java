/*
 * Checks the DLP settings screen under Robolectric: pitch steps sent to DlpManager, panels opening
 * and closing, orientation buttons writing an image-orientation mask, the screen_rotation system
 * setting and the requested orientation, survival of a configuration change, and the close button.
 * The DlpManager singleton is swapped for a recording subclass through its public static mInstance
 * and restored afterwards, so later code sees the real device.
 */
package com.galdania.superapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.provider.Settings;
import android.view.View;

import com.galdania.superapp.bean.DlpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DlpSettingsActivityTest {

    /**
     * The controller is kept so a test can apply a configuration change to the running activity.
     */
    private final ActivityController<DlpSettingsActivity> controller =
            Robolectric.buildActivity(DlpSettingsActivity.class).setup();
    private final Activity activity = controller.get();

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** Runs the clicks with a DLP that records each pitch angle sent to it. */
    private List<Float> pitchesSent(int... ids) {
        final List<Float> sent = new ArrayList<>();
        DlpManager device = DlpManager.getInstance();
        // The swap happens after setup, so the test relies on the screen looking up the instance
        // when a button is clicked.
        DlpManager.mInstance = new DlpManager() {
            @Override
            public int setPitchAngle(float pitchAngle) {
                sent.add(pitchAngle);
                // Reports 0 back to the screen and drives nothing.
                return 0;
            }
        };
        try {
            for (int id : ids) {
                click(id);
            }
        } finally {
            // Restored in finally, so a failing click cannot leave the recorder installed for
            // other tests.
            DlpManager.mInstance = device;
        }
        return sent;
    }

    @Test
    public void upTwiceThenDownSendsEachPitchToTheDlp() {
        // btn_set_adjust opens the panel; each "above" press raises the pitch by 1 from 0 and
        // "below" lowers it, which gives 1, 2, 1.
        assertEquals(List.of(1f, 2f, 1f), pitchesSent(R.id.btn_set_adjust, R.id.btn_set_above,
                R.id.btn_set_above, R.id.btn_set_below));
    }

    @Test
    public void theRotationAnOrientationButtonRequestsKeepsScreenPanelAndPitch() {
        // Leaves the pitch at 2 and the mode panel open, then requests landscape.
        pitchesSent(R.id.btn_set_adjust, R.id.btn_set_above, R.id.btn_set_above, R.id.btn_set_mode);
        click(R.id.btn_top_positive);
        Configuration rotated = new Configuration(activity.getResources().getConfiguration());
        rotated.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(rotated);

        // The same instance after the change means the activity handles the rotation itself
        // instead of being recreated, so the panel stays open and the next "above" press sends 3.
        assertSame(activity, controller.get());
        assertEquals(View.VISIBLE, visibility(R.id.LL_module_mode));
        assertEquals(List.of(3f), pitchesSent(R.id.btn_set_adjust, R.id.btn_set_above));
    }

    @Test
    public void eachOrientationButtonPublishesMaskRotationAndOrientation() {
        // button, mask reaching the DLP, screen_rotation, requested orientation
        int[][] cases = {
                {R.id.btn_top_positive, 2, 270, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE},
                {R.id.btn_top_back, 0, 270, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE},
                {R.id.btn_normal_positive, 2, 90, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE},
                {R.id.btn_normal_back, 0, 90, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE},
                {R.id.btn_left_positive, 4, 180, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT},
                {R.id.btn_left_back, 0, 180, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT},
                {R.id.btn_right_positive, 4, 0, ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT},
                {R.id.btn_right_back, 0, 0, ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT},
        };
        click(R.id.btn_set_mode);
        DlpManager device = DlpManager.getInstance();
        for (int[] c : cases) {
            // Each case starts from mask 7 and rotation -1, so a button that fails to write either
            // value fails the test instead of passing on the previous case's value.
            device.setImageOrientation((byte) 7);
            Settings.System.putInt(activity.getContentResolver(), "screen_rotation", -1);
            click(c[0]);
            // The button's resource name labels any failing assertion.
            String button = activity.getResources().getResourceEntryName(c[0]);
            // Positive buttons send a non-zero mask, 2 for top and normal and 4 for left and
            // right, while back buttons send 0; rotation and requested orientation depend only on
            // the side.
            assertEquals(button, c[1], device.getImageOrientation());
            assertEquals(button, c[2],
                    Settings.System.getInt(activity.getContentResolver(), "screen_rotation", -1));
            assertEquals(button, c[3], activity.getRequestedOrientation());
        }
    }

    @Test
    public void menuButtonsOpenAndCloseTheirPanels() {
        int adjust = R.id.RL_module_adjust;
        int mode = R.id.LL_module_mode;
        // Both panels start invisible.
        assertEquals(View.INVISIBLE, visibility(adjust));
        assertEquals(View.INVISIBLE, visibility(mode));

        click(R.id.btn_set_adjust);
        assertEquals(View.VISIBLE, visibility(adjust));
        assertEquals(View.INVISIBLE, visibility(mode));

        // Opening one panel hides the other.
        click(R.id.btn_set_mode);
        assertEquals(View.INVISIBLE, visibility(adjust));
        assertEquals(View.VISIBLE, visibility(mode));

        // Pressing the button of the open panel again closes it, leaving both hidden.
        click(R.id.btn_set_mode);
        assertEquals(View.INVISIBLE, visibility(adjust));
        assertEquals(View.INVISIBLE, visibility(mode));

        click(R.id.btn_set_adjust);
        click(R.id.btn_set_adjust);
        assertEquals(View.INVISIBLE, visibility(adjust));
        assertEquals(View.INVISIBLE, visibility(mode));
    }

    @Test
    public void closeFinishes() {
        // The close button finishes the activity.
        click(R.id.btn_dlp_set_close);
        assertTrue(activity.isFinishing());
    }
}
