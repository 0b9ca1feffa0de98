// Stand-in for the org.cocos2d engine (not available from any registry): scales a node to a scale
// over the duration.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCScaleTo extends CCAction {
	private final float end;
	private float begin;

	public static CCScaleTo action(float duration, float scale) {
		return new CCScaleTo(duration, scale);
	}

	protected CCScaleTo(float duration, float scale) {
		super(duration);
		end = scale;
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		begin = aTarget.getScale();
	}

	@Override
	public void update(float t) {
		target.setScale(begin + (end - begin) * t);
	}
}
