/*
 * Plays a full-screen video over the activity's window with a return button, then removes itself
 * and reports through a native callback. playVideoStart builds the view on the UI thread, sets the
 * source and raises surfaceCreated before adding the view, so surfaceCreated attaches the display
 * and prepares the player; onPrepared sizes the surface, places the button and starts from
 * posttion. The player, current view and flags are static, so one video is handled at a time and
 * the static onPause and onResume act on it. onCompletion, the button, a failed prepare and a
 * resume after the surface died while paused all end in onVideoFinish.
 */
package com.torbebex.ermj.video;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torbebex.ermj.Errenmajiang;
import com.torbebex.ermj.GameJNIPlatform;

import java.io.IOException;
import java.io.InputStream;

public class VideoView extends SurfaceView implements SurfaceHolder.Callback,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnCompletionListener {

	private static final String TAG = "VideoView";

	/**
	 * Static so the static onPause and onResume can reach it; each new VideoView replaces it, and
	 * it is null after release.
	 */
	private static MediaPlayer mPlayer = null;

	private AssetFileDescriptor fd;
	private Uri resUri;
	private final Errenmajiang appActivity;

	/**
	 * Registers this view for surface events, adds the return button, then creates a looping
	 * player that reports to this view's listeners.
	 */
	public VideoView(final Errenmajiang appActivity) {
		super(appActivity);
		this.appActivity = appActivity;
		Log.i(TAG, "aaaaaa new VideoView");

		SurfaceHolder holder = getHolder();
		holder.addCallback(this);// 为SurfaceView添加状态监听
		addSkipButton();

		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		mPlayer = new MediaPlayer();
		mPlayer.setScreenOnWhilePlaying(true);
		mPlayer.setLooping(true);
		mPlayer.setOnPreparedListener(this);
		mPlayer.setOnCompletionListener(this);
		mPlayer.setOnErrorListener(this);
		mPlayer.setOnInfoListener(this);
		isSrfaceDestroyed = false;

		Log.i(TAG, "aaaaaa name=1111111");
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		Log.i(TAG, "aaaaaa  onVideoSizeChanged:" + width + "," + height);
	}

	private TextView skipButton = null;
	static ViewGroup group;
	static VideoView videoView;
	private ImageButton btn = null;
	/**
	 * Playback position in milliseconds that onPrepared seeks to; reset to 0 when a source is set,
	 * saved on pause and when the surface is destroyed during playback.
	 */
	static int posttion = 0;
	/**
	 * Raised by playVideoStart just before the view is added so the next surfaceCreated prepares
	 * the player once; cleared after preparing, on finish and on surface destruction.
	 */
	private static boolean surfaceCreated = false;
	/**
	 * True from playVideoStart until onVideoFinish runs; gates the pause and resume handling.
	 */
	private static boolean isvideoView = false;
	/**
	 * Marks that the surface was destroyed while the player was not playing; the next onResume
	 * then ends the video instead of continuing it.
	 */
	private static boolean isSrfaceDestroyed = false;

	/**
	 * Uses video_return.png from assets as the button background and adds the button straight to
	 * the window's decor view; a failure to open the asset is only logged. Clicking the button
	 * ends the video through onVideoFinish.
	 */
	private void addSkipButton() {
		AssetManager am = appActivity.getResources().getAssets();
		InputStream is = null;
		try {
			is = am.open("video_return.png");
			Log.i("setVideo", "aaaaaa  am.openvideo_return.png ");
		} catch (IOException e) {
			e.printStackTrace();
			Log.i("setVideo", "aaaaaa  IOException e ");
		}
		btn = new ImageButton(appActivity);
		Drawable d = Drawable.createFromStream(is, "video_return.png");
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		btn.setBackgroundDrawable(d);
		Log.i("setVideo", "aaaaaa  dddddddddddddddd ");
		Log.i("setVideo", "aaaaaa  ggggggggggg ");

		((ViewGroup) appActivity.getWindow().getDecorView()).addView(btn);
		Log.i("setVideo", "aaaaaa  hhhhhhhhhh ");
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				onVideoFinish();

			}
		});
	}

	/**
	 * set the player to play from the given asset file descriptor
	 * 
	 * @param fd
	 */
	public void setVideo(AssetFileDescriptor fd) {
		this.fd = fd;

		try {
			// Offset and length are passed because an asset descriptor can point into a larger
			// file; a new source restarts from position 0.
			mPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(),
					fd.getLength());
			posttion = 0;

		} catch (IOException e) {
			e.printStackTrace();
			Log.i("setVideo", "aaaaaa  setVideo !!!!!!!!!!");
		}

	}

	/**
	 * Errors are ignored here; a source that was not set makes prepare throw in surfaceCreated,
	 * whose handler ends the video.
	 */
	public void setVideo(String resUri) {
		try {
			mPlayer.setDataSource(resUri);
			posttion = 0;
		} catch (Exception e) {
		}
	}

	/**
	 * set the player to play with uri
	 * 
	 * @param resUri
	 */
	public void setVideo(Uri resUri) {
		this.resUri = resUri;
		try {
			mPlayer.setDataSource(appActivity, resUri);
		} catch (Exception e) {
		}
	}

	/**
	 * MediaPlayer 可播放时回调
	 */
	@Override
	public void onPrepared(MediaPlayer player) {
		Log.i(TAG, "aaaaaa  onPrepared");
		// Fits the video inside the view while keeping its aspect ratio, dividing by the larger
		// ratio. Example: a 1920x1080 video in a 1280x800 view gives ratios 1.5 and 1.35, so the
		// surface is fixed at 1280x720.
		int wWidth = getWidth();
		int wHeight = getHeight();

		int vWidth = mPlayer.getVideoWidth();
		int vHeight = mPlayer.getVideoHeight();

		float wRatio = (float) vWidth / (float) wWidth;
		float hRatio = (float) vHeight / (float) wHeight;

		float ratio = Math.max(wRatio, hRatio);
		vWidth = (int) Math.ceil((float) vWidth / ratio);
		vHeight = (int) Math.ceil((float) vHeight / ratio);

		// 适配屏幕，固定宽高
		getHolder().setFixedSize(vWidth, vHeight);
		//调整跟随按钮位置
		if (btn != null) {
			// The button is 71 pixels of a 1280x720 design, scaled to the decor view. Example: a
			// 1920x1080 window gives 106.5, cast to 106 per side, leftMargin
			// (int)(1920-127.8)=1792 and bottomMargin (int)(1080-179.985)=900.
			float wRate = (float) (71.0 / 1280);
			float hRate = (float) (71.0 / 720);
			float newWidth = wRate * (appActivity.getWindow()
					.getDecorView().getWidth());
			float newHeight = hRate * (appActivity.getWindow()
					.getDecorView().getHeight());

			FrameLayout.LayoutParams para = new FrameLayout.LayoutParams((int) newWidth,
					(int) newHeight);

			para.leftMargin = (int) ((appActivity.getWindow()
					.getDecorView().getWidth())-(newWidth*1.2));
			para.bottomMargin = (int) ((appActivity.getWindow()
					.getDecorView().getHeight())-(newHeight*1.69));

			para.gravity = Gravity.TOP;

			btn.setLayoutParams(para);
			btn.bringToFront();
		}
		//定义视频从posttion播放
		mPlayer.seekTo(posttion);
		mPlayer.start();
		
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// 调整视频大小
		FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(width,
				height);
		// Applies the new surface size to the static videoView, the instance created last.
		videoView.setLayoutParams(para);

	}

	// SurfaceView启动时回调
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Acts only when playVideoStart has flagged a new video; a surface recreated after
		// surfaceDestroyed finds the flag cleared and prepares nothing.
		if (mPlayer != null && surfaceCreated) {
			mPlayer.setDisplay(holder);
		}
		try {
			if (mPlayer != null && surfaceCreated) {
				mPlayer.prepare();
				surfaceCreated = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("VideoView", "aaaaaa  surfaceCreated  onVideoFinish()");
			onVideoFinish();
		}

	}

	// SurfaceView销毁时回调
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// When playing, saves the position and releases the player, which is then gone; otherwise,
		// for example after onPause, it only raises isSrfaceDestroyed so the next onResume ends
		// the video.
		surfaceCreated = false;
		//销毁视屏界面时记录posittion
		if (mPlayer != null) {
			if (mPlayer.isPlaying()) {
				posttion = mPlayer.getCurrentPosition();
				mPlayer.stop();
				mPlayer.release();
				mPlayer = null;
			} else {
				isSrfaceDestroyed = true;	
			}

		}

	}

	// 销毁SurfaceView时同时销毁播放器
	private void dispose() {
		// Called from stop alone; releases the player, removes this view and the button from
		// group, and closes the descriptor.
		Log.i(TAG,
						"aaaaaaaaaaa   dispose !!!!!!!!!");
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
			resUri = null;
		}
		group.removeView(videoView);
		videoView = null;
		if (btn != null) {
			group.removeView(btn);
			btn = null;
		}
		if (fd != null) {
			try {
				fd.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			fd = null;
		}

	}

	/**
	 * MediaPlayer 播放完毕回调
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.i(TAG,
				"aaaaaa   onCompletion");
		onVideoFinish();
	}

	/**
	 * 视频播放完毕后调用该方法stop掉MediaPlayer播放器
	 */
	public void stop() {
		// Calls stop on mPlayer directly, so a live player is required.
		Log.i(TAG,
				"aaaaaa   stop");
		mPlayer.stop();
		dispose();
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// Returning true marks every info event as handled, with no further action.
		return true;
	}

	/**
	 * MediaPlayer 播放错误时回调
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.i("VideoView", "aaaaaa  onError");
		// Returning false leaves the error unhandled, so the player goes on to call onCompletion,
		// which ends the video.
		return false;
	}

	/**
	 * 当Activity Pause时停止播放，并记录播放位置
	 */
	public static void onPause() {
		// The position is saved before pausing, so it is kept even if the player is prepared again
		// later.
		if (isvideoView) {
			if (mPlayer != null) {
				posttion = mPlayer.getCurrentPosition();
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
				}
			}
		}
	}

	/**
	 * 当Activity resume时重新播放视频
	 */
	public static void onResume() {
		Log.i("VideoView", "aaaaaa onResume");

		if (isvideoView) {
			if (mPlayer != null) {
				Log.i("VideoView",
						"aaaaaa onResume !!!!!!!111111111");
				mPlayer.start();
				Log.i("VideoView",
						"aaaaaa onResume !!!!!!!");
			}

			// The surface went away while paused, so playback cannot continue on it; resume ends
			// the video and clears both flags.
			if (isSrfaceDestroyed) {
				videoView.onVideoFinish();	
				surfaceCreated = false;
				isSrfaceDestroyed = false;
			}
			
		}

	}

	/**
	 * Stops, re-prepares and rewinds before releasing, then closes the descriptor, logging any
	 * error so view removal still runs. On the UI thread it then removes this view and the button,
	 * sends luaOnFinishCallback to doFinishCallback, clears the flags, sets running video to 0 and
	 * drops keep-screen-on.
	 */
	public void onVideoFinish() {
		try {
			if (mPlayer != null) {
				mPlayer.stop();
				try {
					mPlayer.prepare();
					mPlayer.seekTo(0);
				} catch (IOException e) {
					e.printStackTrace();
				}
				mPlayer.release();
				mPlayer = null;
			}
			if (fd != null) {
				fd.close();
				fd = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			appActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {

						group = (ViewGroup) appActivity.getWindow()
								.getDecorView();
						group.removeView(VideoView.this);

						if (btn != null) {
							group.removeView(btn);
						}
						doFinishCallback(luaOnFinishCallback);
						surfaceCreated = false;
						isvideoView = false;
						GameJNIPlatform.setRunningVideo(0);
						appActivity.getWindow().clearFlags(
								WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Callback id handed to doFinishCallback when the video ends; set by playVideoStart.
	 */
	int luaOnFinishCallback;

	public void setLuaOnFinishCallback(final int luaOnFinishCallback) {
		this.luaOnFinishCallback = luaOnFinishCallback;
	}

	public native void doFinishCallback(int luaCallback);

	/**
	 * Does nothing while no activity instance exists. setZOrderMediaOverlay puts the video surface
	 * above the window's other surfaces, and setRunningVideo(1) stays in effect until
	 * onVideoFinish resets it to 0.
	 */
	public static void playVideoStart(final String name, final int luaCallback) {
		final Errenmajiang instance = Errenmajiang.instance;
		Log.i("playvideo", "aaaaaa  playVideoStart");
		if (instance != null) {
			instance.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					videoView = new VideoView(instance);
					videoView.setLuaOnFinishCallback(luaCallback);
					videoView.setVideo(name);
					group = (ViewGroup) instance.getWindow().getDecorView();

					surfaceCreated = true;
					Log.i("playvideo",
							"aaaaaa  playVideoStart  surfaceCreated=true");
					instance.getWindow().addFlags(
							WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

					group.addView(videoView);

					videoView.setZOrderMediaOverlay(true);

					isvideoView = true;
					GameJNIPlatform.setRunningVideo(1);

				}
			});
		}
	}
}
