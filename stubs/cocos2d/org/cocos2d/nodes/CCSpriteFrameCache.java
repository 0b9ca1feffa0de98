// Stand-in for the org.cocos2d engine (not available from any registry): the sprite frame cache,
// filled from plist files in the assets (frames dict of name -> dict with "frame" = "{{x,y},{w,h}}"),
// each plist cutting the texture of the same name ending in .png.
package org.cocos2d.nodes;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;
import org.xmlpull.v1.XmlPullParser;

public class CCSpriteFrameCache {
	private static CCSpriteFrameCache sharedCache;
	private final HashMap<String, CCSpriteFrame> frames = new HashMap<String, CCSpriteFrame>();

	public static CCSpriteFrameCache sharedSpriteFrameCache() {
		if (sharedCache == null)
			sharedCache = new CCSpriteFrameCache();
		return sharedCache;
	}

	@SuppressWarnings("unchecked")
	public void addSpriteFrames(String plist) {
		CCTexture2D texture = CCTexture2D.fromAsset(plist.replaceAll("\\.plist$", ".png"));
		try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(plist)) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, null);
			// Only each frame's "frame" rectangle is read: offset, original size and rotation are
			// ignored, unlike the engine, which applies them to the frame.
			parser.nextTag();
			parser.nextTag();
			Map<String, Object> root = (Map<String, Object>) read(parser);
			for (Map.Entry<String, Object> entry : ((Map<String, Object>) root.get("frames")).entrySet()) {
				String[] rect = ((String) ((Map<String, Object>) entry.getValue()).get("frame"))
						.replaceAll("[{}\\s]", "").split(",");
				frames.put(entry.getKey(), new CCSpriteFrame(texture, CGRect.make(Float.parseFloat(rect[0]),
						Float.parseFloat(rect[1]), Float.parseFloat(rect[2]), Float.parseFloat(rect[3]))));
			}
		} catch (Exception e) {
			throw new RuntimeException("Cannot read sprite frames from " + plist, e);
		}
	}

	/** Null when no plist added a frame of that name. */
	public CCSpriteFrame spriteFrameByName(String name) {
		return frames.get(name);
	}

	/** Reads the plist value whose start tag the parser is on, leaving it on the end tag. */
	private static Object read(XmlPullParser parser) throws Exception {
		String tag = parser.getName();
		if (tag.equals("dict")) {
			HashMap<String, Object> dict = new HashMap<String, Object>();
			while (parser.nextTag() == XmlPullParser.START_TAG) {
				String key = parser.nextText();
				parser.nextTag();
				dict.put(key, read(parser));
			}
			return dict;
		}
		if (tag.equals("array")) {
			ArrayList<Object> array = new ArrayList<Object>();
			while (parser.nextTag() == XmlPullParser.START_TAG)
				array.add(read(parser));
			return array;
		}
		if (tag.equals("true") || tag.equals("false")) {
			parser.nextTag();
			return Boolean.valueOf(tag);
		}
		return parser.nextText();
	}
}
