// Stand-in for the org.cocos2d engine (not available from any registry): the director. GL-free:
// each frame of the attached view ticks the scheduled updates and the running actions.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.layers.CCScene;
import org.cocos2d.opengl.GLSurfaceView;
import org.cocos2d.types.CGSize;

public class CCDirector {
	private static CCDirector sharedDirector;

	public Activity theApp;
	private GLSurfaceView openGLView;
	private CCNode runningScene;
	private boolean landscape;
	private boolean paused;
	private double animationInterval = 1.0 / 60;
	private long lastFrame = -1;
	final ArrayList<CCAction> actions = new ArrayList<CCAction>();
	final ArrayList<CCNode> updates = new ArrayList<CCNode>();

	public static CCDirector sharedDirector() {
		if (sharedDirector == null)
			sharedDirector = new CCDirector();
		return sharedDirector;
	}

	public Activity getActivity() {
		return theApp;
	}

	public void attachInView(GLSurfaceView view) {
		openGLView = view;
	}

	public GLSurfaceView getOpenGLView() {
		return openGLView;
	}

	/** Nothing is drawn, so there is no frame-rate label to show. */
	public void setDisplayFPS(boolean display) {
	}

	/** The orientation only decides the window size, which setLandscape sets. */
	public void setDeviceOrientation(int orientation) {
	}

	public void setLandscape(boolean landscape) {
		this.landscape = landscape;
	}

	public void setAnimationInterval(double interval) {
		animationInterval = interval;
	}

	public double getAnimationInterval() {
		return animationInterval;
	}

	/** The attached view's size (the screen's until it is laid out), wider than high in landscape. */
	public CGSize winSize() {
		float width = openGLView.getWidth();
		float height = openGLView.getHeight();
		if (width == 0 || height == 0) {
			DisplayMetrics metrics = openGLView.getResources().getDisplayMetrics();
			width = metrics.widthPixels;
			height = metrics.heightPixels;
		}
		return landscape && width < height ? CGSize.make(height, width) : CGSize.make(width, height);
	}

	public CGSize displaySize() {
		return winSize();
	}

	public void runWithScene(CCScene scene) {
		runningScene = scene;
		lastFrame = -1;
		scene.onEnter();
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	/** Takes the scene down, stops everything still running and leaves the view. */
	public void end() {
		if (runningScene != null) {
			runningScene.onExit();
			runningScene.cleanup();
			runningScene = null;
		}
		actions.clear();
		updates.clear();
		openGLView = null;
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		lastFrame = -1;
	}

	/** The window size is read from the view itself. */
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	/** Unless paused, ticks the updates and actions by the time since the last frame. */
	public void onDrawFrame(GL10 gl) {
		long now = SystemClock.uptimeMillis();
		float dt = lastFrame < 0 ? 0 : (now - lastFrame) / 1000f;
		lastFrame = now;
		if (paused || runningScene == null)
			return;
		for (CCAction action : new ArrayList<CCAction>(actions)) {
			if (actions.contains(action) && action.getTarget().isRunning()) {
				action.step(dt);
				if (action.isDone() && actions.remove(action))
					action.stop();
			}
		}
		for (CCNode node : new ArrayList<CCNode>(updates))
			if (updates.contains(node) && node.isRunning())
				node.update(dt);
	}
}
