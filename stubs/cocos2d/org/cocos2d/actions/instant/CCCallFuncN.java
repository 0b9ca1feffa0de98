// Stand-in for the org.cocos2d engine (not available from any registry): calls a public method
// name(Object sender) of a target, the sender being the node that runs the action.
package org.cocos2d.actions.instant;

import java.lang.reflect.InvocationTargetException;

import org.cocos2d.actions.base.CCAction;

public class CCCallFuncN extends CCAction {
	private final Object callee;
	private final String selector;

	public static CCCallFuncN action(Object target, String selector) {
		return new CCCallFuncN(target, selector);
	}

	protected CCCallFuncN(Object target, String selector) {
		super(0);
		callee = target;
		this.selector = selector;
	}

	@Override
	public void update(float t) {
		try {
			callee.getClass().getMethod(selector, Object.class).invoke(callee, target);
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
					: new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
