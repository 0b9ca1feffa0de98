// Stand-in for the org.cocos2d engine (not available from any registry): a layer of one colour
// and a given size (the colour is kept; nothing is drawn).
package org.cocos2d.layers;

import org.cocos2d.types.ccColor4B;

public class CCColorLayer extends CCLayer {
	protected ccColor4B color;

	protected CCColorLayer(ccColor4B color, float width, float height) {
		this.color = color;
		setContentSize(width, height);
	}
}
