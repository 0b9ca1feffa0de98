// Stand-in for the org.cocos2d engine (not available from any registry): its sound engine. Plain:
// no audio is played; it keeps which sounds and effects are loaded and which loops are playing,
// and starts nothing while muted.
package org.cocos2d.sound;

import android.content.Context;

import java.util.HashSet;

public class SoundEngine {
	private static SoundEngine sharedEngine;
	private final HashSet<Integer> sounds = new HashSet<Integer>();
	private final HashSet<Integer> effects = new HashSet<Integer>();
	private final HashSet<Integer> playing = new HashSet<Integer>();
	private boolean mute;

	public static SoundEngine sharedEngine() {
		if (sharedEngine == null)
			sharedEngine = new SoundEngine();
		return sharedEngine;
	}

	public static void purgeSharedEngine() {
		sharedEngine = null;
	}

	public void preloadEffect(Context context, int resId) {
		effects.add(resId);
	}

	public void preloadSound(Context context, int resId) {
		sounds.add(resId);
	}

	/** A loop plays until stopped; a single play is over at once, as nothing is heard. */
	public void playSound(Context context, int resId, boolean loop) {
		if (mute)
			return;
		sounds.add(resId);
		if (loop)
			playing.add(resId);
	}

	/** Stops the sound if it plays and frees it; a later playSound loads it again. */
	public void realesSound(int resId) {
		playing.remove(resId);
		sounds.remove(resId);
	}

	public void realesAllSounds() {
		playing.clear();
		sounds.clear();
	}

	public void realesAllEffects() {
		effects.clear();
	}

	public boolean isMute() {
		return mute;
	}

	public void mute() {
		mute = true;
	}

	public void unmute() {
		mute = false;
	}
}
