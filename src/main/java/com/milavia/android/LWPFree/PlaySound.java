/*
 * Every call makes its own MediaPlayer, so calls that overlap play together, and each player
 * releases itself from its completion callback.
 */
package com.milavia.android.LWPFree;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays a raw sound resource once at a volume from 0 to 10, and frees the player when it is done.
 */
public class PlaySound {
	private Context context;

	public PlaySound(Context context) {
		this.context = context;
	}

	public void playSound(int rawResourceId, int volume) {
		// create() returns null when the resource can't be played.
		MediaPlayer player = MediaPlayer.create(context, rawResourceId);
		if (player == null) {
			return;
		}
		// The 0–10 scale maps onto MediaPlayer's 0.0–1.0 gain: volume 5 gives 0.5 on both
		// channels, and 10 gives full gain.
		player.setVolume(volume / 10f, volume / 10f);
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		player.start();
	}
}
