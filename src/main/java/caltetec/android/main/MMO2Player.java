/*
 * Plays the looping background music from the app's assets through a MediaPlayer. play does
 * nothing while a player already exists; a failure is logged and the partly built player is
 * released through stop.
 */
package caltetec.android.main;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.dj.empireCn.MainActivity;

/** The background music (assets sound/music.wav, looped). */
public class MMO2Player {
	/** 0 music off, 1 on; saved with the settings. */
	public static int playState = 1;
	private MediaPlayer player;

	public void play() {
		if (player != null)
			return;
		AssetFileDescriptor fd = null;
		try {
			fd = MainActivity.mainActivity.getAssets().openFd("sound/music.wav");
			player = new MediaPlayer();
			player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			player.setLooping(true);
			player.prepare();
			player.start();
		} catch (Exception e) {
			Common.log("music: " + e);
			stop();
		} finally {
			try {
				if (fd != null)
					fd.close();
			} catch (Exception e) {
			}
		}
	}

	public void stop() {
		if (player != null)
			player.release();
		// Clearing the field lets the next play call build a new player.
		player = null;
	}
}
