/*
 * Plays a list of videos passed in the starting intent, beginning at the given index and position.
 * A video plays from its downloaded file when the download manager records a finished download
 * whose file still exists; otherwise it plays from a URL fetched through the API. When a video
 * finishes, or the controller calls previous, next or a list item, the index moves with
 * wrap-around and the same local-or-remote choice is made again. Pausing saves the playing
 * position, and resuming seeks back to it.
 */
package leqi.app.twod.edu.erge.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import leqi.app.child.edu.R;
import leqi.app.twod.edu.erge.api.ApiHttpClient;
import leqi.app.twod.edu.erge.bean.Video;
import leqi.app.twod.edu.erge.download.DownloadInfo;
import leqi.app.twod.edu.erge.download.DownloadManager;
import leqi.app.twod.edu.erge.download.DownloadState;
import leqi.app.twod.edu.player.MediaController;
import leqi.app.twod.edu.player.VideoView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * The VideoViewCallback methods are handed to the video view in prepare; the scale, pause, start
 * and buffering hooks do nothing here.
 */
public class VideoActivity extends Activity implements VideoView.VideoViewCallback{

	private LinearLayout loadingLayout;
	private TextView loadingMessage;
	private VideoView videoView;
	private MediaController mediaController;

	/**
	 * playPrev and playNext keep currentIndex within 0..size-1 through wrap-around, and every
	 * switch resets currentVideo to the list entry at that index.
	 */
	private ArrayList<Video> mPlayList;
	private Video currentVideo;
	private int currentIndex = 0;
	/**
	 * Starts as the intent's position, is overwritten by onPause while playing, and is sought to
	 * by onResume.
	 */
	private int startpos;

	private boolean isHwCoder = false;
	private boolean network = false;

    private DownloadManager mDownloadManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if (mDownloadManager == null) {
            mDownloadManager = DownloadManager.getInstance();
        }

		// 获取传递过来的数据
		parseIntent(getIntent());

        // Order matters: parseIntent supplies the list and currentVideo, and loadView finds the
        // views, and prepare needs both.
        loadView(R.layout.activity_video);

		prepare();
	}

	/**
	 * 获取传递过来的数据
	 */
	private void parseIntent(Intent i) {
		//获取传递过来的列表数据
		mPlayList = (ArrayList<Video>) i.getSerializableExtra("playList");
		//获取传递过来的当前视频索引
		currentIndex = i.getIntExtra("index", 0);
		//获取传递过来的视频播放进度
		startpos = i.getIntExtra("startpos", 0);
		//获取传递过来的视频播放解码器
		isHwCoder = i.getBooleanExtra("hwcoder", false);
		//设置网络开关
		network = i.getBooleanExtra("network", true);
		//当前视频
		currentVideo = mPlayList.get(currentIndex);
	}

	private void loadView(int id) {

		setContentView(id);
		// With no window background, nothing is drawn behind the video surface.
		getWindow().setBackgroundDrawable(null);
			
		loadingLayout = (LinearLayout) findViewById(R.id.loading);
		loadingMessage = (TextView) findViewById(R.id.loading_message);

		videoView = (VideoView) findViewById(R.id.videoView);
		mediaController = (MediaController) findViewById(R.id.media_controller);
	}

	/**
	 * 设置播放的视频信息
	 */
	private void prepare() {
		// The intent must carry a playList with an entry at the given index, since parseIntent
		// reads it directly; a null entry leaves the screen on its loading view.
		if (currentVideo != null) {
            DownloadInfo info = mDownloadManager.getDownloadInfoFromVid(currentVideo.getId());
			//设置播放列表和索引
			mediaController.setDatas(mPlayList, currentIndex);
			videoView.setMediaController(mediaController);
			videoView.setVideoViewCallback(this);

			// The loading view is hidden only once the player is prepared; each switch below shows
			// it again.
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					//设置视频加载布局隐藏
					setVideoLoadingLayoutVisibility(View.GONE);
				}
			});

			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Finishing a video moves on to the next one and wraps to the first after the
					// last, so the list plays continuously.
					playNext();
				}
			});

            // All four checks must pass: a record exists, it has a path, its state is FINISHED,
            // and the file is still on disk. A finished record whose file was deleted falls back
            // to the network.
            if (info != null && 
                    info.getFileSavePath() != null && 
                    info.getState() == DownloadState.FINISHED && 
                    new File(info.getFileSavePath()).exists()) {

                videoView.setVideoPath(info.getFileSavePath());

                videoView.requestFocus();
                videoView.start();

            } else {
            	//通过接口获取视频地址
            	getVideoUrlTask();
            }
		}
	}
	
	/**
     * 通过接口获取视频地址并播放
     */
    private void getVideoUrlTask() {
        // All failures, including cancellation and a malformed reply, hide the loading view and
        // show the controller's error. A reply that comes after the user has moved to another
        // video is kept for its own video and neither played nor shown.
        final Video video = currentVideo;
        ApiHttpClient.getVideoUrl(video.getId(), new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {
                setVideoLoadingLayoutVisibility(View.GONE);
                mediaController.showError();
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                if (video != currentVideo) {
                    return;
                }
                setVideoLoadingLayoutVisibility(View.GONE);
                mediaController.showError();
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray array = jsonObject.getJSONArray("normal");
                    // For {"normal":["a","b"],"seconds":90} the URL becomes "a" and seconds 90; a
                    // missing key or an empty array throws JSONException and shows the error.
                    video.setUrl(array.getString(0));
                    video.setSeconds(jsonObject.getInt("seconds"));
                    if (video != currentVideo) {
                        return;
                    }
                    videoView.setVideoPath(currentVideo.getUrl());

                    videoView.requestFocus();
                    videoView.start();
                } catch (JSONException e) {
                    setVideoLoadingLayoutVisibility(View.GONE);
                    mediaController.showError();
                }

            }
        });
    }

	/**
	 * 设置视频加载布局的可见性
	 */
	private void setVideoLoadingLayoutVisibility(int visibility) {
		loadingLayout.setVisibility(visibility);
	}

	/**
	 * 退出
	 */
	private void exit(String msg) {
		// A null message finishes without a toast.
		if (msg != null) {
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		}
		this.finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only a playing video saves its position; if it was already paused, startpos keeps its
		// earlier value.
		if (videoView != null && videoView.isPlaying()) {
			startpos = videoView.getCurrentPosition();
			videoView.pause();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (videoView != null) {
			// Runs on every resume, including the first one after onCreate, where it applies the
			// intent's start position.
			videoView.seekTo(startpos);
		}
		if (mediaController != null) {
			mediaController.show();
		}
	}

	@Override
	public void onScaleChange(boolean isFullscreen) {
		
	}

	@Override
	public void onPause(MediaPlayer mediaPlayer) {
		
	}

	@Override
	public void onStart(MediaPlayer mediaPlayer) {
		
	}

	@Override
	public void onBufferingStart(MediaPlayer mediaPlayer) {
		
	}

	@Override
	public void onBufferingEnd(MediaPlayer mediaPlayer) {
		
	}

	@Override
	public void playPrev() {
		if (mPlayList != null) {
			// The current playback is suspended and the loading view shown before the new source
			// is chosen.
			videoView.suspend();
			setVideoLoadingLayoutVisibility(View.VISIBLE);
			// Example with five videos: index 0 goes to 4, index 3 goes to 2.
			if (currentIndex == 0) {
				currentIndex = mPlayList.size() - 1;
			} else {
				currentIndex--;
			}
			currentVideo = mPlayList.get(currentIndex);
            DownloadInfo info = mDownloadManager.getDownloadInfoFromVid(currentVideo.getId());
			if (mediaController != null && currentVideo != null) {
				// The controller's title, index and list are kept in step with the new current
				// video.
				mediaController.setTitle(currentVideo.getTitle());
				mediaController.setCurrentIndex(currentIndex);
				mediaController.notifyPlayListChange();
			}

            if (info != null && 
                    info.getFileSavePath() != null && 
                    info.getState() == DownloadState.FINISHED && 
                    new File(info.getFileSavePath()).exists()) {

                videoView.setVideoPath(info.getFileSavePath());

                videoView.requestFocus();
                videoView.start();

            } else {
            	//通过接口获取视频地址
                getVideoUrlTask();
            }
		}
	}

	@Override
	public void playNext() {
		if (mPlayList != null) {
			videoView.suspend();
			setVideoLoadingLayoutVisibility(View.VISIBLE);
			// Example with five videos: index 4 goes to 0, index 2 goes to 3.
			if (currentIndex == mPlayList.size() - 1) {
				currentIndex = 0;
			} else {
				currentIndex++;
			}
			currentVideo = mPlayList.get(currentIndex);
            DownloadInfo info = mDownloadManager.getDownloadInfoFromVid(currentVideo.getId());
			if (mediaController != null && currentVideo != null) {
				mediaController.setTitle(currentVideo.getTitle());
				mediaController.setCurrentIndex(currentIndex);
				mediaController.notifyPlayListChange();
			}

            if (info != null && 
                    info.getFileSavePath() != null && 
                    info.getState() == DownloadState.FINISHED && 
                    new File(info.getFileSavePath()).exists()) {

                videoView.setVideoPath(info.getFileSavePath());

                videoView.requestFocus();
                videoView.start();

            } else {
            	//通过接口获取视频地址
                getVideoUrlTask();
            }
		}
	}

	@Override
	public void onPlayListItemClick(int pos) {
		if (mPlayList != null) {
			videoView.suspend();
			setVideoLoadingLayoutVisibility(View.VISIBLE);
			// pos is used as given, so it must be a valid index into the list.
			currentIndex = pos;
			currentVideo = mPlayList.get(currentIndex);
            DownloadInfo info = mDownloadManager.getDownloadInfoFromVid(currentVideo.getId());
			mediaController.setTitle(currentVideo.getTitle());
			mediaController.setCurrentIndex(currentIndex);
			mediaController.notifyPlayListChange();

            if (info != null && 
                    info.getFileSavePath() != null && 
                    info.getState() == DownloadState.FINISHED && 
                    new File(info.getFileSavePath()).exists()) {

                videoView.setVideoPath(info.getFileSavePath());

                videoView.requestFocus();
                videoView.start();

            } else {
            	//通过接口获取视频地址
                getVideoUrlTask();
            }
		}
	}

	@Override
	public void exit() {
		// Stops playback before finishing; exit(String) above instead shows an optional toast and
		// finishes without stopping.
		videoView.stopPlayback();
		VideoActivity.this.finish();
	}
}
