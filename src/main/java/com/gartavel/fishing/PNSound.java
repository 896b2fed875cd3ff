/*
 * Plays the game's music and sound effects through one shared static facade that keeps at most one
 * track open at a time. The static methods do nothing until create() has made the SOUND instance,
 * and setContext() must come before the first play() because opening a track reads raw resources
 * through that context. play() stops whatever is open and builds a new player from the raw
 * resource named for the track. stop() remembers the stopped track so that resume() can reopen it.
 * volume acts only as an on/off switch, and vibration is a separate helper that needs
 * setVibrator().
 */
package com.gartavel.fishing;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Vibrator;

public class PNSound {
	/**
	 * The shared instance; while it is null, stop, play, resume and release return without doing
	 * anything.
	 */
	public static PNSound SOUND = null;

	static private Context context = null;

	static private Vibrator vibrator = null;

	static private final int vibraDuration = 300;

	static private MediaPlayer[] players = null;

	/**
	 * Never passed to a player; a value of 0 blocks play() and _play() from starting sound.
	 */
	static private int volume = 90;
	static private final int defaultVulume = 90;
	static private final int[] MUSIC_TYPE = new int[7];

	private static final int WAVE = 1, MIDI = 0;
	public static final int MENU = 0, SHOP = 1, SAILING = 2, FISHING = 3,
			BITE_EDIT = 4, CATCH = 5, LOSE = 6;
	private static final String[] MUSIC_EXT = new String[] {
	".mid", ".wav"
	};
	private static final String[] MUSIC_NAME = new String[] {
	"s1",
	"s2",
	"s3",
	"s4",
	"s5",
	"s6",
	"s7"
	};

	/**
	 * Static, so the last stopped track is kept even after release() and a later create().
	 */
	private static int resumeIndex = -1;
	/**
	 * Index of the track whose player is open, or -1 when none is open.
	 */
	private int indx = -1;

	private PNSound() {
		// One slot per track name, seven in all, indexed by the public track constants.
		players = new  MediaPlayer[MUSIC_NAME.length];
	}

	static void create() {
		if (SOUND == null) {
			SOUND = new PNSound();
		}
	}

	static boolean isEnable() {
		return volume != 0;
	}

	static boolean isPlayed(int indx) {
		return players != null && players[indx] != null ? players[indx].isPlaying() : false;
	}

	static void enable() {
		volume = defaultVulume;
	}

	static void disable() {
		stop();
		volume = 0;
	}

	static public void stop() {
		if (SOUND != null)
			SOUND._stop();
	}

	static public void play(int indx) {
		if (SOUND != null && volume > 0)
			SOUND._play(indx);
	}

	static public void resume() {
		if (SOUND != null) {
			SOUND._resume();
		}
	}

	static public void release() {
		if (SOUND != null) {
			SOUND._clear();
			SOUND = null;
		}
	}

	static public void setContext(Context ctx) {
		context = ctx;
	}

	static public void setVibrator(Vibrator vib) {
		vibrator = vib;
	}

	private void _play(int indx) {
		if (players != null)
			try {
				// A repeat request for the open track restarts its existing player instead of
				// building a new one.
				if (this.indx != indx) {
					_stop();
					this.indx = -1;
					// background tracks loop, short effects play once
					boolean loop = indx == MENU || indx == SHOP
							|| indx == SAILING || indx == FISHING
							|| indx == BITE_EDIT;
					// A loop argument of -1 makes the player loop, so tracks 0 to 4 repeat while
					// CATCH (5) and LOSE (6) play once.
					players[indx] = openSounds(MUSIC_NAME[indx], MUSIC_TYPE[indx], loop?-1
							: 1);
					this.indx = indx;
					if (volume > 0)
						players[indx].start();
				}else{
					players[indx].start();
				}
			} catch (Exception e) {
				// A failed open, such as a null player whose start() throws, leaves no track
				// marked as open.
				this.indx = -1;
				e.printStackTrace();
			}
	}

	private void _stop() {
		if (players != null && indx >= 0)
			try {
				// Recorded before release, so resume() can reopen this track later, including
				// after disable() then enable().
				resumeIndex = indx;
				players[indx].stop();
				players[indx].release();
				players[indx] = null;
				indx = -1;
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	private final MediaPlayer openSounds(String resourseName,
			int soundType, int Loop) {
		Resources res = context.getResources();
		// Looks the name up under "<package>:raw/"; when that fails, the catch below prints the
		// name and returns null.
		int rawSound = res.getIdentifier(context.getPackageName()
				+ ":raw/" + resourseName, null, null);
		MediaPlayer tmpPlayer = null;
		try {
			tmpPlayer = MediaPlayer.create(context, rawSound);
			tmpPlayer.setLooping(Loop == -1);
		} catch (Exception e) {
			System.out.println("wrong sound:" + resourseName);
			e.printStackTrace();
			tmpPlayer = null;
		}
		return tmpPlayer;
	}

	private void _resume() {
		if (players != null && resumeIndex >= 0) {
			// _stop() released the old player, so the track reopens from its start rather than
			// from where it stopped.
			_play(resumeIndex);
		}
	}

	private void _clear() {
		if (players != null) {
			// Each slot is cleared even if release throws; afterwards players is null and _play
			// does nothing until a new instance is made.
			for (int i = 0; i < players.length; i++)
				if (players[i] != null)
					try {
						players[i].release();
						players[i] = null;
					} catch (Exception e) {
						players[i] = null;
					}
			players = null;
		}
	}

	static void vibra() {
		if (vibrator != null)
			try {
				// Vibrates for vibraDuration, which is 300 ms.
				vibrator.vibrate(vibraDuration);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
	}

	static void vibraOff() {
		if (vibrator != null)
			try {
				vibrator.cancel();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
	}
}
