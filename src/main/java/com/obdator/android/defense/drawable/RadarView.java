package com.obdator.android.defense.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The radar's sight of layout defense_game: its image, pointing up at angle 0, drawn turned
 * clockwise about the view's centre by the angle the player faces, as the radar's blips are.
 */
public class RadarView extends ImageView {
	private float angle;

	public RadarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** May be called off the UI thread, by the sensor handlers of the game. */
	public void rotateToAngle(float angle) {
		this.angle = angle;
		// postInvalidate works from any thread; invalidate would need the UI thread.
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Restore undoes the turn, so nothing drawn after the image is rotated.
		canvas.save();
		// Degrees, clockwise, about the view's centre.
		canvas.rotate(angle, getWidth() / 2f, getHeight() / 2f);
		super.onDraw(canvas);
		canvas.restore();
	}
}
