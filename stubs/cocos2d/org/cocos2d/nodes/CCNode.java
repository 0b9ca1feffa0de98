// Stand-in for the org.cocos2d engine (not available from any registry): a node of the scene
// graph. Nothing is drawn; position, anchor, size, scale and the tree are kept for the game's rules.
package org.cocos2d.nodes;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.opengl.CCCamera;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCNode {
	private final CGPoint position = CGPoint.make(0, 0);
	private final CGPoint anchorPoint = CGPoint.make(0, 0);
	private final CGSize contentSize = CGSize.make(0, 0);
	private float scale = 1;
	private boolean visible = true;
	private boolean running;
	private int tag;
	private int zOrder;
	private CCCamera camera;
	private final ArrayList<CCNode> children = new ArrayList<CCNode>();
	int updatePriority;

	public CGPoint getPosition() {
		return CGPoint.make(position.x, position.y);
	}

	public void setPosition(CGPoint point) {
		position.x = point.x;
		position.y = point.y;
	}

	public void setPosition(float x, float y) {
		setPosition(CGPoint.make(x, y));
	}

	/** The anchor, 0..1 of the content size, is the point of the node that sits at its position. */
	public void setAnchorPoint(CGPoint point) {
		setAnchorPoint(point.x, point.y);
	}

	public void setAnchorPoint(float x, float y) {
		anchorPoint.x = x;
		anchorPoint.y = y;
	}

	public CGSize getContentSize() {
		return CGSize.make(contentSize.width, contentSize.height);
	}

	public void setContentSize(CGSize size) {
		setContentSize(size.width, size.height);
	}

	public void setContentSize(float width, float height) {
		contentSize.width = width;
		contentSize.height = height;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public boolean isRunning() {
		return running;
	}

	/** The scaled content size placed by the anchor, in the parent's space. */
	public CGRect getBoundingBox() {
		float width = contentSize.width * scale;
		float height = contentSize.height * scale;
		return CGRect.make(position.x - anchorPoint.x * width, position.y - anchorPoint.y * height, width, height);
	}

	public CCCamera getCamera() {
		if (camera == null)
			camera = new CCCamera();
		return camera;
	}

	public void addChild(CCNode child) {
		addChild(child, 0);
	}

	/** Children stay sorted by z order; a child joining a running node enters with it. */
	public void addChild(CCNode child, int z) {
		int i = children.size();
		while (i > 0 && children.get(i - 1).zOrder > z)
			i--;
		child.zOrder = z;
		children.add(i, child);
		if (running)
			child.onEnter();
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (!children.remove(child))
			return;
		if (running)
			child.onExit();
		if (cleanup)
			child.cleanup();
	}

	public void removeAllChildren(boolean cleanup) {
		for (CCNode child : new ArrayList<CCNode>(children))
			removeChild(child, cleanup);
	}

	public void onEnter() {
		running = true;
		for (CCNode child : new ArrayList<CCNode>(children))
			child.onEnter();
	}

	public void onExit() {
		running = false;
		for (CCNode child : new ArrayList<CCNode>(children))
			child.onExit();
	}

	/** Stops the actions and updates of this node and its children. */
	void cleanup() {
		stopAllActions();
		unscheduleUpdate();
		for (CCNode child : children)
			child.cleanup();
	}

	/** The action advances on the director's ticks while this node is running. */
	public CCAction runAction(CCAction action) {
		action.start(this);
		CCDirector.sharedDirector().actions.add(action);
		return action;
	}

	public void stopAction(CCAction action) {
		if (CCDirector.sharedDirector().actions.remove(action))
			action.stop();
	}

	public void stopAllActions() {
		for (CCAction action : new ArrayList<CCAction>(CCDirector.sharedDirector().actions))
			if (action.getTarget() == this)
				stopAction(action);
	}

	/** update(dt) is called on each tick while this node is running, lower priorities first. */
	public void scheduleUpdate(int priority) {
		ArrayList<CCNode> updates = CCDirector.sharedDirector().updates;
		updates.remove(this);
		updatePriority = priority;
		int i = updates.size();
		while (i > 0 && updates.get(i - 1).updatePriority > priority)
			i--;
		updates.add(i, this);
	}

	public void unscheduleUpdate() {
		CCDirector.sharedDirector().updates.remove(this);
	}

	public void update(float dt) {
	}
}
