/*
 * Exercises the service's content jobs against the HTTP test server of ServiceTestBase. answers
 * maps a request path to a function from request body to reply body, and startService starts the
 * service. idle advances simulated time in seconds, and waitFor polls a condition until it holds.
 * Each test then checks files in the app's content folders, rows of playinfo_record, the events
 * list and how often each path was posted.
 */
package com.galdania.superapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.galdania.superapp.MainApplication;
import com.galdania.superapp.VersionActivity;
import com.galdania.superapp.bean.Playinfo;
import com.galdania.superapp.datebase.DatabaseHelper;
import com.galdania.superapp.event.OwnerADEvent;
import com.galdania.superapp.event.TaskEvent;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** APK update, scheduled content, self-published ads and platform ads. */
public class ContentJobsTest extends ServiceTestBase {

    /**
     * This is a field so that the waitFor lambdas can assign the intent they find; a local would
     * have to be effectively final.
     */
    private Intent nextActivity;

    @Test
    public void newerVersionIsDownloadedByVersionActivityAndInstalled() throws Exception {
        // A reply with code 10000, version 2 and a download URL on the test server is the answer
        // that leads to an update.
        answers.put("/apk/getVersionInfo", body -> "{\"code\":\"10000\",\"data\":{\"version\":\"2\",\"downloadUrl\":\""
                + server.url("/files/app.apk") + "\"}}");
        startService();
        idle(40);
        waitFor(() -> (nextActivity = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(VersionActivity.class.getName(), nextActivity.getComponent().getClassName());

        // VersionActivity gets the same intent and downloads the APK as 2.apk in the version
        // folder. It then opens the file with ACTION_VIEW on its file Uri and finishes.
        ActivityController<VersionActivity> activity = Robolectric.buildActivity(VersionActivity.class, nextActivity).setup();
        waitFor(() -> (nextActivity = shadowOf(app).getNextStartedActivity()) != null);
        File apk = new File(MainApplication.version_0080_DIR, "2.apk");
        assertEquals(Intent.ACTION_VIEW, nextActivity.getAction());
        assertEquals(Uri.fromFile(apk), nextActivity.getData());
        assertTrue(apk.isFile());
        assertTrue(activity.get().isFinishing());
    }

    @Test
    public void versionAnswerWithOtherCodeStartsNothingAndClearsOldApks() throws Exception {
        // A leftover 1.apk must be deleted; no answer is registered for the version path, so no
        // update activity may start.
        File old = new File(MainApplication.version_0080_DIR, "1.apk");
        assertTrue(old.createNewFile());
        startService();
        idle(40);
        waitFor(() -> !old.exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pushedTasksAreDownloadedThenPlayedOrSkippedAsTheServerAllows() throws Exception {
        long start = System.currentTimeMillis() + 60_000;
        answers.put("/apk/findContentInfoByScreenAndContentPk", body -> {
            // The reply is chosen by which key the request body names. c1 starts a minute from now
            // and c2 a minute after that, each with a picture and a video.
            String pk = body.contains("c1") ? "c1" : "c2";
            return "{\"code\":\"10000\",\"data\":{\"content_pk\":\"" + pk + "\",\"content_starttime\":\""
                    + (pk.equals("c1") ? start : start + 60_000) + "\",\"content_total_time\":\"1000\",\"materials\":["
                    + material(pk + "a", "1", "/files/a.jpg") + "," + material(pk + "b", "2", "/files/b.mp4") + "]}}";
        });
        // The display-count check refuses c1 and allows c2.
        answers.put("/apk/updateContentCurrentDisplayCount", body -> body.contains("c1")
                ? "{\"code\":\"10000\",\"data\":{\"allow\":\"NO\",\"content_pk\":\"c1\"}}"
                : "{\"code\":\"10000\",\"data\":{\"allow\":\"YES\",\"content_pk\":\"c2\"}}");
        startService();
        EventBus.getDefault().post(new TaskEvent(3030, "{\"body\":{\"content_pk\":\"c1\"}}"));
        EventBus.getDefault().post(new TaskEvent(3030, "{\"body\":{\"content_pk\":\"c2\"}}"));
        waitFor(() -> names(MainApplication.normal_0080_DIR + "c1").equals("[1PIC_c1a.jpg, 2VID_c1b.mp4]")
                && names(MainApplication.normal_0080_DIR + "c2").equals("[1PIC_c2a.jpg, 2VID_c2b.mp4]"));
        // The columns are isexist and isplayed: both rows exist, and neither task has played yet.
        assertEquals("true 0", row("c1"));
        assertEquals("true 0", row("c2"));

        idle(61);
        // After 61 seconds c1's start has passed, so it is marked played even though it was
        // refused, and no event is posted for it.
        waitFor(() -> "true 1".equals(row("c1")));
        assertTrue(events.isEmpty());
        // 186 seconds in total pass c2's start at 120. Its allowed play posts exactly one 3031
        // event, and each task asked the server once.
        idle(125);
        waitFor(() -> events.contains("3031 c2"));
        assertEquals(1, events.size());
        assertEquals(2, countPosts("/apk/updateContentCurrentDisplayCount"));
    }

    @Test
    public void failedMaterialDownloadLeavesNoPartialFile() throws Exception {
        answers.put("/apk/findContentInfoByScreenAndContentPk", body -> "{\"code\":\"10000\",\"data\":{\"content_pk\":"
                + "\"c3\",\"content_starttime\":\"0\",\"content_total_time\":\"1000\",\"materials\":["
                + material("m", "1", "/files/broken.jpg") + "]}}");
        startService();
        EventBus.getDefault().post(new TaskEvent(3030, "{\"body\":{\"content_pk\":\"c3\"}}"));
        // the first try and three more
        waitFor(() -> ShadowToast.shownToastCount() == 4);
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        // The c3 folder lists nothing, so no partly written file survives the four failed
        // attempts.
        assertEquals("[]", names(MainApplication.normal_0080_DIR + "c3"));
    }

    @Test
    public void queueRefreshMarksATaskWhoseFolderIsGoneAsPlayed() {
        // The row is inserted directly, with a start a day ahead and no folder on disk, so isexist
        // is never set.
        Playinfo gone = new Playinfo();
        gone.setContent_pk("gone");
        gone.setPlay_num("1000");
        gone.setStarttime(String.valueOf(System.currentTimeMillis() + 86_400_000L));
        DatabaseHelper.getDatabaseHelper(app).insertplayinfo(gone);
        startService();
        // Twelve hours plus one second of simulated time must include at least one queue refresh;
        // it finds no folder and sets isplayed to 1.
        idle(12 * 60 * 60 + 1);
        assertEquals("null 1", row("gone"));
    }

    @Test
    public void playFileIsFoundAndItsValidTimeRenewedByContentKey() {
        DatabaseHelper db = DatabaseHelper.getDatabaseHelper(app);
        Playinfo c5 = new Playinfo();
        c5.setContent_pk("c5");
        c5.setStarttime("0");
        db.insertplayinfo(c5);
        // updatePlayFile returns true for a key that has a row and renews its lastday; the found
        // row's lastday must fall within the last ten minutes.
        assertTrue(db.updatePlayFile("c5"));
        Playinfo found = db.queryPlayFile("c5");
        assertEquals("c5", found.getContent_pk());
        assertTrue(found.getLastday() > System.currentTimeMillis() - 600_000);
    }

    @Test
    public void ownerAdIsDownloadedAndStartsAndStopsOnTime() throws Exception {
        // The ad runs from ten minutes ahead, for ten minutes.
        long start = System.currentTimeMillis() + 600_000;
        answers.put("/apk/getSelfADList", body -> "{\"code\":\"10000\",\"data\":{\"publish_content_pk\":\"o1\","
                + "\"publish_content_title\":\"t\",\"publish_content_start_time\":" + start
                + ",\"publish_content_end_time\":" + (start + 600_000) + ",\"materials\":["
                + material("m", "1", "/files/o.jpg") + "]}}");
        startService();
        EventBus.getDefault().post(new OwnerADEvent(5001, "o1"));
        waitFor(() -> names(MainApplication.admin_0080_DIR + "o1").equals("[1PIC_m.jpg]"));
        // The ad request must carry the key from the event.
        assertTrue(lastPost("/apk/getSelfADList").contains("\"publish_content_pk\":\"o1\""));
        // 580 seconds are still before the start at 600, so there is no event yet; 30 more seconds
        // reach 610, past the start.
        idle(580);
        assertTrue(events.isEmpty());
        idle(30);
        assertEquals("7001 o1", events.get(0));
        assertFalse(events.contains("7002 "));
        // A total of 1210 seconds passes the end at 1200, and the last event is 7002 with an empty
        // message.
        idle(600);
        assertEquals("7002 ", events.get(events.size() - 1));
    }

    @Test
    public void platformAdsAreFetchedPageByPageIntoTheBackupFolder() throws Exception {
        // old.jpg must disappear: the final listing holds only the two fetched files.
        File old = new File(MainApplication.backup_0080_DIR, "old.jpg");
        assertTrue(old.createNewFile());
        // Bodies asking for page 1 get page 1 of 2 and all others get page 2, so the paging stops
        // after two requests.
        answers.put("/apk/getPlatformADList", body -> body.contains("\"pagenum\":1")
                ? "{\"code\":\"10000\",\"data\":{\"pagenum\":1,\"pages\":2,\"list\":["
                + material("p1", "1", "/files/p1.jpg") + "]}}"
                : "{\"code\":\"10000\",\"data\":{\"pagenum\":2,\"pages\":2,\"list\":["
                + material("p2", "2", "/files/p2.mp4") + "]}}");
        startService();
        idle(40);
        waitFor(() -> names(MainApplication.backup_0080_DIR).equals("[1PIC_p1.jpg, 1VID_p2.mp4]"));
        assertEquals(2, countPosts("/apk/getPlatformADList"));
    }

    private String row(String pk) {
        // The cursor is closed by try-with-resources. A null isexist concatenates as the text
        // null, and a missing row returns null itself.
        try (Cursor c = DatabaseHelper.getDatabaseHelper(app).getReadableDatabase().rawQuery(
                "select isexist, isplayed from playinfo_record where content_pk = ?", new String[]{pk})) {
            return c.moveToFirst() ? c.getString(0) + " " + c.getInt(1) : null;
        }
    }
}
