package leqi.app.twod.edu.erge;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.cymezo.com.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.xutils.DbManager;
import org.xutils.x;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import contentserver.ContentServer;
import leqi.app.twod.edu.erge.bean.Video;
import leqi.app.twod.edu.erge.download.DownloadInfo;
import leqi.app.twod.edu.erge.download.DownloadManager;
import leqi.app.twod.edu.erge.download.DownloadState;
import leqi.app.twod.edu.erge.ui.CardViewFragment;
import leqi.app.twod.edu.erge.ui.DownloadViewFragment;
import leqi.app.twod.edu.erge.ui.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the content server of stubs/, which is started once per
 * test JVM on a copy of its data. The game's native code is observed through ShadowAppActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "org.cymezo.com", shadows = AppTestCase.ShadowAppActivity.class)
public abstract class AppTestCase {

    private static final Path DATA = Paths.get("stubs/server/data");

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Implements(AppActivity.class)
    public static class ShadowAppActivity extends ShadowActivity {
        public static int returnMainScenes;

        @Implementation
        protected static void returnMainScene() {
            returnMainScenes++;
        }
    }

    @Before
    public void startServerAndResetApp() throws Exception {
        if (System.getProperty("leqi.api.host") == null) {
            Path copy = Files.createTempDirectory("content-server");
            try (Stream<Path> files = Files.walk(DATA)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    Path target = copy.resolve(DATA.relativize(file).toString());
                    if (!Files.isDirectory(file)) {
                        Files.createDirectories(target.getParent());
                        Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
            ContentServer server = new ContentServer(copy.toFile(), 0);
            System.setProperty("leqi.stub.data", copy.toString());
            System.setProperty("leqi.api.host", "127.0.0.1:" + server.getPort());
        }
        writeCatalogue(new String(Files.readAllBytes(DATA.resolve("catalogue.json")), StandardCharsets.UTF_8));
        ShadowAppActivity.returnMainScenes = 0;
        // The singletons and the database outlive a test's application: each test starts anew.
        resetSingletons();
        setStatic(x.Ext.class, "app", RuntimeEnvironment.getApplication());
        database().close();
        deleteTree(new File(AppConfig.DEFAULT_SAVE_VIDEO_PATH));
    }

    @After
    public void destroyActivities() {
        while (!controllers.isEmpty()) {
            close(controllers.get(controllers.size() - 1).get());
        }
    }

    protected ActivityController<?> controllerOf(Activity activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new AssertionError("not started: " + activity);
    }

    /** Ends an activity as the system does once it has finished. */
    protected void close(Activity activity) {
        ActivityController<?> controller = controllerOf(activity);
        controller.pause().stop().destroy();
        controllers.remove(controller);
    }

    /** A finished download of the server's video, started as a card's download button starts it. */
    protected static DownloadInfo finishedDownload(int id, String title) throws Exception {
        Video video = new Video();
        video.setId(id);
        video.setTitle(title);
        DownloadManager.getInstance().prepareDownload(video);
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(id);
        waitFor(() -> info.getState() == DownloadState.FINISHED);
        return info;
    }

    /** A new start of the app's process: the same database, new singletons. */
    protected void restart() throws Exception {
        destroyActivities();
        resetSingletons();
    }

    private static void resetSingletons() throws Exception {
        setStatic(DownloadManager.class, "instance", null);
        setStatic(CardViewFragment.class, "mCardViewFragment", null);
        setStatic(DownloadViewFragment.class, "mDownloadViewFragment", null);
    }

    /**
     * Holds a download at its first progress report until its state leaves DOWNLOADING, so that a
     * test can pause it mid-transfer; counts the PAUSED reports.
     */
    protected static class Gate implements DownloadManager.DownloadObserver {
        volatile boolean reached;
        volatile int paused;

        @Override
        public void onDownloadProgressed(DownloadInfo info) {
            if (reached) {
                return;
            }
            reached = true;
            for (int i = 0; i < 500 && info.getState() == DownloadState.DOWNLOADING; i++) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        @Override
        public void onDownloadStateChanged(DownloadInfo info) {
            if (info.getState() == DownloadState.PAUSED) {
                paused++;
            }
        }

        @Override
        public void onAddDownload() {
        }
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            deleteTree(children[i]);
        }
        file.delete();
    }

    protected static DbManager database() throws Exception {
        return x.getDb(new DbManager.DaoConfig().setDbName("download").setDbVersion(1));
    }

    protected static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The content server's data folder (a copy made for the tests). */
    protected static File serverFile(String path) {
        return new File(System.getProperty("leqi.stub.data"), path);
    }

    protected static void writeCatalogue(String json) throws Exception {
        Files.write(serverFile("catalogue.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper and its clock until the condition holds; background work and the server go on meanwhile. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Starts the game from its launcher activity. */
    protected AppActivity launch() {
        return start(AppActivity.class, null);
    }

    /** Opens the song section the way the game does, and starts the activity it asked for. */
    protected MainActivity openSongs(AppActivity game) throws Exception {
        AppActivity.playSong();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return start(MainActivity.class, intent);
    }

    /** The activity that the given one asked to start, started. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Taps a tab; xUtils drops an @Event click that comes within 300 ms of the one before. */
    protected static void tapTab(Activity activity, int id) throws InterruptedException {
        Thread.sleep(300);
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
