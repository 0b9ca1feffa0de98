/*
 * Turns touch events on a view into drag, rotate and pinch edits of registered 3D geometries. On
 * touch-down, objects are selected by hit test and group, or all at once, and each selected
 * GestureObject records its offset to the touched point, its rotation and its scale at that
 * moment. Later moves set translation, rotation or scale relative to those references, so changes
 * do not build up from one event to the next. One-finger moves drag; once a second pointer lands,
 * the distance and angle between the two fingers are stored, and later moves are compared against
 * them to choose rotate or scale. Lifting a secondary pointer ends two-finger mode, and lifting
 * the last finger clears every selection.
 */
package com.velrora.tools.gesture;

import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.velrora.unifeye.UnifeyeDebug;
import com.velrora.unifeye.ndk.IUnifeyeMobile;
import com.velrora.unifeye.ndk.IUnifeyeMobileGeometry;
import com.velrora.unifeye.ndk.Vector2d;
import com.velrora.unifeye.ndk.Vector3d;
import com.velrora.unifeye.ndk.Vector4d;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Gesture handler for translation, rotation and pinch gesture 
 *
 * Right now this is very versatile, but pretty slow, in practice a new
 * handler class should be derived with very specific requirements.
 */
public final class GesturesHandler implements View.OnTouchListener
{
	public static final int GESTURE_DRAG = 1;
	/**
	 * Flags are distinct bits (1, 2, 4), so they can be ORed into the mask given to
	 * enableGestures.
	 */
	public static final int GESTURE_ROTATE = GESTURE_DRAG << 1;
	public static final int GESTURE_PINCH = GESTURE_ROTATE << 1;
	/**
	 * 255 sets every low bit, so each of the three flag tests in onTouch passes.
	 */
	public static final int GESTURE_ALL = 255;
	
	private ArrayList<GestureObject> mObjects;
	private IUnifeyeMobile mMobileSDK;
	private int mGesturesEnabled;
	/**
	 * When true, touch-down hit-tests objects; when false, every registered object is selected on
	 * each touch-down.
	 */
	private boolean mSelectionEnabled;
	/**
	 * Passed to GestureObject.setRotation, where 'x', 'y' or 'z' in either case picks the axis;
	 * any other char gives zero rotation.
	 */
	private char mRotationAxis;
	
	/**
	 * True only while two pointers are down and started more than 10 px apart; it switches
	 * ACTION_MOVE from dragging to rotate/pinch.
	 */
	private boolean mPointerDown;
	// distance between two pointers in screen coordinates
	private float mDistance;
	
	// angle (in radians) between two pointers
	private double mRotation;

	public GesturesHandler(IUnifeyeMobile mobileSDK)
	{
		mObjects = new ArrayList<GestureObject>();
		mMobileSDK = mobileSDK;			
		mGesturesEnabled = GESTURE_ALL;
		mSelectionEnabled = true;
		mRotationAxis = 'z';
		
		reset();
	}
	
	public void reset()
	{
		// Also drops all registered objects, so addObject must be called again afterwards.
		mObjects.clear();
		mPointerDown = false;
		mDistance = 0;
		mRotation = 0;
	}
	
	public void enableGestures(int gestures)
	{
		mGesturesEnabled = gestures;
	}
	
	public void enableSelection(boolean enable)
	{
		mSelectionEnabled = enable;
	}

	public void setRotationAxis(char rotationAxis)
	{
		mRotationAxis = rotationAxis;
	}
	
	/**
	 * Selecting one object on touch-down also selects every object with the same group number.
	 */
	public void addObject(IUnifeyeMobileGeometry geometry, int group, boolean selectionEnabled)
	{
		mObjects.add(new GestureObject(geometry, group, selectionEnabled));
	}

	/**
	 * One geometry plus the reference state captured at selection; the set methods only act while
	 * it is selected.
	 */
	private final class GestureObject
	{		
		private IUnifeyeMobileGeometry mGeometry;
		private int mGroup;
		private boolean mSelected;
		private boolean mSelectionEnabled;

		/**
		 * Offset from the object's translation to the touched 3D point, kept so dragging does not
		 * snap the object's origin under the finger.
		 */
		private float mReferenceOffsetX;
		private float mReferenceOffsetY;
		private float mReferenceOffsetZ;
		private Vector4d mReferenceRotation;
		private Vector3d mReferenceScale;
		
		public GestureObject(IUnifeyeMobileGeometry geometry, int group, boolean selectionEnabled)
		{
			mGeometry = geometry;
			mGroup = group;
			mSelectionEnabled = selectionEnabled;
			UnifeyeDebug.log("GestureObject: " + geometry);
			reset();
		}
		
		/**
		 * The object is selected only if the hit-tested geometry equals this one, and a miss
		 * clears any earlier selection.
		 */
		public synchronized boolean select(IUnifeyeMobile mobileSDK, int x, int y)
		{
			if(mSelectionEnabled)
			{
				IUnifeyeMobileGeometry geo = mobileSDK.getGeometryFromScreenCoordinates(x, y, true);
				mSelected = mGeometry.equals(geo);
				UnifeyeDebug.log("Geometry selected: " + mSelected);
								
				if(mSelected)
				{
					setSelected(mobileSDK, x, y);
				}
				
				return mSelected;
			}
			
			return false;
		}
		
		/**
		 * Also called by selectAllObjects without a hit test, so the offset is then measured from
		 * wherever the finger landed.
		 */
		public synchronized void setSelected(IUnifeyeMobile mobileSDK, int x, int y)
		{
			// position in model's coordinate system set
	    	Vector3d t = mGeometry.getMoveTranslation();
			
			// object space position of the point selected on screen
			Vector3d p = mobileSDK.get3DPositionFromScreenCoordinates(mGeometry.getCos(), new Vector2d(x, y));

			// difference between the two
			mReferenceOffsetX = p.getX() - t.getX();
			// Example: a touch mapped to p=(5,2,0) with t=(3,1,0) stores offset (2,1,0); a later
			// point at (7,2,0) then gives translation (5,1,0).
			mReferenceOffsetY = p.getY() - t.getY();
			mReferenceOffsetZ = p.getZ() - t.getZ();
			
			// also store the rotation and scale
			mReferenceRotation = mGeometry.getMoveRotation();
	    	mReferenceScale = mGeometry.getMoveScale();
			
			mSelected = true;
		}
		
		public synchronized void reset()
		{
			mSelected = false;
		}
		
		public synchronized boolean isSelected()
		{
			return mSelected;
		}
		
		public int getGroup()
		{
			return mGroup;
		}
		
		public void setTranslationfromScreen(IUnifeyeMobile mobileSDK, int x, int y)
		{
			if(isSelected())
			{
				// re-compute position depending on current finger location on screen
		    	Vector3d position = mMobileSDK.get3DPositionFromScreenCoordinates(mGeometry.getCos(), new Vector2d(x, y));
		    	position.setX(position.getX() - mReferenceOffsetX);
		    	position.setY(position.getY() - mReferenceOffsetY);
		    	position.setZ(position.getZ() - mReferenceOffsetZ);
				
				mGeometry.setMoveTranslation(position);
			}
		}
		
		public void setRotation(float angle, char axis)
		{
			if(isSelected())
			{
				// The angle passed is the total since the second pointer went down, so the
				// reference rotation is restored first to keep turns from compounding across move
				// events.
				mGeometry.setMoveRotation(mReferenceRotation);

				float x = (axis == 'x' || axis == 'X') ? -angle : 0;
				float y = (axis == 'y' || axis == 'Y') ? -angle : 0;
				float z = (axis == 'z' || axis == 'Z') ? -angle : 0;
				
				mGeometry.setMoveRotation(new Vector3d(x, y, z), true);
			}
		}
		
		/**
		 * Scale multiplies the reference scale on every axis, e.g. reference (1,1,1) with fingers
		 * spreading from 100 to 150 px gives (1.5,1.5,1.5).
		 */
		public void setScale(float scale)
		{
			if(isSelected())
			{
				mGeometry.setMoveScale(new Vector3d(scale * mReferenceScale.getX(),
						scale * mReferenceScale.getY(),
						scale * mReferenceScale.getZ()));
			}
		}
	}

	/**
	 * The hit object is in its own group, so it is selected again here, recomputing the same
	 * references.
	 */
	private void selectAllObjects(int group, int x, int y)
	{
		UnifeyeDebug.log("Selecting all objects in group: " + group);
		Iterator<GestureObject> itr = mObjects.iterator();
		while(itr.hasNext())
		{
			GestureObject obj = itr.next();
			
			if(obj.getGroup() == group)
			{
				obj.setSelected(mMobileSDK, x, y);
			}
		}
	}
	
	private void selectAllObjects(int x, int y)
	{
		UnifeyeDebug.log("Selecting all objects...");
		Iterator<GestureObject> itr = mObjects.iterator();
		while(itr.hasNext())
		{
			GestureObject obj = itr.next();
			obj.setSelected(mMobileSDK, x, y);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Position of the first pointer, truncated to whole pixels.
		final int x = (int)event.getX();
		final int y = (int)event.getY();
						
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			if(mSelectionEnabled)
			{
				boolean selected = false;
				Iterator<GestureObject> itr = mObjects.iterator();
	    		// Stops at the first hit, so list order decides which of several overlapping
	    		// objects wins.
	    		while(itr.hasNext() && !selected)
	    		{
	    			GestureObject obj = itr.next();
	    			selected = obj.select(mMobileSDK, x, y);
	    			if(selected)
	    				selectAllObjects(obj.getGroup(), x, y);
	    		}
			}
			else
			{
    			selectAllObjects(x, y);
			}
		}
		else if(event.getAction() == MotionEvent.ACTION_UP)
		{
			// After this, moves have no effect until the next touch-down selects objects again.
			Iterator<GestureObject> itr = mObjects.iterator();
			while(itr.hasNext())
			{
				itr.next().reset();
			}
		}
		else if(event.getAction() == MotionEvent.ACTION_MOVE)
		{
			if(mPointerDown)
			{
				// Pointer 0 minus pointer 1, the same order used when the start values were
				// stored, so the angles and distances compare like with like.
				float dx = event.getX(0) - event.getX(1);
				float dy = event.getY(0) - event.getY(1);
				
				// check whether rotate gesture is enabled
				boolean rotationDone = false;
				if((mGesturesEnabled & GESTURE_ROTATE) == GESTURE_ROTATE)
				{
					// total rotation of the currently pinched fingers
					double rotation = Math.atan2(dy, dx) - mRotation;
					// Kept within ±180 degrees, so a pinch across atan2's ±180 line stays a small turn.
					if (rotation > Math.PI)
						rotation -= 2 * Math.PI;
					else if (rotation < -Math.PI)
						rotation += 2 * Math.PI;
					UnifeyeDebug.log(Log.DEBUG, "Rotation: " + Math.toDegrees(rotation));
					
					// the first gesture is the winner
					rotationDone = true;
					// With pinch also enabled, a turn under 10 degrees counts as a pinch: e.g. 6
					// degrees falls through to scaling, while 15 degrees rotates and skips scaling
					// for this event.
					if((mGesturesEnabled & GESTURE_PINCH) == GESTURE_PINCH &&
							Math.abs(rotation) < Math.toRadians(10))
					{
						rotationDone = false;
					}

					if(rotationDone)
					{
						Iterator<GestureObject> itr = mObjects.iterator();
			    		while(itr.hasNext())
			    		{
			    			GestureObject obj = itr.next();
			    			obj.setRotation((float)rotation, mRotationAxis);
			    		}						
					}
				}
				
				if(!rotationDone && (mGesturesEnabled & GESTURE_PINCH) == GESTURE_PINCH)
				{
					// current distance between the two fingers
					float distance = FloatMath.sqrt(dx * dx + dy * dy);

					// and scale based on how much the distance changed since the second pointer went down
					if(distance > 10) // do nothing if distance is too small
					{
						// mDistance was above 10 when stored, so it is never zero here; e.g. 200 /
						// 100 = 2 doubles the reference scale.
						float scale = distance / mDistance;
						
						Iterator<GestureObject> itr = mObjects.iterator();
			    		while(itr.hasNext())
			    		{
			    			GestureObject obj = itr.next();
			    			obj.setScale(scale);
			    		}
					}
				}
			}
			else
			{
				// Every selected object follows the first pointer; unselected ones ignore the
				// call.
				if((mGesturesEnabled & GESTURE_DRAG) == GESTURE_DRAG)
				{
					Iterator<GestureObject> itr = mObjects.iterator();
		    		while(itr.hasNext())
		    		{
		    			GestureObject obj = itr.next();
		    			obj.setTranslationfromScreen(mMobileSDK, x, y);
		    		}
				}
			}			
		}
		else if(event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN)
		{
			// store state only if we're not already pinching/rotating
			if(!mPointerDown && event.getPointerCount() == 2)
			{				
				UnifeyeDebug.log(Log.DEBUG, "Pointer 2 down");
				// When neither pinch nor rotate is enabled, mPointerDown stays false, so
				// two-finger moves keep dragging by the first pointer.
				if(((mGesturesEnabled & GESTURE_PINCH) == GESTURE_PINCH) ||
						(mGesturesEnabled & GESTURE_ROTATE) == GESTURE_ROTATE)
				{
					float dx = event.getX(0) - event.getX(1);
					float dy = event.getY(0) - event.getY(1);
					float distance = FloatMath.sqrt(dx * dx + dy * dy);
					
					// start pinching only if the two pointers are more than 10 px apart
					if(distance > 10)
					{
						mDistance = distance;
						// Start angle, subtracted from later atan2 values to get the total turn.
						mRotation = Math.atan2(dy, dx);
						mPointerDown = true;
					}
				}
			}
		}
		else if(event.getActionMasked() == MotionEvent.ACTION_POINTER_UP)
		{
			UnifeyeDebug.log(Log.DEBUG, "Pointer 2 up");
				
			// stop pinching once a pointer is lifted
			mPointerDown = false;
		}

		return true;
	}

	/**
	 * Euclidean distance between two points, the same formula onTouch computes inline.
	 */
	static final float distanceBetween(float x0, float y0, float x1, float y1)
	{
		final float dx = x0 - x1;
		final float dy = y0 - y1;
		return FloatMath.sqrt(dx * dx + dy * dy);
	}
}
