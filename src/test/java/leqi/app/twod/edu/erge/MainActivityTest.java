/*
 * Opens the song section from the launched game and checks its tab fragments and the tab bar's
 * background resource. It also checks the two ways back to the game's main scene, which take
 * effect only after the main looper runs. Further tests recreate the section and read
 * DownloadManager's private observer lists by reflection, and check the one-time copy of the
 * bundled xiaomaolv.mp4 and Helper.copyFile's replace flag.
 */
package leqi.app.twod.edu.erge;

import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.FragmentManager;

import org.cymezo.com.AppActivity;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import leqi.app.child.edu.R;
import leqi.app.twod.edu.erge.download.DownloadManager;
import leqi.app.twod.edu.erge.ui.CardViewFragment;
import leqi.app.twod.edu.erge.ui.DownloadViewFragment;
import leqi.app.twod.edu.erge.ui.MainActivity;
import leqi.app.twod.edu.erge.utils.Helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The song section's frame: its tabs, leaving and recreating it, and the bundled video it copies. */
public class MainActivityTest extends AppTestCase {

    private static int tabBarBackground(MainActivity songs) {
        // getCreatedFromResId gives the drawable resource the background was loaded from, so tabs
        // are compared by resource id and not by pixels.
        return shadowOf(songs.findViewById(R.id.tab_layout).getBackground()).getCreatedFromResId();
    }

    @Test
    public void theTabsSwitchTheFragmentsAndTheTabBarBackground() throws Exception {
        MainActivity songs = openSongs(launch());
        // Visibility is checked on CardViewFragment.newInstance(), so these checks hold only if it
        // returns the fragment instance the section shows.
        assertTrue(CardViewFragment.newInstance().isVisible());
        assertEquals(R.drawable.tab_main_left, tabBarBackground(songs));
        tapTab(songs, R.id.tab_download);
        assertTrue(DownloadViewFragment.newInstance().isVisible());
        assertFalse(CardViewFragment.newInstance().isVisible());
        assertEquals(R.drawable.tab_main_right, tabBarBackground(songs));
        tapTab(songs, R.id.tab_home);
        assertTrue(CardViewFragment.newInstance().isVisible());
        assertFalse(DownloadViewFragment.newInstance().isVisible());
        assertEquals(R.drawable.tab_main_left, tabBarBackground(songs));
    }

    @Test
    public void theReturnButtonAndTheBackKeyLeaveAndReturnTheGameToItsMainScene() throws Exception {
        AppActivity game = launch();
        MainActivity songs = openSongs(game);
        // The return button finishes the section at once, but the game's main scene is returned to
        // only after the main looper runs. That is why the count is 0 until idle() and 1 after.
        songs.findViewById(R.id.returnBtn).performClick();
        assertTrue(songs.isFinishing());
        assertEquals(0, ShadowAppActivity.returnMainScenes);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowAppActivity.returnMainScenes);

        // The section is closed and opened again on the same game, so the back key is tested from
        // a fresh section.
        close(songs);
        songs = openSongs(game);
        // The back key takes the same two steps: finishing at once, then the count goes from 1 to
        // 2 after idle().
        songs.onBackPressed();
        assertTrue(songs.isFinishing());
        assertEquals(1, ShadowAppActivity.returnMainScenes);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowAppActivity.returnMainScenes);
    }

    private static int observers(String field) throws Exception {
        // The private list field is read by reflection, and its size gives the number of observers
        // registered on the DownloadManager instance.
        Field list = DownloadManager.class.getDeclaredField(field);
        list.setAccessible(true);
        return ((List<?>) list.get(DownloadManager.getInstance())).size();
    }

    @Test
    public void aRecreatedSectionShowsItsRestoredTabsOnceAndLeavingItReleasesThem() throws Exception {
        MainActivity songs = openSongs(launch());
        tapTab(songs, R.id.tab_download);
        ActivityController<?> controller = controllerOf(songs);
        // recreate() destroys the section and builds it again from saved state, after the download
        // tab was chosen.
        controller.recreate();
        MainActivity again = (MainActivity) controller.get();
        FragmentManager fragments = again.getSupportFragmentManager();
        // Two fragments, not four, means the restored fragments are not added a second time. The
        // rebuilt section shows the home tab even though the download tab was chosen before.
        assertEquals(2, fragments.getFragments().size());
        assertTrue(fragments.findFragmentByTag("home").isVisible());
        assertFalse(fragments.findFragmentByTag("download").isVisible());
        assertEquals(2, observers("mDeleteObservers"));
        close(again);
        // After closing, both observer lists are empty, so leaving the section unregisters every
        // observer it added.
        assertEquals(0, observers("mObservers"));
        assertEquals(0, observers("mDeleteObservers"));
    }

    @Test
    public void theBundledVideoIsCopiedOnceAndAnExistingCopyIsLeftAlone() throws Exception {
        File copy = new File(AppConfig.DEFAULT_SAVE_VIDEO_PATH + "xiaomaolv.mp4");
        byte[] asset = Files.readAllBytes(Paths.get("src/main/assets/xiaomaolv.mp4"));
        AppActivity game = launch();
        close(openSongs(game));
        // The copy is written off the main thread, so the test waits until the file's length
        // matches the asset's.
        waitFor(() -> copy.length() == asset.length);
        assertArrayEquals(asset, Files.readAllBytes(copy.toPath()));

        // A one-byte file marks the copy, so a second copy would be seen as a change of content.
        Files.write(copy.toPath(), new byte[]{1});
        // Waiting for the pool's completed-task count to grow past this value shows that the copy
        // task ran again. The byte checked afterwards shows it left the existing copy alone.
        long done = ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getCompletedTaskCount();
        close(openSongs(game));
        waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getCompletedTaskCount() > done);
        assertArrayEquals(new byte[]{1}, Files.readAllBytes(copy.toPath()));

        // A copy between files also keeps an existing target unless it is told to replace it.
        File source = new File(copy.getParent(), "source.mp4");
        Files.write(source.toPath(), asset);
        // With replace false, copyFile returns false and the target keeps its one byte. With true,
        // it is overwritten and copyFile returns true.
        assertFalse(Helper.copyFile(source.getPath(), copy.getPath(), false));
        assertArrayEquals(new byte[]{1}, Files.readAllBytes(copy.toPath()));
        assertTrue(Helper.copyFile(source.getPath(), copy.getPath(), true));
        assertArrayEquals(asset, Files.readAllBytes(copy.toPath()));
    }
}
