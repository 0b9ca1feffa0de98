// Stand-in for the org.cocos2d engine (not available from any registry): its GL surface view.
// GL-free: once laid out in a window the view calls its renderer's onSurfaceCreated and
// onSurfaceChanged, then onDrawFrame at the director's animation interval on the main looper,
// with a GL10 whose calls do nothing, until it leaves the window or the director leaves it.
package org.cocos2d.opengl;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCDirector;

public class GLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	public interface Renderer {
		void onSurfaceCreated(GL10 gl, EGLConfig config);

		void onSurfaceChanged(GL10 gl, int width, int height);

		void onDrawFrame(GL10 gl);
	}

	/** Every call returns nothing, zero or false. */
	private static final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, new InvocationHandler() {
				public Object invoke(Object proxy, Method method, Object[] args) {
					Class<?> type = method.getReturnType();
					return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
				}
			});

	private Renderer renderer;
	private boolean created;
	/**
	 * Frames are drawn on the main thread between other UI work, unlike the engine's view, which
	 * draws on a GL thread of its own.
	 */
	private final Runnable frame = new Runnable() {
		public void run() {
			CCDirector director = CCDirector.sharedDirector();
			if (director.getOpenGLView() != GLSurfaceView.this)
				return;
			renderer.onDrawFrame(gl);
			postDelayed(this, Math.round(director.getAnimationInterval() * 1000));
		}
	};

	public GLSurfaceView(Context context) {
		super(context);
	}

	/** There is no EGL configuration to choose. */
	public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize,
			int stencilSize) {
	}

	public void setRenderer(Renderer renderer) {
		this.renderer = renderer;
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		if (!created)
			renderer.onSurfaceCreated(gl, null);
		created = true;
		renderer.onSurfaceChanged(gl, width, height);
		removeCallbacks(frame);
		post(frame);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(frame);
		created = false;
		super.onDetachedFromWindow();
	}

	/** The surface plays no part: frames follow the view's size and window. */
	public void surfaceCreated(SurfaceHolder holder) {
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
