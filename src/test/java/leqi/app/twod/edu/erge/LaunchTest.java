/*
 * Launches the game and checks that its window keeps the screen on. It then times the update check
 * by the log lines that the BDAutoUpdateSDK stub writes. Finally it opens the song section and
 * compares each home-tab card's title and cover with the content server's catalogue and cover
 * files.
 */
package leqi.app.twod.edu.erge;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.cymezo.com.AppActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import leqi.app.child.edu.R;
import leqi.app.twod.edu.erge.ui.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app as it is run here: the game starts from its launcher, opens the song section, and the
 * home tab shows the server's songs. Prints what the screens show.
 */
public class LaunchTest extends AppTestCase {

    @Test
    public void startsFromLauncherAndShowsTheSongsFromTheServer() throws Exception {
        AppActivity game = launch();
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The BDAutoUpdateSDK stub's silenceUpdateAction logs one line under its tag. No line at
        // 400 ms but one at 500 ms means the check is expected once, as delayed work due between
        // those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(ShadowLog.getLogsForTag("BDAutoUpdateSDK").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, ShadowLog.getLogsForTag("BDAutoUpdateSDK").size());
        System.out.println("game started: " + game.getClass().getName());

        MainActivity songs = openSongs(game);
        RecyclerView list = (RecyclerView) songs.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 4);
        assertTrue(shown(list));
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            titles.append(((TextView) card.findViewById(R.id.video_title)).getText()).append(" | ");
            ImageView cover = (ImageView) card.findViewById(R.id.video_thumb);
            // Cards are numbered from 1 in catalogue order, so card i shows covers/(i+1).png. The
            // reference colour is that file's pixel (0, 0).
            int served = BitmapFactory.decodeFile(serverFile("covers/" + (i + 1) + ".png").getPath()).getPixel(0, 0);
            waitFor(() -> cover.getDrawable() instanceof BitmapDrawable);
            // The shown bitmap is sampled at (80, 55). The check holds only when the cover file
            // has the same colour at the point it maps to.
            assertEquals(served, ((BitmapDrawable) cover.getDrawable()).getBitmap().getPixel(80, 55));
        }
        System.out.println("song section, home tab: " + titles);
        // The titles must come in the catalogue's order, each followed by " | ".
        assertEquals("小毛驴 | 两只老虎 | 小星星 | 拔萝卜 | ", titles.toString());
    }
}
