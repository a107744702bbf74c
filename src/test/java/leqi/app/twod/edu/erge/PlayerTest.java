/*
 * Opens the player from a home-tab card and checks what it plays through the shadow of its
 * VideoView. The path played is either the server address that served builds or a finished
 * download's local file. The tests also cover the loading and error views, an address answered
 * late, prev and next wrapping at the ends, completion, list picks, and pause and resume. The
 * player field is set by playCard or by the test itself. video() and tap() act on it, so they need
 * it set first.
 */
package leqi.app.twod.edu.erge;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.List;

import leqi.app.child.edu.R;
import leqi.app.twod.edu.erge.api.ApiHttpClient;
import leqi.app.twod.edu.erge.bean.Video;
import leqi.app.twod.edu.erge.download.DownloadInfo;
import leqi.app.twod.edu.erge.ui.MainActivity;
import leqi.app.twod.edu.erge.ui.VideoActivity;
import leqi.app.twod.edu.player.VideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player: what it plays, its error, and its controls. */
public class PlayerTest extends AppTestCase {

    private VideoActivity player;

    /** Taps the card at index on the home tab and starts the player it asks for. */
    private void playCard(int index) throws Exception {
        MainActivity songs = openSongs(launch());
        RecyclerView cards = (RecyclerView) songs.findViewById(R.id.recyclerView);
        waitFor(() -> cards.getChildCount() == 4);
        cards.getChildAt(index).performClick();
        // player is the VideoActivity that the card's tap started from the section.
        player = next(songs, VideoActivity.class);
    }

    private ShadowVideoView video() {
        return shadowOf((VideoView) player.findViewById(R.id.videoView));
    }

    private static String served(int id) {
        // The address the content server gives for a video id: the host from ApiHttpClient.HOST
        // and the file videos/<id>.mp4.
        return "http://" + ApiHttpClient.HOST + "/leqibaobei/videos/" + id + ".mp4";
    }

    /** Waits for the player to play the address and checks the title shown with it. */
    private void assertPlays(String path, String title) throws Exception {
        // The test waits until the view plays the path, then expects it started and showing the
        // title.
        waitFor(() -> path.equals(video().getVideoPath()));
        assertEquals(ShadowVideoView.START, video().getCurrentVideoState());
        assertEquals(title, ((TextView) player.findViewById(R.id.video_name)).getText().toString());
    }

    private void tap(int id) {
        player.findViewById(id).performClick();
    }

    @Test
    public void playsTheServersAddressOrTheLocalFileOfAFinishedDownload() throws Exception {
        // Video 2 is downloaded before the list opens, so moving to index 1 needs no address from
        // the server.
        DownloadInfo local = finishedDownload(2, "两只老虎");
        playCard(0);
        assertPlays(served(1), "小毛驴");
        tap(R.id.next_button);
        assertPlays(local.getFileSavePath(), "两只老虎");
        // With the local file deleted, going back and forward again plays the server address. The
        // player is expected to check for the file each time it moves to a video.
        assertTrue(new File(local.getFileSavePath()).delete());
        tap(R.id.prev_button);
        tap(R.id.next_button);
        assertPlays(served(2), "两只老虎");
    }

    @Test
    public void aFailedRequestOrAnEmptyAddressListHidesTheLoadingViewAndShowsTheError() throws Exception {
        // After the list is shown, video 1 loses its file and video 2 is gone from the server.
        MainActivity songs = openSongs(launch());
        RecyclerView cards = (RecyclerView) songs.findViewById(R.id.recyclerView);
        waitFor(() -> cards.getChildCount() == 4);
        // List 3 now holds only video 1, with no "video" key, so its address list comes back
        // empty. Video 2 is missing, so the server answers 404 for it. Both cases must end in the
        // error view.
        writeCatalogue("{\"lists\": {\"3\": [{\"id\": 1, \"title\": \"小毛驴\", \"cover\": \"covers/1.png\", \"seconds\": 3}]}}");
        cards.getChildAt(0).performClick();
        player = next(songs, VideoActivity.class);
        waitFor(() -> shown(player.findViewById(R.id.error_text)));
        assertFalse(shown(player.findViewById(R.id.loading)));

        // While the request for video 2 is pending, the error is hidden and the loading view
        // shown. The 404 then swaps them back.
        tap(R.id.next_button);
        assertFalse(shown(player.findViewById(R.id.error_text)));
        assertTrue(shown(player.findViewById(R.id.loading)));
        waitFor(() -> shown(player.findViewById(R.id.error_text)));
        assertFalse(shown(player.findViewById(R.id.loading)));
    }

    @Test
    public void anAddressThatComesAfterTheUserMovedOnIsKeptForItsVideoAndNotPlayed() throws Exception {
        // Video 1 is downloaded, so the first card plays from disk without asking for an address.
        DownloadInfo local = finishedDownload(1, "小毛驴");
        playCard(0);
        assertPlays(local.getFileSavePath(), "小毛驴");
        // Video 3 is gone from the server; video 2's address is asked for and answered after the
        // move on to video 3.
        writeCatalogue("{\"lists\": {\"3\": [{\"id\": 2, \"title\": \"两只老虎\", \"cover\": \"covers/2.png\", \"video\": \"videos/2.mp4\", \"seconds\": 3}]}}");
        // The two taps come back to back: video 2's address is asked for, then the player has
        // moved to video 3, which the server no longer has.
        tap(R.id.next_button);
        tap(R.id.next_button);
        // The list is read through the player's intent, where entry 1 is expected to receive video
        // 2's late address.
        List<Video> list = (List<Video>) player.getIntent().getSerializableExtra("playList");
        waitFor(() -> served(2).equals(list.get(1).getUrl()) && shown(player.findViewById(R.id.error_text)));
        // The late address is not played: the view keeps video 1's file, while the title already
        // shows video 3.
        assertEquals(local.getFileSavePath(), video().getVideoPath());
        assertEquals("小星星", ((TextView) player.findViewById(R.id.video_name)).getText().toString());
    }

    @Test
    public void previousAndNextWrapCompletionPlaysTheNextAndAPickPlaysThatEntry() throws Exception {
        playCard(0);
        assertPlays(served(1), "小毛驴");
        // prev from index 0 wraps to index 3 (video 4), and next from index 3 wraps back to index
        // 0.
        tap(R.id.prev_button);
        assertPlays(served(4), "拔萝卜");
        tap(R.id.next_button);
        assertPlays(served(1), "小毛驴");
        // The completion listener is called directly with null, so it must not use its MediaPlayer
        // argument. It moves on to index 1.
        video().getOnCompletionListener().onCompletion(null);
        assertPlays(served(2), "两只老虎");
        tap(R.id.list_button);
        ListView list = (ListView) player.findViewById(R.id.player_list);
        assertTrue(shown(list));
        // Picking position 2 plays video 3 and leaves that row checked in the list.
        list.performItemClick(null, 2, 2);
        assertPlays(served(3), "小星星");
        assertEquals(2, list.getCheckedItemPosition());
        tap(R.id.back_button);
        assertTrue(player.isFinishing());
    }

    @Test
    public void theControlsPauseAndStartAndLeavingAndComingBackKeepsThePosition() throws Exception {
        playCard(1);
        assertPlays(served(2), "两只老虎");
        tap(R.id.play_button);
        assertEquals(ShadowVideoView.PAUSE, video().getCurrentVideoState());
        tap(R.id.play_button);
        assertEquals(ShadowVideoView.START, video().getCurrentVideoState());
        VideoView view = (VideoView) player.findViewById(R.id.videoView);
        // At 1500 ms the activity is paused, then the view is moved to 0. Resume must seek back to
        // the position saved on pause, not to the view's current one.
        view.seekTo(1500);
        controllerOf(player).pause();
        assertEquals(ShadowVideoView.PAUSE, video().getCurrentVideoState());
        view.seekTo(0);
        controllerOf(player).resume();
        assertEquals(1500, view.getCurrentPosition());
    }
}
