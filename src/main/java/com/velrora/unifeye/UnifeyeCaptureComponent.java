/*
 * Implements the image-capture interface it extends on top of a camera preview view. initialize
 * builds the view once, adds it to the activity's content when it has no parent, and copies the
 * preview size into mFrameSize for getFrameSize. startCapture and stopCapture switch the view's
 * preview callback on and off, and getCapturedImage pulls the next frame from the view. release
 * detaches and releases the view on the UI thread and clears it, so the next initialize builds a
 * new one; until initialize has succeeded, the capture calls only log or do nothing.
 */
package com.velrora.unifeye;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.velrora.unifeye.ndk.IImageCaptureComponent;
import com.velrora.unifeye.ndk.IUnifeyeMobileCallback;
import com.velrora.unifeye.ndk.ImageStruct;
import com.velrora.unifeye.ndk.Vector2di;

public final class UnifeyeCaptureComponent extends IImageCaptureComponent
{

    /**
     * Camera preview view
     */
    private UnifeyeCameraView mCameraView;

    /**
     * Context activity, used to add/remove views
     */
    private Activity mActivity;
    
    /**
     * Starts at 0x0 and is overwritten with the preview size on each successful initialize;
     * getFrameSize hands out this same object, so a caller holding it sees later updates.
     */
    private Vector2di mFrameSize;
    
    /**
     * One default-constructed frame, reused by every getCapturedImage call that has nothing to
     * return, so that method never returns null.
     */
    private ImageStruct mEmptyFrame;

    /**
     * Private, so instances come from createUnifeyeCaptureComponent; the identity hash in hex lets
     * log lines tell activity instances apart.
     */
    private UnifeyeCaptureComponent(Activity activity)
    {
        UnifeyeDebug.log(Log.DEBUG, "UnifeyeCaptureComponent context = " + activity
                + " == 0x" + Integer.toHexString(System.identityHashCode(activity)));
        mCameraView = null;
        mActivity = activity;
        
        mFrameSize = new Vector2di(0, 0);
        mEmptyFrame = new ImageStruct();
    }

    /**
     * Static factory that logs the new component with its getCPtr value, so the Java object can be
     * matched to its native pointer in the log.
     */
    @SuppressWarnings("unused")
    private static UnifeyeCaptureComponent createUnifeyeCaptureComponent(Activity activity)
    {
        UnifeyeDebug.log(Log.DEBUG, "UnifeyeCaptureComponent.createUnifeyeCaptureComponent");
        UnifeyeCaptureComponent ucc = new UnifeyeCaptureComponent(activity);
        UnifeyeDebug.log(Log.DEBUG, "UnifeyeCaptureComponent.Create: created ucc=" + ucc
                + " CPtr=" + String.format("0x%x", getCPtr(ucc)));
        return ucc;
    }

    /**
     * Returns false, after logging the message, if any step throws. The view is built only when
     * none exists, so a second call with another index or size keeps the existing view and only
     * re-reads its preview size.
     */
    @Override
    public boolean initialize(int cameraIndex, long width, long height)
    {
        UnifeyeDebug.log(Log.DEBUG, "UnifeyeCaptureComponent.initialize index="
                + cameraIndex + "; width=" + width + "; height=" + height);

        try
        {
            if (mCameraView == null)
            {
                mCameraView = new UnifeyeCameraView(mActivity, (int) width,
                        (int) height, cameraIndex);
            }
            if (mCameraView == null)
            {
                throw new Exception("unable to create camera view");
            }
            
            UnifeyeDebug.log(Log.DEBUG, "Adding camera view to the hierarchy...");
            // A reused view is already in the hierarchy and is not added again.
            if (mCameraView.getParent() == null)
                mActivity.addContentView(mCameraView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            
            // The frame size comes from the view's preview size, not from the requested width and
            // height.
            mFrameSize.setX(mCameraView.getPreviewWidth());
            mFrameSize.setY(mCameraView.getPreviewHeight());
        }
        catch (Exception e)
        {
            UnifeyeDebug.log(Log.ERROR,
                    "Error initializing capture: " + e.getMessage());
            return false;
        }
        UnifeyeDebug.log(Log.DEBUG, "UnifeyeCaptureComponent initialized");
        return true;
    }

    @Override
    public boolean initialize(int cameraIndex, long width)
    {
        // The height falls back to 240, as in the shorter overloads' 320x240.
        return initialize(cameraIndex, width, 240);
    }

    @Override
    public boolean initialize(int cameraIndex)
    {
        return initialize(cameraIndex, 320, 240);
    }

    @Override
    public boolean initialize()
    {
        return initialize(0, 320, 240);
    }

    /**
     * Returns before anything is released: removal, release and clearing of mCameraView run later
     * as a task on the UI thread, so the log line below may come first.
     */
    @Override
    public void release()
    {
        mActivity.runOnUiThread(new Runnable()
        {
            public void run() 
            {
                try
                {
                    if (mCameraView != null)
                    {
                        // The view was added with addContentView, so it is removed from the
                        // android.R.id.content container when that container is a ViewGroup.
                        View contentView = mActivity.findViewById(android.R.id.content);
                        if (contentView instanceof ViewGroup)
                        {
                            ((ViewGroup)contentView).removeView(mCameraView);
                        }
                        mCameraView.release();
                        // Clearing the field makes later capture calls log or skip, and makes the
                        // next initialize create a new view.
                        mCameraView = null;
                    }
                }
                catch( Exception e )
                {
                    UnifeyeDebug.log(Log.ERROR, "Error releasing capture component: " + e.getMessage());
                }
            }
        });
        UnifeyeDebug.log(Log.DEBUG, "UnifeyeCapture: component released ");
    }

    @Override
    public Vector2di getFrameSize()
    {
        return mFrameSize;
    }

    @Override
    public boolean startCapture()
    {
        UnifeyeDebug.log(Log.DEBUG, "UnifeyeCaptureComponent.startCapture");
        
        if( mCameraView != null )
        {
            mCameraView.enablePreviewCallback( true );
        }
        // Reports success even when there is no view and nothing was started.
        return true;
    }

    @Override
    public boolean stopCapture()
    {
        UnifeyeDebug.log(Log.DEBUG, "UnifeyeCaptureComponent.stopCapture");
        if (mCameraView != null)
        {
            mCameraView.enablePreviewCallback( false );
        }
        return true;
    }

    /**
     * Pausing and resuming do nothing and always report success.
     */
    @Override
    public boolean pauseCapture()
    {
        return true;
    }

    @Override
    public boolean resumeCapture()
    {
        return true;
    }

    @Override
    public ImageStruct getCapturedImage()
    {
        ImageStruct frame = null;
        
        if( mCameraView != null )
        {
            frame = mCameraView.getNextFrame();
        }
        else
        {
            UnifeyeDebug.log(Log.ERROR, "UnifeyeCaptureComponent.getCapturedImage: ERROR, no CameraView");
        }
            
        // With no view, or no frame from the view, mEmptyFrame is returned instead of null.
        if (frame == null)
        {
            frame = mEmptyFrame;
        }
        
        return frame;
    }

    /**
     * Without a view the request is dropped after a log line and the callback is not handed on.
     */
    @Override
    public void requestImage(IUnifeyeMobileCallback callback, String filepath, int width, int height)
    {
        UnifeyeDebug.log(Log.DEBUG, "UnifeyeCaptureComponent.requestImage: " + width + ", " + height);
        if (mCameraView != null)
        {
            mCameraView.setPictureCallback(callback, filepath, width, height);
        } else {
            UnifeyeDebug.log(Log.ERROR, "UnifeyeCaptureComponent.requestImage: ERROR, no CameraView");            
        }
    }
    
    /**
     * Without a view the focus mode is dropped, not kept for a later view.
     */
    @Override
    public void setFocusMode(int focusMode) 
    {
        UnifeyeDebug.log(Log.DEBUG, "UnifeyeCaptureComponent.setFocusMode: " + focusMode);
        if (mCameraView != null)
        {
            mCameraView.setFocusMode(focusMode);
        }
    };

}
