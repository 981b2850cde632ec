/*
 * Base class for Robolectric tests of DaemonService. Before each test it drops the cached
 * DatabaseHelper, empties the four content directories, and sets MainApplication's flags. It then
 * points serviceUrl at a fresh MockWebServer, whose dispatcher records every form post and answers
 * it from answers. Because it registers on the default EventBus, PlayEvent and OwnerPlayADEvent
 * arrive in events as "type msg". A test calls startService, drives the main looper with idle or
 * waitFor, and then checks posts, events and names(dir); tearDown destroys the service,
 * unregisters and shuts the server down.
 */
package com.galdania.superapp.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Application;

import com.galdania.superapp.MainApplication;
import com.galdania.superapp.datebase.DatabaseHelper;
import com.galdania.superapp.event.OwnerPlayADEvent;
import com.galdania.superapp.event.PlayEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The content server (MockWebServer: /apk/* answered from {@link #answers}, /files/* served,
 * /files/broken* cut off mid-body) and the DaemonService as the app creates it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceTestBase {
    protected final MockWebServer server = new MockWebServer();
    /**
     * Keyed by the path exactly as the server receives it. The function gets the decoded jsonData
     * and returns the reply body; a path with no entry is answered with {"code":"20000"}.
     */
    protected final Map<String, Function<String, String>> answers = new ConcurrentHashMap<>();
    /** "path jsonData" of each /apk/* request. */
    protected final List<String> posts = new CopyOnWriteArrayList<>();
    /**
     * The dispatcher runs on MockWebServer threads, and greenrobot's plain onEvent runs on
     * whichever thread posts the event. That is why posts and events are copy-on-write lists.
     */
    protected final List<Object> events = new CopyOnWriteArrayList<>();
    protected Application app;
    private ServiceController<DaemonService> service;

    @Before
    public void setUpServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clears the static mDatabaseHelper so that the next use of DatabaseHelper cannot hand
        // back an instance kept in that static from an earlier test.
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "mDatabaseHelper", null);
        for (String dir : new String[]{MainApplication.normal_0080_DIR, MainApplication.backup_0080_DIR,
                MainApplication.admin_0080_DIR, MainApplication.version_0080_DIR}) {
            // Each directory is deleted and then recreated, so every test starts with all four
            // present and empty.
            delete(new File(dir));
            new File(dir).mkdirs();
        }
        MainApplication.isOnline = true;
        MainApplication.isActivityVisible = false;
        MainApplication.isPlayingOwner = false;
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // This check must come before the "/files/" one, because "/files/broken..." also
                // starts with "/files/". The 200000-byte body is cut off partway, so the client's
                // download fails mid-stream.
                if (path.startsWith("/files/broken")) {
                    return new MockResponse().setBody("x".repeat(200000))
                            .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY);
                }
                if (path.startsWith("/files/")) {
                    // The body echoes the path, e.g. "/files/a.mp4" gives "file /files/a.mp4", so
                    // a test can check what a downloaded file contains.
                    return new MockResponse().setBody("file " + path);
                }
                // Any other path is treated as a form post. The leading "jsonData=" is removed and
                // the rest is URL-decoded, e.g. "jsonData=%7B%7D" becomes "{}" (a "+" becomes a
                // space).
                String json = URLDecoder.decode(request.getBody().readUtf8().replaceFirst("^jsonData=", ""),
                        StandardCharsets.UTF_8);
                posts.add(path + " " + json);
                Function<String, String> answer = answers.get(path);
                return new MockResponse().setBody(answer == null ? "{\"code\":\"20000\"}" : answer.apply(json));
            }
        });
        server.start();
        MainApplication.serviceUrl = server.url("").toString().replaceAll("/$", "");
        // The default EventBus is shared by the whole process, which is why tearDown must
        // unregister; otherwise a finished test instance would go on collecting events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDownServer() throws Exception {
        // service stays null when a test never called startService.
        if (service != null) {
            service.destroy();
        }
        EventBus.getDefault().unregister(this);
        server.shutdown();
    }

    public void onEvent(PlayEvent event) {
        events.add(event.getType() + " " + event.getMsg());
    }

    public void onEvent(OwnerPlayADEvent event) {
        events.add(event.getType() + " " + event.getMsg());
    }

    protected DaemonService startService() {
        // create() runs only onCreate. The controller is kept so that tearDown can destroy the
        // service.
        service = Robolectric.buildService(DaemonService.class).create();
        return service.get();
    }

    /**
     * Advances Robolectric's paused main-looper clock by that many seconds and runs every task
     * that falls due, so delayed posts fire without any real waiting.
     */
    protected void idle(long seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Runs the main looper until done holds (OkHttp answers arrive on it), five seconds at most. */
    protected void waitFor(BooleanSupplier done) throws InterruptedException {
        // Checked once before looping, so nothing is idled if done already holds. Each of up to
        // 250 rounds runs the queued main-looper tasks and then sleeps 20 ms, letting OkHttp's
        // threads post more work. The final assertTrue fails the test on timeout.
        boolean ok = done.getAsBoolean();
        for (int i = 0; i < 250 && !ok; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
            ok = done.getAsBoolean();
        }
        assertTrue(ok);
    }

    protected long countPosts(String path) {
        // Matching on path plus a space keeps "/apk/ab" from counting as "/apk/a".
        return posts.stream().filter(p -> p.startsWith(path + " ")).count();
    }

    protected String lastPost(String path) {
        // reduce keeps the last match, and get() throws NoSuchElementException when the path was
        // never posted. substring then drops "path " and returns only the json.
        return posts.stream().filter(p -> p.startsWith(path + " ")).reduce((a, b) -> b).get().substring(path.length() + 1);
    }

    /** Sorted file names, as "[a, b]". */
    protected static String names(String dir) {
        // list() gives null for a missing path or a plain file; both are reported as "[]", just
        // like an empty directory.
        String[] list = new File(dir).list();
        if (list == null) {
            return "[]";
        }
        Arrays.sort(list);
        return Arrays.toString(list);
    }

    protected String material(String pk, String type, String path) {
        // For example, material("1", "2", "/files/a.mp4") gives
        // {"material_pk":"1","material_type":"2","material_transcode_file_location":"<server
        // url>/files/a.mp4"}.
        return "{\"material_pk\":\"" + pk + "\",\"material_type\":\"" + type
                + "\",\"material_transcode_file_location\":\"" + server.url(path) + "\"}";
    }

    private static void delete(File file) {
        // Deletion is depth-first, because File.delete does not remove a non-empty directory.
        // listFiles is null for a file or a missing path, which ends the recursion; failed deletes
        // are ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
