// Stand-in for the org.cocos2d engine (not available from any registry): a sprite sheet, a node
// whose children are sprites cut from one texture.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;

public class CCSpriteSheet extends CCNode {
	final CCTexture2D texture;

	public static CCSpriteSheet spriteSheet(String fileImage) {
		return new CCSpriteSheet(CCTexture2D.fromAsset(fileImage));
	}

	protected CCSpriteSheet(CCTexture2D texture) {
		this.texture = texture;
	}
}
