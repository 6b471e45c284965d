/*
 * Adds a video surface to MusicPlayer. The constructor starts streaming at once, then attaches the
 * surface straight away if it is already valid, or later when the holder callback reports it
 * created. stop detaches the callback before the parent releases the player.
 */
package com.telvadex.tools;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;

/**
 * 在SurfaceView上播放网络视频；播放、暂停、停止和进度条同MusicPlayer
 */
public class Videoplayer extends MusicPlayer {
	private SurfaceHolder holder;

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
				// Detaching when the surface is destroyed lets surfaceCreated attach the new
				// surface to the same player later.
				mediaPlayer.setDisplay(null);
			}
		}
	};

	public Videoplayer(SurfaceView surfaceView, SeekBar seekBar, String url) {
		super(seekBar);
		playneturl(url);
		holder = surfaceView.getHolder();
		holder.addCallback(callback);
		if (holder.getSurface() != null && holder.getSurface().isValid()) {
			// mediaPlayer is non-null here because playneturl always creates it, even when
			// setDataSource fails.
			mediaPlayer.setDisplay(holder);
		}
	}

	// 立即释放并置null（Activity_Mediaplayer等它变成null）
	@Override
	public void stop() {
		// Removing the callback before release means later surface events no longer reach this
		// player.
		if (holder != null) {
			holder.removeCallback(callback);
		}
		super.stop();
	}
}
