// Stand-in for the AR SDK's renderer view (the SDK ships it with its native library, which is not
// available). A plain SurfaceView: it passes its surface's life to the registered Callback and,
// while resumed with a surface, asks it for a frame on each animation tick. It draws nothing itself.
package com.velrora.unifeye;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.velrora.unifeye.ndk.Vector2di;

public class UnifeyeGLSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{
    public interface Callback
    {
        void onSurfaceCreated();

        void onSurfaceChanged();

        void onSurfaceDestroyed();

        void onDrawFrame();

        void onScreenshot(Bitmap bitmap);
    }

    private Callback mCallback;
    private boolean mHasSurface;
    private boolean mPaused;

    private final Runnable mFrame = new Runnable()
    {
        public void run()
        {
            if (mHasSurface && !mPaused && mCallback != null)
            {
                mCallback.onDrawFrame();
                postOnAnimation(this);
            }
        }
    };

    public UnifeyeGLSurfaceView(Context context)
    {
        super(context);
        getHolder().addCallback(this);
    }

    public void registerCallback(Callback callback)
    {
        mCallback = callback;
    }

    /**
     * Layout for a view showing a frame of the given size; with fitToScreen the size is scaled,
     * aspect kept, to fit the screen. MATCH_PARENT and WRAP_CONTENT pass as they are.
     */
    public FrameLayout.LayoutParams getLayoutParams(Vector2di size, boolean fitToScreen)
    {
        int width = size.getX();
        int height = size.getY();
        if (fitToScreen && width > 0 && height > 0)
        {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            float scale = Math.min((float) dm.widthPixels / width, (float) dm.heightPixels / height);
            width = Math.round(width * scale);
            height = Math.round(height * scale);
        }
        return new FrameLayout.LayoutParams(width, height);
    }

    public void onPause()
    {
        mPaused = true;
    }

    public void onResume()
    {
        mPaused = false;
        scheduleFrames();
    }

    private void scheduleFrames()
    {
        removeCallbacks(mFrame);
        postOnAnimation(mFrame);
    }

    public void surfaceCreated(SurfaceHolder holder)
    {
        mHasSurface = true;
        if (mCallback != null)
        {
            mCallback.onSurfaceCreated();
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        if (mCallback != null)
        {
            mCallback.onSurfaceChanged();
        }
        scheduleFrames();
    }

    public void surfaceDestroyed(SurfaceHolder holder)
    {
        mHasSurface = false;
        if (mCallback != null)
        {
            mCallback.onSurfaceDestroyed();
        }
    }
}
