// Stand-in for the org.cocos2d engine (not available from any registry): a sprite, a node showing
// one frame (texture and rectangle) and sized by it. Nothing is drawn.
package org.cocos2d.nodes;

import android.graphics.Bitmap;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;

public class CCSprite extends CCNode {
	private CCSpriteFrame frame;

	public static CCSprite sprite(String filepath) {
		return new CCSprite(filepath);
	}

	public static CCSprite sprite(String name, boolean isFrame) {
		return new CCSprite(name, isFrame);
	}

	public CCSprite() {
		this(new CCSpriteFrame(null, CGRect.make(0, 0, 0, 0)));
	}

	/** A frame from the frame cache, or else the whole of the texture file of that name. */
	public CCSprite(String name, boolean isFrame) {
		this(isFrame ? CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(name)
				: whole(CCTexture2D.fromAsset(name)));
	}

	public CCSprite(String filepath) {
		this(whole(CCTexture2D.fromAsset(filepath)));
	}

	public CCSprite(String filepath, CGRect rect) {
		this(new CCSpriteFrame(CCTexture2D.fromAsset(filepath), rect));
	}

	public CCSprite(CCTexture2D texture) {
		this(whole(texture));
	}

	public CCSprite(CCTexture2D texture, CGRect rect) {
		this(new CCSpriteFrame(texture, rect));
	}

	public CCSprite(Bitmap image, String key) {
		this(whole(CCTexture2D.fromBitmap(key, image)));
	}

	public CCSprite(CCSpriteSheet spriteSheet, CGRect rect) {
		this(new CCSpriteFrame(spriteSheet.texture, rect));
	}

	public CCSprite(CCSpriteFrame spriteFrame) {
		frame = spriteFrame;
		super.setContentSize(frame.rect.size);
		super.setAnchorPoint(0.5f, 0.5f);
	}

	private static CCSpriteFrame whole(CCTexture2D texture) {
		return new CCSpriteFrame(texture, CGRect.make(0, 0, texture.getWidth(), texture.getHeight()));
	}

	public CCSpriteFrame displayedFrame() {
		return frame;
	}

	public void setDisplayFrame(CCSpriteFrame spriteFrame) {
		frame = spriteFrame;
		setContentSize(frame.rect.size);
	}
}
