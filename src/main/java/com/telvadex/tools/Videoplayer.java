package com.telvadex.tools;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;

/**
 * 在SurfaceView上播放网络视频：mediaPlayer为null表示已停止；进度条按播放的百分比(0..100)走
 */
public class Videoplayer {
	public MediaPlayer mediaPlayer;
	private SeekBar seekBar;
	private SurfaceHolder holder;
	private Handler handler = new Handler();

	private Runnable updater = new Runnable() {
		@Override
		public void run() {
			if (mediaPlayer == null) {
				return;
			}
			if (mediaPlayer.isPlaying() && !seekBar.isPressed() && mediaPlayer.getDuration() > 0) {
				seekBar.setProgress((int) (100L * mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()));
			}
			handler.postDelayed(this, 1000);
		}
	};

	// 画面层建好后才能显示画面
	private SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceCreated(SurfaceHolder sh) {
			if (mediaPlayer != null) {
				mediaPlayer.setDisplay(sh);
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder sh, int format, int width, int height) {
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder sh) {
			if (mediaPlayer != null) {
				mediaPlayer.setDisplay(null);
			}
		}
	};

	public Videoplayer(SurfaceView surfaceView, SeekBar seekBar, String url) {
		this.seekBar = seekBar;
		holder = surfaceView.getHolder();
		holder.addCallback(callback);
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		if (holder.getSurface() != null && holder.getSurface().isValid()) {
			mediaPlayer.setDisplay(holder);
		}
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
				handler.post(updater);
			}
		});
		try {
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void play() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	public void pause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	// 立即释放并置null（Activity_Mediaplayer等它变成null）
	public void stop() {
		handler.removeCallbacks(updater);
		holder.removeCallback(callback);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
