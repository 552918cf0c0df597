/*
 * Calling register before each test empties players, so counts start at zero.
 */
package com.milavia.android.LWPFree;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: lets MediaPlayer.create() find R.raw.kiss under Robolectric (a 300 ms sound) and
 * records every player that is made.
 */
class KissSound {
	static List<ShadowMediaPlayer> players;

	static void register() {
		players = new ArrayList<ShadowMediaPlayer>();
		// MediaInfo(300, 0) gives a duration of 300 ms and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ "com.milavia.android.LWPFree/" + R.raw.kiss), new ShadowMediaPlayer.MediaInfo(300, 0));
		// The listener adds to whatever list players holds at that time.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}
}
