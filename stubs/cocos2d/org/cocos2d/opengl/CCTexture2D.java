// Stand-in for the org.cocos2d engine (not available from any registry): a texture. GL-free: an
// image of the assets (or a given bitmap) known by its size, loaded once per name.
package org.cocos2d.opengl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.cocos2d.nodes.CCDirector;

public class CCTexture2D {
	private static final HashMap<String, CCTexture2D> loaded = new HashMap<String, CCTexture2D>();
	private final float width;
	private final float height;

	private CCTexture2D(Bitmap image) {
		width = image.getWidth();
		height = image.getHeight();
	}

	public static CCTexture2D fromAsset(String file) {
		CCTexture2D texture = loaded.get(file);
		if (texture != null)
			return texture;
		try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(file)) {
			return fromBitmap(file, BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			throw new RuntimeException("Cannot read texture " + file, e);
		}
	}

	public static CCTexture2D fromBitmap(String key, Bitmap image) {
		CCTexture2D texture = new CCTexture2D(image);
		loaded.put(key, texture);
		return texture;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
