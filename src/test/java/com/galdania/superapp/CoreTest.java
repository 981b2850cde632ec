/*
 * Checks pieces that span the whole app under Robolectric: the application starting DaemonService
 * with local server settings, InitShowActivity playing a content folder in name order on PlayEvent
 * and clearing it on OwnerPlayADEvent, Util.compareVersion, and NetWorkHelper against shadow
 * network states. Events go through the default EventBus, and idling the main looper runs the
 * screen work they cause.
 */
package com.galdania.superapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.galdania.superapp.event.OwnerPlayADEvent;
import com.galdania.superapp.event.PlayEvent;
import com.galdania.superapp.service.DaemonService;
import com.galdania.superapp.utils.Util;
import com.galdania.superapp.utils.httputil.NetWorkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Base64;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    /**
     * Fixed PNG bytes that the screen can decode into a drawable for the picture entry.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    private static void write(File file, byte[] bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    @Test
    public void appStartStartsDaemonServiceWithLocalSettings() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // The application's onCreate ran when Robolectric built the app, so the service start is
        // already queued.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DaemonService.class.getName(), started.getComponent().getClassName());
        assertEquals(app, MainApplication.getInstance());
        // Both settings point at the local machine.
        assertTrue(MainApplication.serviceUrl.startsWith("http://127.0.0.1"));
        assertEquals("127.0.0.1", MainApplication.hostname);
    }

    @Test
    public void playEventShowsTheContentsFilesInTurn() throws Exception {
        // The folder is named after the package name that the PlayEvent carries.
        File dir = new File(MainApplication.normal_0080_DIR + "pk1");
        dir.mkdirs();
        // Written in a different order from the play order, so the sequence must come from the
        // numeric name prefixes; the video's bytes are never decoded, only its path is checked.
        write(new File(dir, "2VID_b.mp4"), new byte[] {1});
        write(new File(dir, "1PIC_a.png"), PNG);
        write(new File(dir, "3PIC_c.png.tmp"), PNG);
        ActivityController<InitShowActivity> controller = Robolectric.buildActivity(InitShowActivity.class).setup();
        InitShowActivity activity = controller.get();
        ImageView image = activity.findViewById(R.id.show_image);
        VideoView video = activity.findViewById(R.id.show_video);
        // The flag is true while the activity is resumed and false again after pause, stop and
        // destroy at the end.
        assertTrue(MainApplication.isActivityVisible);

        EventBus.getDefault().post(new PlayEvent(3031, "pk1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, image.getVisibility());
        assertNotNull(image.getDrawable());
        assertEquals(View.GONE, video.getVisibility());

        // After DaemonService.DefaultTime seconds the picture's turn ends and the video plays from
        // its absolute path.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(DaemonService.DefaultTime));
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(new File(dir, "2VID_b.mp4").getAbsolutePath(), shadowOf(video).getVideoPath());

        // OwnerPlayADEvent stops the playlist and hides both views.
        EventBus.getDefault().post(new OwnerPlayADEvent(7002, ""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, video.getVisibility());
        assertEquals(View.GONE, image.getVisibility());

        controller.pause().stop().destroy();
        assertFalse(MainApplication.isActivityVisible);
    }

    @Test
    public void compareVersionComparesNumbersPartByPart() {
        assertTrue(Util.compareVersion("2", "1") > 0);
        // Parts are compared as numbers, so 1.10 is greater than 1.2; missing parts count as zero,
        // so 1.0 equals 1 and 1.0.1 is greater than 1.0.
        assertTrue(Util.compareVersion("1.2", "1.10") < 0);
        assertEquals(0, Util.compareVersion("1.0", "1"));
        assertTrue(Util.compareVersion("1.0.1", "1.0") > 0);
        // A part that is not a number throws NumberFormatException instead of being compared as
        // text.
        try {
            Util.compareVersion("1.a", "1");
            throw new AssertionError("no NumberFormatException");
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void networkKindFollowsTheActiveNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Ethernet is connected but counts as neither Wi-Fi nor mobile.
        int[] types = {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_ETHERNET};
        for (int type : types) {
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    type, 0, true, NetworkInfo.State.CONNECTED));
            assertTrue(NetWorkHelper.isNetworkConnected(context));
            assertTrue(NetWorkHelper.isNetworkAvailable(context));
            assertEquals(type == ConnectivityManager.TYPE_WIFI, NetWorkHelper.isWifi(context));
            assertEquals(type == ConnectivityManager.TYPE_MOBILE, NetWorkHelper.is3rd(context));
        }
        // With no active network, every query answers false.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(NetWorkHelper.isNetworkConnected(context));
        assertFalse(NetWorkHelper.isNetworkAvailable(context));
        assertFalse(NetWorkHelper.isWifi(context));
        assertFalse(NetWorkHelper.is3rd(context));
    }
}
