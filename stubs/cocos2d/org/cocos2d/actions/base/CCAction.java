// Stand-in for the org.cocos2d engine (not available from any registry): an action a node runs
// over a duration, advanced on the director's ticks.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
	protected final float duration;
	protected float elapsed;
	protected CCNode target;

	protected CCAction(float duration) {
		this.duration = duration;
	}

	public CCNode getTarget() {
		return target;
	}

	public float getDuration() {
		return duration;
	}

	public void start(CCNode aTarget) {
		target = aTarget;
		elapsed = 0;
	}

	public void stop() {
		target = null;
	}

	public boolean isDone() {
		return elapsed >= duration;
	}

	public void step(float dt) {
		elapsed += dt;
		update(duration == 0 ? 1 : Math.min(1, elapsed / duration));
	}

	/** Shows the action at t, from 0 (start) to 1 (end). */
	public abstract void update(float t);
}
