/*
 * Drives the download tab of the song section end to end against the content server. A download is
 * started through DownloadManager, paused and resumed by tapping its card, checked byte for byte
 * against the server's file, played, deleted, and reloaded after a simulated process restart. A
 * Gate observer holds a transfer at its first progress report so that a tap lands while it runs.
 * waitFor runs the main looper until the expected state is reached.
 */
package leqi.app.twod.edu.erge;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import leqi.app.child.edu.R;
import leqi.app.twod.edu.erge.bean.Video;
import leqi.app.twod.edu.erge.download.DownloadInfo;
import leqi.app.twod.edu.erge.download.DownloadManager;
import leqi.app.twod.edu.erge.download.DownloadState;
import leqi.app.twod.edu.erge.ui.DownloadViewFragment;
import leqi.app.twod.edu.erge.ui.MainActivity;
import leqi.app.twod.edu.erge.ui.VideoActivity;
import leqi.app.twod.edu.player.VideoView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The download tab: progress and state, pause, resume, offline play, delete, and a restart. */
public class DownloadTabTest extends AppTestCase {

    /**
     * The song activity opened from the game. next() reads the activities it asks to start.
     */
    private MainActivity songs;

    private void openDownloadTab() throws Exception {
        songs = openSongs(launch());
        tapTab(songs, R.id.tab_download);
    }

    /**
     * Looks views up in the view of the fragment that DownloadViewFragment.newInstance() returns.
     */
    private View tabView(int id) {
        return DownloadViewFragment.newInstance().getView().findViewById(id);
    }

    /**
     * Returns a laid-out child of the tab's list, or null while the list has fewer children, which
     * is why the waits check card(...) != null.
     */
    private View card(int position) {
        return ((RecyclerView) tabView(R.id.recyclerView)).getChildAt(position);
    }

    private String state(int position) {
        return ((TextView) card(position).findViewById(R.id.download_state)).getText().toString();
    }

    /**
     * The saved file must hold exactly the bytes of the server's copy for that video id.
     */
    private static void assertSameAsServer(DownloadInfo info) throws Exception {
        assertArrayEquals(Files.readAllBytes(serverFile("videos/" + info.getVid() + ".mp4").toPath()),
                Files.readAllBytes(new File(info.getFileSavePath()).toPath()));
    }

    /** Taps a running download and waits for its transfer to stop. */
    private void pauseByTap(Gate gate, DownloadInfo info) throws Exception {
        // The gate holds the first progress report while the state is still DOWNLOADING, so the
        // tap lands mid-transfer.
        waitFor(() -> gate.reached && card(0) != null);
        assertEquals(DownloadState.DOWNLOADING, info.getState());
        card(0).performClick();
        // Waits until the gate has counted two PAUSED reports.
        waitFor(() -> gate.paused == 2);
        assertEquals(DownloadState.PAUSED, info.getState());
        // The file on disk matches currentSize and is shorter than the server's file, so the
        // transfer stopped part way and every counted byte was written.
        assertEquals(info.getCurrentSize(), new File(info.getFileSavePath()).length());
        assertTrue(info.getCurrentSize() < serverFile("videos/" + info.getVid() + ".mp4").length());
    }

    @Test
    public void aTapPausesARunningDownloadResumesItToTheServersBytesAndPlaysItOnceFinished() throws Exception {
        openDownloadTab();
        // With no records, the empty view shows.
        assertTrue(shown(tabView(R.id.loadableEmpty)));
        Gate gate = new Gate();
        DownloadManager.getInstance().registerObserver(gate);
        Video video = new Video();
        video.setId(2);
        // Only the id is set, and the later byte check compares against videos/2.mp4 on the
        // server.
        DownloadManager.getInstance().prepareDownload(video);
        assertTrue(shown(tabView(R.id.recyclerView)));
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(2);
        pauseByTap(gate, info);
        // The paused state is stored in the database, not only held in memory.
        assertEquals(DownloadState.PAUSED, database().findById(DownloadInfo.class, info.getId()).getState());
        assertEquals("暂停中...", state(0));
        // The bar shows whole percent by integer division: 300 of 1000 bytes gives 30.
        assertEquals(info.getCurrentSize() * 100 / info.getFileLength(),
                ((ProgressBar) card(0).findViewById(R.id.download_progress)).getProgress());

        // A second tap on the paused card resumes the download, which must end with the server's
        // exact bytes.
        card(0).performClick();
        waitFor(() -> info.getState() == DownloadState.FINISHED);
        assertSameAsServer(info);
        // Once finished, the progress part of the card is hidden.
        waitFor(() -> !shown(card(0).findViewById(R.id.download_layout)));

        // A tap on a finished card opens the player on the saved file path.
        card(0).performClick();
        VideoActivity player = next(songs, VideoActivity.class);
        assertEquals(info.getFileSavePath(),
                shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoPath());
    }

    @Test
    public void deleteRemovesFileAndRecordButKeepsARecordWhoseFileCannotGo() throws Exception {
        // Both videos are fully downloaded before the tab opens, so the tab starts with two cards.
        DownloadInfo first = finishedDownload(1, "小毛驴");
        DownloadInfo second = finishedDownload(2, "两只老虎");
        openDownloadTab();
        RecyclerView home = (RecyclerView) songs.findViewById(R.id.recyclerView);
        // Waits until the home list has four cards and the tab has a second one.
        waitFor(() -> home.getChildCount() == 4 && card(1) != null);
        // The first home card's download button stays hidden while its video has a record, and it
        // shows again once that record is deleted.
        assertFalse(shown(home.getChildAt(0).findViewById(R.id.downloadBtn)));
        // A folder that is not empty cannot be deleted.
        File file = new File(second.getFileSavePath());
        assertTrue(file.delete() && file.mkdir() && new File(file, "x").createNewFile());
        // Deleting the second record fails on the folder, so a toast names the title and both
        // records stay.
        card(1).findViewById(R.id.download_remove_btn).performClick();
        assertEquals("删除《两只老虎》的视频失败", ShadowToast.getTextOfLatestToast());
        assertEquals(2, DownloadManager.getInstance().getDownloadInfos().size());

        card(0).findViewById(R.id.download_remove_btn).performClick();
        // Runs pending main-thread work before the file and the records are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(first.getFileSavePath()).exists());
        assertEquals(1, DownloadManager.getInstance().getDownloadInfos().size());
        // The database keeps only the record of video 2.
        List<DownloadInfo> saved = database().findAll(DownloadInfo.class);
        assertEquals(1, saved.size());
        assertEquals(2, saved.get(0).getVid());
        tapTab(songs, R.id.tab_home);
        waitFor(() -> shown(home.getChildAt(0).findViewById(R.id.downloadBtn)));
    }

    @Test
    public void recordsComeBackAfterARestartUnfinishedOnesPausedAndStillWork() throws Exception {
        finishedDownload(1, "小毛驴");
        ConnectivityManager connectivity = (ConnectivityManager) AppContext.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, preparing video 3 shows a toast, yet its record is kept, as the
        // two records after the restart show.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Video video = new Video();
        video.setId(3);
        DownloadManager.getInstance().prepareDownload(video);
        assertEquals("亲，未连接到网络", ShadowToast.getTextOfLatestToast());
        // The network is restored before the restart so the paused record can download later.
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // Destroys the activities and drops the singletons while the database stays, as after a
        // new process start.
        restart();
        List<DownloadInfo> infos = DownloadManager.getInstance().getDownloadInfos();
        assertEquals(2, infos.size());
        assertEquals(DownloadState.FINISHED, infos.get(0).getState());
        DownloadInfo info = infos.get(1);
        // The record that never finished comes back as PAUSED.
        assertEquals(DownloadState.PAUSED, info.getState());
        Video first = new Video();
        first.setId(1);
        // Preparing an already finished video again adds no record.
        DownloadManager.getInstance().prepareDownload(first);
        assertEquals(2, infos.size());
        openDownloadTab();
        Gate gate = new Gate();
        DownloadManager.getInstance().registerObserver(gate);
        waitFor(() -> card(1) != null);
        assertEquals("暂停中...", state(1));
        // The first tap starts the paused record, the second pauses it once the gate holds it, and
        // the third resumes it to the end.
        card(1).performClick();
        waitFor(() -> gate.reached);
        card(1).performClick();
        waitFor(() -> gate.paused == 2);
        assertEquals(DownloadState.PAUSED, info.getState());
        card(1).performClick();
        waitFor(() -> info.getState() == DownloadState.FINISHED);
        assertSameAsServer(info);
        // Deleting the finished record removes its file and leaves one record.
        card(1).findViewById(R.id.download_remove_btn).performClick();
        assertEquals(1, DownloadManager.getInstance().getDownloadInfos().size());
        assertFalse(new File(info.getFileSavePath()).exists());
    }
}
