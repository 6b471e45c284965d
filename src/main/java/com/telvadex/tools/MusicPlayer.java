/*
 * Wraps one MediaPlayer for streamed audio and drives a SeekBar from it. playneturl replaces any
 * current player and starts playback when asynchronous preparation finishes, which also starts a
 * once-a-second updater on the Handler. stop cancels that updater and releases the player.
 * Subclasses use the public mediaPlayer field.
 */
package com.telvadex.tools;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.SeekBar;

/**
 * 网络音乐播放器：mediaPlayer为null表示没有载入曲目；进度条按播放的百分比(0..100)走
 */
public class MusicPlayer {
	public MediaPlayer mediaPlayer;
	private SeekBar seekBar;
	/**
	 * Handler() binds to the Looper of the constructing thread, so the player must be built on a
	 * thread that has one.
	 */
	private Handler handler = new Handler();

	// 每秒把进度条移到播放的百分比，用户按住进度条时不动
	private Runnable updater = new Runnable() {
		@Override
		public void run() {
			if (mediaPlayer == null) {
				return;
			}
			if (mediaPlayer.isPlaying() && !seekBar.isPressed() && mediaPlayer.getDuration() > 0) {
				// The 100L makes the product a long. 50000 ms played of a 200000 ms track gives
				// 25, and an int product would overflow for positions past about 21.4 million ms.
				seekBar.setProgress((int) (100L * mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()));
			}
			// Reposts itself even while paused, so the chain runs until stop removes it or
			// mediaPlayer becomes null.
			handler.postDelayed(this, 1000);
		}
	};

	public MusicPlayer(SeekBar seekBar) {
		this.seekBar = seekBar;
	}

	// 停掉当前曲目，播放网络地址，准备好后开始
	public void playneturl(String url) {
		// Releasing first keeps at most one player and one updater chain alive.
		stop();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
				// Posted without delay, so the bar moves as soon as playback starts.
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

	// 释放播放器，mediaPlayer置为null
	public void stop() {
		handler.removeCallbacks(updater);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
