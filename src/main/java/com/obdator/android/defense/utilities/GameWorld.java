package com.obdator.android.defense.utilities;

import com.obdator.android.defense.Enemy;
import com.obdator.android.defense.GameEngine;
import com.obdator.android.defense.PowerUp;

import java.util.Random;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * The game's world geometry. The world is 4320 points wide for the full 360 degrees, angle 0 at
 * x 0, from -180 degrees at the left edge to 180 at the right; four background panels of 90
 * degrees each show it, with one more at each end for the view past the edges. Depth runs from the viewer (0) to maxDepth, the radar's rim, and
 * a sprite is drawn at the scale 10 / depth, full size at depth 10, where enemies are close.
 */
public class GameWorld {
	/**
	 * Float division: 12 points per degree.
	 */
	public static final float kPointsPerDegree = 4320 / 360f;
	/**
	 * 90 × 12 = 1080 points per panel.
	 */
	public static final float kWorldPanelWidth = 90 * kPointsPerDegree;

	/**
	 * -180 × 12 = -2160; the right edge at 272 is 2160.
	 */
	public static final float kWorldMinX = -180 * kPointsPerDegree;
	public static final float kWorldMaxX = 180 * kPointsPerDegree;
	// Enemies may walk the whole world, at heights within the 320 points of the landscape screen
	// that the hit strip of GameEngine.getCenterRect covers.
	public static final float kWorldEnemyMinX = kWorldMinX;
	public static final float kWorldEnemyMaxX = kWorldMaxX;
	public static final float kWorldEnemyMinY = 0;
	public static final float kWorldEnemyMaxY = 320;

	/**
	 * (−2160 + 2160) / 2 = 0 across, (0 + 320) / 2 = 160 up.
	 */
	public static final CGPoint kWorldMidPoint = CGPoint.make((kWorldEnemyMinX + kWorldEnemyMaxX) / 2,
			(kWorldEnemyMinY + kWorldEnemyMaxY) / 2);
	public static final CGPoint kWorldStartPoint = CGPoint.make(0, 0);
	// Anchor points: the centre, and the middle of the bottom edge.
	public static final CGPoint kCenterPoint = CGPoint.make(0.5f, 0.5f);
	public static final CGPoint kCenterBottomPoint = CGPoint.make(0.5f, 0);

	// Forward walkers start at the front distance, side walkers at the side to side distance; all
	// come as close as the distance for double damage, where they are full size.
	public static final float maxDepth = Enemy.kMaxDistance;
	/**
	 * Each pair gives the depth range getRandomEnemyPosition draws from for that kind of sprite.
	 */
	public static final float maxDepthMechanic = Enemy.kStartingFrontDistance;
	public static final float maxDepthSideMechanic = Enemy.kStartingSideToSideDistance;
	public static final float minDepthMechanic = Enemy.kDistanceForDoubleDamage;
	public static final float maxDepthSkitter = Enemy.kStartingSideToSideDistance;
	public static final float minDepthSkitter = Enemy.kDistanceForDoubleDamage;
	public static final float maxDepthPowerup = PowerUp.kMaxDistance;
	public static final float minDepthPowerup = PowerUp.kMinDistance;

	/** Half the width of the radar view, in pixels; set by GameEngine from the view's layout. */
	public static float kRadarRadius = 0;

	public static float worldXToAngle(float x) {
		return x / kPointsPerDegree;
	}

	public static float worldAngleToX(float angle) {
		return angle * kPointsPerDegree;
	}

	/**
	 * Scale is 1 at the double-damage distance and 0.5 at twice it. Depth 0 gives infinity.
	 */
	public static float depthToScale(float depth) {
		return Enemy.kDistanceForDoubleDamage / depth;
	}

	/**
	 * The inverse of depthToScale: scale 0.5 gives twice the double-damage distance.
	 */
	public static float scaleToDepth(float scale) {
		return Enemy.kDistanceForDoubleDamage / scale;
	}

	/**
	 * A random place for a sprite of the given size, handed back in x[0], y[0] and depth[0]: a
	 * depth from mnDepth to mxDepth, and a point where the sprite lies within the enemies' area at
	 * the scale it will have, full size for one that walks forward, else the scale of its depth.
	 */
	public static void getRandomEnemyPosition(float[] x, float[] y, float[] depth, CGSize size,
			boolean isForward, float mxDepth, float mnDepth) {
		// Draws from the game's one shared generator.
		Random random = GameEngine.randomGenerator;
		// Uniform from mnDepth up to, but not including, mxDepth. Note the argument order: the
		// maximum comes first.
		depth[0] = mnDepth + random.nextFloat() * (mxDepth - mnDepth);
		// A forward walker comes up to full size, so it is placed by its full size. Any other
		// sprite is placed by the size it has at its depth.
		float scale = isForward ? 1 : depthToScale(depth[0]);
		float width = size.width * scale;
		float height = size.height * scale;
		// The centre stays half a width inside each edge. A 100-point-wide sprite lands between
		// −2110 and 2110.
		x[0] = kWorldEnemyMinX + width / 2 + random.nextFloat() * (kWorldEnemyMaxX - kWorldEnemyMinX - width);
		y[0] = kWorldEnemyMinY + height / 2 + random.nextFloat() * (kWorldEnemyMaxY - kWorldEnemyMinY - height);
	}
}
