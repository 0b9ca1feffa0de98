// Stand-in for the org.cocos2d engine (not available from any registry): runs an action a number
// of times one after another; action(seconds) makes a plain wait.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCRepeat extends CCAction {
	private final CCAction other;
	private final int times;
	private int done;

	public static CCRepeat action(CCAction action, int times) {
		return new CCRepeat(action, times, action.getDuration() * times);
	}

	public static CCRepeat action(float seconds) {
		return new CCRepeat(null, 1, seconds);
	}

	protected CCRepeat(CCAction action, int times, float duration) {
		super(duration);
		other = action;
		this.times = times;
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		done = 0;
		if (other != null)
			other.start(aTarget);
	}

	@Override
	public void stop() {
		if (other != null && done < times)
			other.stop();
		super.stop();
	}

	@Override
	public void update(float t) {
		if (other == null)
			return;
		float total = t * times;
		while (done < times && done + 1 <= total) {
			other.update(1);
			other.stop();
			done++;
			if (done < times)
				other.start(target);
		}
		if (done < times)
			other.update(total - done);
	}
}
