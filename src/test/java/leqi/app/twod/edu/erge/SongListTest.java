/*
 * Opens the song section against the content server, whose catalogue writeCatalogue replaces
 * between steps. It checks the home tab's list, its empty and failed views and a retry tap, and
 * the intent a card tap sends. It also follows the download button's path through DownloadManager
 * to a finished file and database row, including a resume after restart. songs holds the section
 * most recently opened by openSongsAndWaitFor, and cards() reads from it.
 */
package leqi.app.twod.edu.erge;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import leqi.app.child.edu.R;
import leqi.app.twod.edu.erge.api.ApiHttpClient;
import leqi.app.twod.edu.erge.bean.Video;
import leqi.app.twod.edu.erge.download.DownloadInfo;
import leqi.app.twod.edu.erge.download.DownloadManager;
import leqi.app.twod.edu.erge.download.DownloadState;
import leqi.app.twod.edu.erge.ui.MainActivity;
import leqi.app.twod.edu.erge.ui.VideoActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: the list from the server, its empty and failed states, a card's tap and download button. */
public class SongListTest extends AppTestCase {

    private MainActivity songs;

    private RecyclerView cards() {
        return (RecyclerView) songs.findViewById(R.id.recyclerView);
    }

    private void openSongsAndWaitFor(int view) throws Exception {
        songs = openSongs(launch());
        // The section counts as ready once the given view is shown.
        waitFor(() -> shown(songs.findViewById(view)));
    }

    /** Opens the home tab while the server answers from the given catalogue, then taps the view shown. */
    private void showsThenLoadsAgainOnATap(String catalogue, int view, int hidden) throws Exception {
        // The served catalogue is saved here and written back before the tap, so the retry loads
        // the usual four cards.
        String served = new String(Files.readAllBytes(serverFile("catalogue.json").toPath()), "UTF-8");
        writeCatalogue(catalogue);
        openSongsAndWaitFor(view);
        // While one state view is shown, neither the list nor the other state view may be.
        assertFalse(shown(cards()));
        assertFalse(shown(songs.findViewById(hidden)));
        writeCatalogue(served);
        songs.findViewById(view).performClick();
        waitFor(() -> cards().getChildCount() == 4 && shown(cards()));
        assertFalse(shown(songs.findViewById(view)));
    }

    @Test
    public void aReplyWithoutDatasShowsTheEmptyViewAndATapLoadsAgain() throws Exception {
        // With no list for the requested id, the server's size and page count are 0, so page 1 is
        // not found. It replies status 0 with no "datas", which is the empty state.
        showsThenLoadsAgainOnATap("{\"lists\": {}}", R.id.loadableEmpty, R.id.loadableFailed);
    }

    @Test
    public void anErrorReplyShowsTheFailedViewAndATapLoadsAgain() throws Exception {
        // "{" is not valid JSON, so the server's JSONObject throws, and handle replies 500 with an
        // error body. That is the failed state.
        showsThenLoadsAgainOnATap("{", R.id.loadableFailed, R.id.loadableEmpty);
    }

    @Test
    public void aMalformedReplyOrNoNetworkShowsTheFailedView() throws Exception {
        // The list address answers with a cover image instead of JSON.
        Object api = getStatic(ApiHttpClient.class, "API_URL");
        // The list address now points at a cover image, so the reply is PNG bytes instead of JSON.
        // The finally block puts the saved address back even if opening fails.
        setStatic(ApiHttpClient.class, "API_URL", "http://" + ApiHttpClient.HOST + "/leqibaobei/covers/1.png");
        try {
            openSongsAndWaitFor(R.id.loadableFailed);
        } finally {
            setStatic(ApiHttpClient.class, "API_URL", api);
        }
        ConnectivityManager manager = (ConnectivityManager) songs.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network, a tap on the failed view must leave it shown with no cards
        // loaded.
        shadowOf(manager).setActiveNetworkInfo(null);
        songs.findViewById(R.id.loadableFailed).performClick();
        waitFor(() -> shown(songs.findViewById(R.id.loadableFailed)));
        assertEquals(0, cards().getChildCount());
    }

    @Test
    public void aTappedCardOpensThePlayerWithTheWholeListAndItsIndex() throws Exception {
        openSongsAndWaitFor(R.id.recyclerView);
        waitFor(() -> cards().getChildCount() == 4);
        cards().getChildAt(2).performClick();
        Intent intent = shadowOf(songs).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        // The intent carries the tapped position as "index" and the whole list of four videos as
        // "playList".
        assertEquals(2, intent.getIntExtra("index", -1));
        ArrayList<Video> list = (ArrayList<Video>) intent.getSerializableExtra("playList");
        assertEquals(4, list.size());
        assertEquals("小星星", list.get(2).getTitle());
    }

    @Test
    public void theDownloadButtonFliesTheCoverToTheTabThenDownloadsTheVideo() throws Exception {
        openSongsAndWaitFor(R.id.recyclerView);
        waitFor(() -> cards().getChildCount() == 4);
        View button = cards().getChildAt(1).findViewById(R.id.downloadBtn);
        button.performClick();
        // The button hides as soon as it is tapped, but nothing is queued yet. The download is
        // expected only after 1000 ms of main-looper time, while the cover flies to the tab.
        assertFalse(shown(button));
        assertTrue(DownloadManager.getInstance().getDownloadInfos().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The second card is video 2, and the download is looked up by that id.
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(2);
        waitFor(() -> info.getState() == DownloadState.FINISHED);
        assertTrue(info.getFileSavePath().startsWith(AppConfig.DEFAULT_SAVE_VIDEO_PATH));
        assertArrayEquals(Files.readAllBytes(serverFile("videos/2.mp4").toPath()),
                Files.readAllBytes(new File(info.getFileSavePath()).toPath()));
        // The finished state is also saved to the database, not only to the object in memory.
        assertEquals(DownloadState.FINISHED, database().findById(DownloadInfo.class, info.getId()).getState());
    }

    @Test
    public void theDownloadButtonResumesADownloadLeftPaused() throws Exception {
        openSongsAndWaitFor(R.id.recyclerView);
        waitFor(() -> cards().getChildCount() == 4);
        Gate gate = new Gate();
        DownloadManager.getInstance().registerObserver(gate);
        cards().getChildAt(2).findViewById(R.id.downloadBtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The test waits for gate.reached before pausing, and for gate.paused to reach 2 after, so
        // the pause lands on a download already under way.
        waitFor(() -> gate.reached);
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(3);
        DownloadManager.getInstance().pauseDownload(info);
        waitFor(() -> gate.paused == 2);
        // A size strictly between 0 and the server file's length shows the download was left
        // mid-file.
        assertTrue(info.getCurrentSize() > 0 && info.getCurrentSize() < serverFile("videos/3.mp4").length());

        // After restart, the card's button is shown again, and one tap resumes. The final bytes
        // must equal the server file, so the resumed part joins the kept part exactly.
        restart();
        openSongsAndWaitFor(R.id.recyclerView);
        waitFor(() -> cards().getChildCount() == 4);
        View button = cards().getChildAt(2).findViewById(R.id.downloadBtn);
        assertTrue(shown(button));
        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        DownloadInfo resumed = DownloadManager.getInstance().getDownloadInfo(3);
        waitFor(() -> resumed.getState() == DownloadState.FINISHED);
        assertArrayEquals(Files.readAllBytes(serverFile("videos/3.mp4").toPath()),
                Files.readAllBytes(new File(resumed.getFileSavePath()).toPath()));
    }
}
