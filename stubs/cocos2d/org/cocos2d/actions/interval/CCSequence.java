// Stand-in for the org.cocos2d engine (not available from any registry): runs actions one after
// another; each starts when the one before it finishes.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCAction {
	private final CCAction[] actions;
	private int current;
	private float currentStart;
	private boolean currentStarted;

	public static CCSequence actions(CCAction... actions) {
		float duration = 0;
		for (CCAction action : actions)
			duration += action.getDuration();
		return new CCSequence(duration, actions);
	}

	protected CCSequence(float duration, CCAction[] actions) {
		super(duration);
		this.actions = actions;
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		current = 0;
		currentStart = 0;
		currentStarted = false;
	}

	@Override
	public void stop() {
		if (currentStarted)
			actions[current].stop();
		currentStarted = false;
		super.stop();
	}

	/** Finishes every part that ends by t, stopping if one of them stopped this sequence. */
	@Override
	public void update(float t) {
		float now = t * duration;
		while (current < actions.length && target != null) {
			CCAction action = actions[current];
			if (!currentStarted)
				action.start(target);
			currentStarted = true;
			float end = currentStart + action.getDuration();
			if (now < end) {
				action.update((now - currentStart) / action.getDuration());
				return;
			}
			currentStarted = false;
			action.update(1);
			action.stop();
			currentStart = end;
			current++;
		}
	}
}
