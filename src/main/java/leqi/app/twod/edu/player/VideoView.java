/*
 * Extends the platform video view so this package's MediaController can reach it and a
 * VideoViewCallback can receive the controller's requests: back, previous, next and play-list
 * picks.
 */
package leqi.app.twod.edu.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

/**
 * The platform VideoView driven by this package's MediaController, whose controls report to a
 * VideoViewCallback.
 */
public class VideoView extends android.widget.VideoView {

    private VideoViewCallback mVideoViewCallback;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This is an overload, not an override, because the parameter is this package's
     * MediaController. It only sets the controller's back link and attaches no platform
     * controller.
     */
    public void setMediaController(MediaController controller) {
        controller.setVideoView(this);
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        mVideoViewCallback = callback;
    }

    /**
     * Returns null until setVideoViewCallback runs, and the controller's back, previous, next and
     * list handlers call it without a check.
     */
    VideoViewCallback getVideoViewCallback() {
        return mVideoViewCallback;
    }

    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);

        void playPrev();

        void playNext();

        void onPlayListItemClick(int pos);

        void exit();
    }
}
