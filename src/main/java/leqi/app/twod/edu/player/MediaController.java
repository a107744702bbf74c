/*
 * Inflates the player's control panel and wires its buttons, seek bar and play list to a
 * VideoView. The VideoView is given by setVideoView, which must come before any touch because
 * every handler uses mVideoView. A self-reposting runnable started by show() reads the player's
 * position and duration each second to drive the seek bar, the time labels and the play button's
 * label. The loop stops only when show() restarts it or the view leaves the window. The play list
 * holds titles only, so picks are reported by position, and the caller keeps videos and index in
 * step through setDatas and setCurrentIndex.
 */
package leqi.app.twod.edu.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import leqi.app.child.edu.R;
import leqi.app.twod.edu.erge.bean.Video;

/**
 * The player's controls: back, title, play/pause, seek bar with times, previous, next and the play
 * list. Back, previous, next and a play-list pick go to the VideoView's callback.
 */
public class MediaController extends FrameLayout implements View.OnClickListener {

    private VideoView mVideoView;
    private TextView mTitle;
    private Button mPlayButton;
    private SeekBar mSeekBar;
    private TextView mTimeCurrent;
    private TextView mTimeTotal;
    private ListView mPlayList;
    private TextView mErrorText;
    private ArrayAdapter<String> mAdapter;
    /**
     * Position of the playing entry. notifyPlayListChange checks this row again after the adapter
     * changes.
     */
    private int mCurrentIndex;

    /**
     * Reposts itself every 1000 ms on this view's handler, so it keeps running until
     * removeCallbacks takes it off.
     */
    private final Runnable mProgressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            postDelayed(this, 1000);
        }
    };

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_mediacontroller, this);
        mTitle = (TextView) findViewById(R.id.video_name);
        mPlayButton = (Button) findViewById(R.id.play_button);
        mSeekBar = (SeekBar) findViewById(R.id.seekbar);
        mTimeCurrent = (TextView) findViewById(R.id.time_current);
        mTimeTotal = (TextView) findViewById(R.id.time_total);
        mPlayList = (ListView) findViewById(R.id.player_list);
        mErrorText = (TextView) findViewById(R.id.error_text);
        mAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_activated_1);
        mPlayList.setAdapter(mAdapter);
        mPlayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list closes before the callback runs, and the pick is reported by its
                // position in the titles given to setDatas.
                mPlayList.setVisibility(GONE);
                mVideoView.getVideoViewCallback().onPlayListItemClick(position);
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress in updateProgress also fires this listener, with fromUser false, and
                // those calls must not seek. Progress is in milliseconds because the bar's max is
                // the duration.
                if (fromUser) {
                    mVideoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The back, play, previous, next and list buttons all go through onClick below.
        for (int id : new int[]{R.id.back_button, R.id.play_button, R.id.prev_button, R.id.next_button, R.id.list_button}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    void setVideoView(VideoView videoView) {
        mVideoView = videoView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                mVideoView.getVideoViewCallback().exit();
                break;
            case R.id.play_button:
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                } else {
                    mVideoView.start();
                }
                // Refreshes at once so the label follows the tap without waiting up to a second
                // for the next tick.
                updateProgress();
                break;
            case R.id.prev_button:
                mVideoView.getVideoViewCallback().playPrev();
                break;
            case R.id.next_button:
                mVideoView.getVideoViewCallback().playNext();
                break;
            case R.id.list_button:
                // The list button toggles the play list between shown and gone.
                mPlayList.setVisibility(mPlayList.getVisibility() == VISIBLE ? GONE : VISIBLE);
                break;
        }
    }

    /**
     * Fills the play list with the videos' titles and marks the one at index.
     */
    public void setDatas(List<Video> videos, int index) {
        // index must be a valid position in videos, or videos.get throws, and an empty list throws
        // too. For example, three videos and index 1 fill three titles, show the second one as the
        // title and check row 1.
        mAdapter.clear();
        for (Video video : videos) {
            mAdapter.add(video.getTitle());
        }
        setTitle(videos.get(index).getTitle());
        setCurrentIndex(index);
        notifyPlayListChange();
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * A new current entry also clears the error of the previous one.
     */
    public void setCurrentIndex(int index) {
        mCurrentIndex = index;
        mErrorText.setVisibility(GONE);
    }

    public void notifyPlayListChange() {
        mAdapter.notifyDataSetChanged();
        mPlayList.setItemChecked(mCurrentIndex, true);
    }

    /**
     * Shows the controls and keeps the seek bar and times up to date while they are attached.
     */
    public void show() {
        setVisibility(VISIBLE);
        // Removing first keeps repeated show() calls from starting a second loop that would tick
        // twice a second.
        removeCallbacks(mProgressUpdater);
        post(mProgressUpdater);
    }

    public void showError() {
        mErrorText.setVisibility(VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so it no longer touches the view and its player after removal.
        removeCallbacks(mProgressUpdater);
        super.onDetachedFromWindow();
    }

    private void updateProgress() {
        int position = mVideoView.getCurrentPosition();
        // getDuration can be negative before the video is prepared. Clamping it to 0 keeps the
        // bar's max and the total time valid.
        int duration = Math.max(mVideoView.getDuration(), 0);
        mSeekBar.setMax(duration);
        mSeekBar.setProgress(position);
        mTimeCurrent.setText(formatTime(position));
        mTimeTotal.setText(formatTime(duration));
        // The label follows the playing state and is refreshed on every tick and after each tap.
        mPlayButton.setText(mVideoView.isPlaying() ? "暂停" : "播放");
    }

    /**
     * Formats whole seconds as mm:ss, and minutes are not wrapped into hours. For example, 125000
     * ms gives 02:05 and 3725000 ms gives 62:05.
     */
    private static String formatTime(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
