// Stand-in for the org.cocos2d engine (not available from any registry): a node's camera. GL-free:
// it keeps its centre and eye for the game to read and set.
package org.cocos2d.opengl;

public class CCCamera {
	private final float[] center = { 0, 0, 0 };
	private final float[] eye = { 0, 0, 1 };

	public void getCenter(float[] x, float[] y, float[] z) {
		x[0] = center[0];
		y[0] = center[1];
		z[0] = center[2];
	}

	public void setCenter(float x, float y, float z) {
		center[0] = x;
		center[1] = y;
		center[2] = z;
	}

	public void getEye(float[] x, float[] y, float[] z) {
		x[0] = eye[0];
		y[0] = eye[1];
		z[0] = eye[2];
	}

	public void setEye(float x, float y, float z) {
		eye[0] = x;
		eye[1] = y;
		eye[2] = z;
	}
}
