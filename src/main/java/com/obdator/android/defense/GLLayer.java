package com.obdator.android.defense;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.opengl.GLU;
import android.view.SurfaceHolder;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.opengl.GLSurfaceView;

public class GLLayer extends CCGLSurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback, GLSurfaceView.Renderer {
	
	FloatBuffer cubeBuff;
	FloatBuffer texBuff;
	int onDrawFrameCounter = 1;
	/**
	 * This holds a single texture name. It is recreated on every frame.
	 */
	int cameraTexture[]; // Stores the camera preview texture

	/**
	* Holds the greyscale (Y) bytes of the current camera frame, laid out in
	* rows of 256 bytes of which the first 240 are filled.
	*/

	byte [] glCameraFrame=new byte [256*256]; //size is 256x256

	static final float camObjCoord[] = {
		-2, -1.5f, 2, 2.0f, -1.5f, 2, -2.0f, 1.5f, 2, 2.0f, 1.5f, 2, //Front
		-2, -1.5f, -2, -2, 1.5f, -2, 2, -1.5f, -2, 2, 1.5f, -2, //Back
		-2, -1.5f, 2, -2, 1.5f, 2, -2, -1.5f, -2, -2, 1.5f, -2, //Left
		2, -1.5f, -2, 2, 1.5f, -2, 2, -1.5f, 2, 2, 1.5f, 2, //Right
		-2, 1.5f, 2, 2.0f, 1.5f, 2, -2, 1.5f, -2, 2, 1.5f, -2, //Top
		-2, -1.5f, 2, -2.0f, -1.5f, -2, 2, -1.5f, 2, 2, -1.5f, -2, //Bot
	};

	/** The initial texture coordinates */
	static final float camTexCoords[] = {
		0, 0, .9375f, 0, 0, .625f, .9375f, .625f, //Front
		.9375f, 0, .9375f, .625f, 0, 0, 0, .625f, //Back
		.9375f, 0, .9375f, .625f, 0, 0, 0, .625f, //Left
		.9375f, 0, .9375f, .625f, 0, 0, 0, .625f, //Right
		0, 0, .9375f, 0, 0, .625f, .9375f, .625f, //Top
		.9375f, 0, .9375f, .625f, 0, 0, 0, .625f, //Bot
	};

	/**
	* Sets up a transparent EGL configuration and registers this class as the
	* renderer.
	* @param context The {@link Context} to use
	*/
	public GLLayer(Context context) {
		super(context);
		// RGB 565 with an 8-bit alpha and a 16-bit depth buffer. The alpha channel, together with
		// the transparent holder format, lets views behind show through.
		this.setEGLConfigChooser(5,6,5,8,16,0); //Set Transparency here, before setRenderer is invoked
		setRenderer(this);
		this.getHolder().setFormat(PixelFormat.TRANSPARENT);

	}
	/**
	* Called when it is time to draw a new frame. Binds the latest camera
	* preview frame as a texture and then lets cocos2d draw the scene.
	*/
	public void onDrawFrame(GL10 gl) {
		onDrawFrameCounter++;
		gl.glEnable(GL10.GL_TEXTURE_2D); //Enable Texture Mapping
		// Clearing to alpha 0 each frame keeps the surface transparent wherever cocos2d draws
		// nothing.
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		
		//Bind the camera texture
		bindCameraTexture(gl);
		CCDirector.sharedDirector().onDrawFrame(gl);
	}
	/**
	* Called by the {@link GLSurfaceView.Renderer} when the dimensions of the
	* surface have changed. Sets the viewport, the projection and the camera.
	*/
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		gl.glViewport(0, 0, w, h);

		float ratio = (float) w / h;
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// The near plane is 1 and the far plane is 10. The eye at z=4.2 places the ±2 cube between
		// them.
		gl.glFrustumf(-ratio, ratio, -1, 1, 1, 10);
		
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		
		GLU.gluLookAt(gl, 0, 0, 4.2f, 0, 0, 0, 0, 1, 0);

		CCDirector.sharedDirector().onSurfaceChanged(gl, w, h);
	}
	/**
	* Called by the {@link GLSurfaceView.Renderer} when the surface is
	* created. It sets the background color, enables culling and depth test and
	* initializes our texture buffer as well as our vertices buffers.
	*/
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST); //Fast Perspective Calculations
		gl.glClearColor(0,0,0, 0); //This Will Clear The Background Color To Transparent
		
		gl.glEnable(GL10.GL_CULL_FACE);

		gl.glShadeModel(GL10.GL_SMOOTH); //Enable Smooth Shading

		gl.glEnable(GL10.GL_DEPTH_TEST);


		//Create our vertices buffer
		cubeBuff = makeFloatBuffer(camObjCoord);
		//Create our texture buffer
		texBuff = makeFloatBuffer(camTexCoords);


		// Client state and pointers are set once per surface and rely on the direct buffers built
		// just above.
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, cubeBuff);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		//Enable the texture state
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texBuff);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		CCDirector.sharedDirector().onSurfaceCreated(gl, config);
	}


	/**
	* Will bind the camera frame as a new texture to the surface.
	* @param gl
	*/
	void bindCameraTexture(GL10 gl)
	{    
		// onPreviewFrame writes glCameraFrame under the same instance lock.
		synchronized (this) 
		{
			if(cameraTexture==null)
			{
				cameraTexture = new int[1]; // Generate the texture pointer
			}
			else
			{
				// The previous frame's texture is deleted before a new one is generated, so
				// texture names do not pile up across frames.
				gl.glDeleteTextures(1, cameraTexture, 0);
			}
			gl.glGenTextures(1, cameraTexture, 0);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, cameraTexture[0]);

			// The upload is luminance only, 1 byte per texel, so 256*256 bytes exactly match the
			// buffer size.
			gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_LUMINANCE, 256, 256, 0,
			GL10.GL_LUMINANCE, GL10.GL_UNSIGNED_BYTE, ByteBuffer.wrap(glCameraFrame));

			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
			GL10.GL_LINEAR);
		}
	}

	public void onPreviewFrame(byte[] yuvs, Camera camera) {
		// Only the leading Y plane is read. The preview must supply at least 160*240 = 38400
		// bytes, or arraycopy throws.
		int i=0, yuvOffset=0, frameOffset=0;
		//Copy 160 rows of 240 luminance bytes into the 256-byte-wide texture buffer
		synchronized (this) {
			for(i=0; i<160; i++)
			{
				System.arraycopy(yuvs, yuvOffset, glCameraFrame, frameOffset,240);
				yuvOffset+=240;
				frameOffset+=256;
			}
		}
	}


	/**
	* This will be used to allocate and map a new float type buffer. The given
	* float data will be mapped into that buffer and can then be used like in
	* this example to store vertices or texture coordinates.
	* @param arr The float array to be mapped into the new buffer
	* @return The a reference to the new mapped buffer out of the given float data
	*/
	FloatBuffer makeFloatBuffer(float[] arr) {
		// This is a direct buffer in native byte order, as GL client arrays require, at 4 bytes
		// per float.
		ByteBuffer bb = ByteBuffer.allocateDirect(arr.length*4);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer fb = bb.asFloatBuffer();
		fb.put(arr);
		((Buffer) fb).position(0);
		return fb;
	}

	}
