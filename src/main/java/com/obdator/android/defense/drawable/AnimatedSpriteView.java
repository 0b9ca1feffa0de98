package com.obdator.android.defense.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the frames of a sprite sheet drawable one after another.
 */
public class AnimatedSpriteView extends ImageView {

	public interface SpriteViewListener {
		void onAnimationComplete();
	}
	
	private Bitmap sheet;
	private int rows;
	private int columns;
	private int frames;
	private SpriteViewListener listener;
	
	public AnimatedSpriteView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Uses the drawable as a sheet of the given number of frames, laid out in rows from left to right
	 * and top to bottom, and shows its first frame.
	 */
	public void setImageResource(int resId, int rows, int frames) {
		this.sheet = BitmapFactory.decodeResource(getResources(), resId);
		this.rows = rows;
		// Rounds up, so every frame has a column. With 10 frames in 3 rows: (10 + 2) / 3 = 4
		// columns, and the last row is partly empty.
		this.columns = (frames + rows - 1) / rows;
		this.frames = frames;
		showFrame(0);
	}
	
	public void setSpriteViewListener(SpriteViewListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Steps through every frame over the duration, then tells the listener. Callable from any thread.
	 */
	public void startAnimation(int durationMs) {
		// setImageResource must run first: with frames still 0 this divides by zero. Integer
		// division: 1000 ms over 30 frames gives 33 ms each.
		final long frameDelay = durationMs / frames;
		post(new Runnable() {
			// Each animation keeps its own counter, so starting another does not reset this one.
			private int next = 0;
			
			public void run() {
				if (next < frames) {
					showFrame(next++);
					postDelayed(this, frameDelay);
				} else if (listener != null) {
					listener.onAnimationComplete();
				}
			}
		});
	}
	
	private void showFrame(int frame) {
		// Frame 5 of a 4-column sheet sits at column 5 % 4 = 1, row 5 / 4 = 1.
		int width = sheet.getWidth() / columns;
		int height = sheet.getHeight() / rows;
		setImageBitmap(Bitmap.createBitmap(sheet, (frame % columns) * width, (frame / columns) * height, width, height));
	}
}
