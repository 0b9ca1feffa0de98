// Stand-in for the org.cocos2d engine (not available from any registry): shows an animation's
// frames on a sprite one after another, then (if asked) the frame it showed before.
package org.cocos2d.actions.interval;

import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

public class CCAnimate extends CCAction {
	private final List<CCSpriteFrame> frames;
	private final boolean restoreOriginalFrame;
	private CCSpriteFrame originalFrame;

	/** Each frame lasts the animation's delay. */
	public static CCAnimate action(CCAnimation anim) {
		return action(anim, true);
	}

	public static CCAnimate action(CCAnimation anim, boolean restoreOriginalFrame) {
		return new CCAnimate(anim.getFrames().size() * anim.getDelay(), anim, restoreOriginalFrame);
	}

	/** The frames share the given duration. */
	public static CCAnimate action(float duration, CCAnimation anim, boolean restoreOriginalFrame) {
		return new CCAnimate(duration, anim, restoreOriginalFrame);
	}

	protected CCAnimate(float duration, CCAnimation anim, boolean restoreOriginalFrame) {
		super(duration);
		frames = anim.getFrames();
		this.restoreOriginalFrame = restoreOriginalFrame;
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		originalFrame = ((CCSprite) aTarget).displayedFrame();
	}

	@Override
	public void stop() {
		if (restoreOriginalFrame && target != null)
			((CCSprite) target).setDisplayFrame(originalFrame);
		super.stop();
	}

	@Override
	public void update(float t) {
		if (!frames.isEmpty())
			((CCSprite) target).setDisplayFrame(frames.get(Math.min(frames.size() - 1, (int) (t * frames.size()))));
	}
}
