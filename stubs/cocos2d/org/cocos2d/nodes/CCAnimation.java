// Stand-in for the org.cocos2d engine (not available from any registry): named sprite frames
// shown one after another, each for the delay.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

public class CCAnimation {
	private final float delay;
	private final ArrayList<CCSpriteFrame> frames;

	/** The name is not used here. The frames are copied: callers reuse their list. */
	public static CCAnimation animation(String name, float delay, List<CCSpriteFrame> frames) {
		return new CCAnimation(name, delay, frames);
	}

	protected CCAnimation(String name, float delay, List<CCSpriteFrame> frames) {
		this.delay = delay;
		this.frames = new ArrayList<CCSpriteFrame>(frames);
	}

	public float getDelay() {
		return delay;
	}

	public List<CCSpriteFrame> getFrames() {
		return frames;
	}
}
