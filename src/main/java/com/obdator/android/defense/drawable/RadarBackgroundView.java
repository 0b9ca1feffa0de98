package com.obdator.android.defense.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obdator.android.defense.Enemy;
import com.obdator.android.defense.PowerUp;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The radar map of layout defense_game: its image, with a blip at radarX, radarY for each enemy
 * (red) and powerup (green) on it. The game changes the lists from its own thread, the view
 * draws them on the UI thread.
 */
public class RadarBackgroundView extends ImageView {
	private static final float kBlipRadius = 3;
	/**
	 * Copy-on-write lists let onDraw iterate a snapshot while the game thread adds or removes. A
	 * change during a draw never throws.
	 */
	private final CopyOnWriteArrayList<Enemy> enemies = new CopyOnWriteArrayList<Enemy>();
	private final CopyOnWriteArrayList<PowerUp> powerups = new CopyOnWriteArrayList<PowerUp>();
	private final Paint enemyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint powerupPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RadarBackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		enemyPaint.setColor(Color.RED);
		powerupPaint.setColor(Color.GREEN);
	}

	public void addEnemy(Enemy enemy) {
		enemies.add(enemy);
	}

	public void removeEnemy(Enemy enemy) {
		// Removes the first equal element only, so an enemy added twice keeps one blip.
		enemies.remove(enemy);
	}

	public void addPowerup(PowerUp powerup) {
		powerups.add(powerup);
	}

	public void removePowerup(PowerUp powerup) {
		powerups.remove(powerup);
	}

	/**
	 * Neither this nor the add and remove calls redraw the view. The blips change on its next
	 * draw.
	 */
	public void resetRadar() {
		enemies.clear();
		powerups.clear();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The image goes first, so the blips are drawn on top of it.
		super.onDraw(canvas);
		for (Enemy enemy : enemies)
			canvas.drawCircle(enemy.radarX, enemy.radarY, kBlipRadius, enemyPaint);
		for (PowerUp powerup : powerups)
			canvas.drawCircle(powerup.radarX, powerup.radarY, kBlipRadius, powerupPaint);
	}
}
