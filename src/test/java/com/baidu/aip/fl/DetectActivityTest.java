/*
 * Checks under Robolectric how DetectActivity reacts to tracked faces, calling the face filter's
 * track listener directly instead of using a camera. Synthetic 40x40 frames with a known face box
 * let the test check the threshold of ten frames, the exact crop, the frame release, the tier
 * label and the five-second hide. A second test checks that a face already shown is suppressed
 * until a detection callback or lost tracking clears it.
 */
package com.baidu.aip.fl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.aip.ImageFrame;
import com.baidu.aip.face.FaceDetectManager;
import com.baidu.aip.face.FaceFilter;
import com.baidu.idl.facesdk.FaceInfo;
import com.galdania.superapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetectActivityTest {

    /**
     * Every tier label the screen may show; the test only requires the shown text to be one of
     * them.
     */
    private static final List<String> TIERS =
            Arrays.asList("非会员", "一星会员", "二星会员", "三星会员", "四星会员", "五星会员");

    /**
     * JUnit builds a new test object for each test method, so every test gets its own activity and
     * manager.
     */
    private final DetectActivity activity = Robolectric.buildActivity(DetectActivity.class).setup().get();
    /**
     * Read by reflection from the activity's private field, so renaming that field breaks every
     * test here.
     */
    private final FaceDetectManager manager = ReflectionHelpers.getField(activity, "faceDetectManager");

    /** A 40x40 grey picture with a blue 20x16 face at (12, 8). */
    private static FaceFilter.TrackedModel trackedFace() {
        int[] argb = new int[40 * 40];
        Arrays.fill(argb, Color.GRAY);
        // Rows 8 to 23 and columns 12 to 31 paint exactly the 20x16 box that FaceInfo(12, 8, 20,
        // 16) describes, so a correct crop is all blue and a crop shifted by one pixel shows grey
        // at a corner.
        for (int y = 8; y < 24; y++) {
            for (int x = 12; x < 32; x++) {
                argb[y * 40 + x] = Color.BLUE;
            }
        }
        // A fresh frame on every call, so each tracked model owns its own ImageFrame and reference
        // count.
        return new FaceFilter.TrackedModel(new FaceInfo(12, 8, 20, 16), new ImageFrame(argb, 40, 40));
    }

    private void track(int frames) {
        // Feeds frames straight into the listener the activity registered on the face filter.
        FaceFilter.OnTrackListener listener = manager.getFaceFilter().getOnTrackListener();
        for (int i = 0; i < frames; i++) {
            listener.onTrack(trackedFace());
        }
    }

    private int shown() {
        return activity.findViewById(R.id.showinfo).getVisibility();
    }

    @Test
    public void tenTrackedFramesShowTheCroppedFaceWithATierForFiveSeconds() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // detection starts
        // Nine frames are one short of the threshold, so the info panel stays hidden.
        track(9);
        assertEquals(View.INVISIBLE, shown());

        FaceFilter.TrackedModel tenth = trackedFace();
        // The tenth consecutive frame of the face opens the panel.
        manager.getFaceFilter().getOnTrackListener().onTrack(tenth);
        assertEquals(View.VISIBLE, shown());
        // The activity must release the frame it was handed once it has cropped it, leaving its
        // refCount at zero.
        assertEquals("frame released", 0, (int) ReflectionHelpers.getField(tenth.getImageFrame(), "refCount"));
        ImageView face = activity.findViewById(R.id.helloface);
        assertEquals(View.VISIBLE, face.getVisibility());
        Bitmap cropped = ((BitmapDrawable) face.getDrawable()).getBitmap();
        // The crop matches the FaceInfo box exactly, 20 by 16, with both corner pixels blue.
        assertEquals(20, cropped.getWidth());
        assertEquals(16, cropped.getHeight());
        assertEquals(Color.BLUE, cropped.getPixel(0, 0));
        assertEquals(Color.BLUE, cropped.getPixel(19, 15));
        String tier = ((TextView) activity.findViewById(R.id.menber_type)).getText().toString();
        assertTrue(tier, TIERS.contains(tier));

        // At 4.9 s the panel is still up and at 5.1 s both the panel and the face image are
        // hidden, which pins the timeout between those two points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(View.VISIBLE, shown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.INVISIBLE, shown());
        assertEquals(View.INVISIBLE, face.getVisibility());
    }

    @Test
    public void theSameFaceShowsAgainOnlyAfterDetectionOrTrackingLosesIt() {
        // Ten frames show the face, and six seconds let the panel time out.
        track(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The same face tracked again stays hidden, because the activity remembers that it was
        // shown.
        track(10);
        assertEquals(View.INVISIBLE, shown());

        // A detection callback with null arguments clears that memory, so ten more frames show the
        // face again.
        manager.getOnFaceDetectListener().onDetectFace(1, null, null);
        track(10);
        assertEquals(View.VISIBLE, shown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        // A null tracked model clears it in the same way.
        manager.getFaceFilter().getOnTrackListener().onTrack(null);
        track(10);
        assertEquals(View.VISIBLE, shown());
    }

    @Test
    public void closeFinishes() {
        activity.findViewById(R.id.closeIv).performClick();
        assertTrue(activity.isFinishing());
    }
}
