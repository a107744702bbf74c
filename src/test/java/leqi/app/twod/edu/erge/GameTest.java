/*
 * Drives the game activity's ad banner and back key under Robolectric. Each test launches the
 * activity and moves the main looper's clock between back presses. It then checks the frame's
 * child count, the toasts shown, the main-scene count that ShadowAppActivity keeps, and whether
 * the activity finishes. saveLocation writes GAME_LOCATION into Cocos2dxPrefsFile, the file the
 * Cocos2dxHelper stub reads integers from, so a test can set where the game is before pressing
 * back.
 */
package leqi.app.twod.edu.erge;

import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;

import org.cymezo.com.AppActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The game's side: the ad banner and the back key. */
public class GameTest extends AppTestCase {

    @Test
    public void theBannerIsAddedToTheGameFrameOnceAndRemoved() {
        launch();
        // The count is taken after launch, so the checks below are relative to whatever the frame
        // already holds, such as the GL view.
        int children = AppActivity.mainLayout.getChildCount();
        AppActivity.showAD();
        // Showing the banner twice must still add only one child: the count grows by one, not two.
        AppActivity.showAD();
        // idle() runs the queued main-looper tasks, so a banner added or removed through a posted
        // task is counted too.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(children + 1, AppActivity.mainLayout.getChildCount());
        AppActivity.removeAD();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(children, AppActivity.mainLayout.getChildCount());
    }

    @Test
    public void backTwiceWithinTwoSecondsExitsFromTheStartPage() {
        AppActivity game = launch();
        // The first press comes 3000 ms after launch and only shows one toast.
        pressBack(game, 3000);
        assertEquals(1, ShadowToast.shownToastCount());
        SecurityManager old = System.getSecurityManager();
        // System.exit becomes a SecurityException that carries the status, so the test sees the
        // exit code and the JVM keeps running. checkPermission allows everything, which lets the
        // finally block put the old manager back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            // A second press 1000 ms later falls inside the two-second window and is expected to
            // exit with status 0. fail is reached only if no exit happens.
            pressBack(game, 1000);
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
        assertTrue(game.isFinishing());
    }

    @Test
    public void backTwiceOnTheCentreReturnsToTheMainSceneAndOtherPlacesIgnoreIt() {
        AppActivity game = launch();
        // At location 2, two presses within two seconds return the game to its main scene instead
        // of exiting.
        saveLocation(game, 2);
        pressBack(game, 3000);
        assertEquals(1, ShadowToast.shownToastCount());
        // A gap of 2100 ms is past the window, so this press counts as a new first press and shows
        // a second toast.
        pressBack(game, 2100);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(0, ShadowAppActivity.returnMainScenes);
        pressBack(game, 1000);
        assertEquals(1, ShadowAppActivity.returnMainScenes);

        // At location 3, two presses 1000 ms apart do nothing: no toast, no return to the main
        // scene and no finish.
        saveLocation(game, 3);
        pressBack(game, 3000);
        pressBack(game, 1000);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(1, ShadowAppActivity.returnMainScenes);
        assertFalse(game.isFinishing());
    }

    private static void saveLocation(Context context, int location) {
        // commit() writes at once, so the location is stored before the next press reads it.
        context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit().putInt("GAME_LOCATION", location).commit();
    }

    /** Presses back the given time after the last press; the first one comes long after start. */
    private static void pressBack(AppActivity game, long afterMillis) {
        // idleFor moves the main looper's clock forward by afterMillis and runs the tasks due in
        // that time. This is how the tests set the gap between presses.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(afterMillis));
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
