// Stand-in for the org.cocos2d engine (not available from any registry): a scene, the root node
// the director runs, as large as the window.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCScene extends CCNode {
	public static CCScene node() {
		return new CCScene();
	}

	protected CCScene() {
		setContentSize(CCDirector.sharedDirector().winSize());
	}
}
