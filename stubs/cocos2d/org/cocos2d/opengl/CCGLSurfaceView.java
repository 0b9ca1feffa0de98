// Stand-in for the org.cocos2d engine (not available from any registry): the view the director
// is attached to (see GLSurfaceView; no GL, no touch handling).
package org.cocos2d.opengl;

import android.content.Context;

public class CCGLSurfaceView extends GLSurfaceView {
	public CCGLSurfaceView(Context context) {
		super(context);
	}
}
