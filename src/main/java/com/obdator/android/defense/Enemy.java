/*
 * Base sprite for enemies: it tracks hit points, direction and a depth value that GameWorld maps
 * to and from the sprite's scale. Actions, animations and sounds are stored in maps keyed by an
 * enum name plus suffixName, filled by setupAnimationsSounds. startWalking runs a saved looping
 * animation and records it in currentRepeat. startMoving reads currentRepeat to pick a target and
 * chains enemyMoveFinished, which switches the walking type and calls startMoving again, so the
 * enemy patrols back and forth. update derives angle, depth and radar coordinates from the current
 * sprite state, and explodeEnemy stops everything and plays an explosion chosen from the last
 * walking type.
 */
package com.obdator.android.defense;

import android.graphics.Bitmap;
import android.util.FloatMath;
import android.util.Log;

import com.obdator.android.defense.utilities.GameWorld;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class Enemy extends CCSprite {
	public static final int kStartingHitPoints =  4;

	public static final int kLevelOneEnemyDelay = 10;
	public static final int kLevelOneActionDelay = 5;
	
	public static final int kLevelOneSkitterFullDistanceDelay = 12;
	public static final int kLevelOneMechanicFullDistanceDelay = 22;

	public static final int kMaxDistance = 100;

	public static final int kMinDistance = 0;

	public static final int kDistanceForDoubleDamage = 10;

	public static final int kMinDistanceMechanicDamage = 100;

	public static final int kMinDistanceSkitterDamage = 20;

	public static final int kStartingFrontDistance = 100;

	public static final int kStartingSideToSideDistance = 70;
	
	public static final int kHitPointsPerAttack = 5;
	public static double kAnglesPerFrame = 0.0;
	public static int kDistanceBetweenFiring = 20;
	public static final int kAnglesPerSecond = 5;
	
	public static double kDurationOfFiring = 1.5;
	
	/**
	 * An anchor of (0.5, 0.5) is the sprite's centre, so scaling and positioning are measured from
	 * the middle.
	 */
	public static final CGPoint kEnemyAnchorPoint = CGPoint.make(0.5f, 0.5f); 
	

	public enum AnimationType{
		FRONT, LEFT, RIGHT, 
		FRONT_SHOOT, LEFT_SHOOT, RIGHT_SHOOT, 
		JUMP,
		EXPLODE_FRONT1, EXPLODE_FRONT2, EXPLODE_FRONT3, EXPLODE_FRONT4,
		EXPLODE_RIGHT, EXPLODE_LEFT, EXPLODE
	};
	
	
	public enum RepeatType{
		FRONT, LEFT, RIGHT,
		FRONT_SHOOT, LEFT_SHOOT, RIGHT_SHOOT,
		JUMP, 
		EXPLODE_FRONT1, EXPLODE_FRONT2, EXPLODE_FRONT3, EXPLODE_FRONT4, EXPLODE_RIGHT, EXPLODE_LEFT, EXPLODE
	};
	
	public enum ActionType{
		MOVE_LEFT, MOVE_RIGHT, MOVE_FORWARD
	};
	
	public boolean isAlive;
	
	
	public RepeatType currentRepeat;
	public CCRepeatForever walkingAction = null;
	
	public AnimationType currentAnimation;

	public ActionType currentDirection;
	public int distance;
	
	public int actionSpeed;
	public int speed;
	
	public int enemyId;
	
	/**
	 * Appended to every enum name to form map keys, so FRONT gives "FRONTEnemy"; changing it
	 * changes every key used afterwards.
	 */
	public String suffixName = "Enemy";

	
	public CCAnimation animationAction = null;
	public CCAction currentAction = null;
	
	public CCSpriteFrameCache spriteFrameCache;
	
	public GameEngine gameEngine;
	public SoundEngine sharedEngine;

	public CCSpriteSheet currentSpriteSheet = null;
		
	public HashMap<String, CCAction> repeatDict;
	public HashMap<String, CCAnimation> animationDict;
	public HashMap<String, CCAction> actionDict;
	/**
	 * Repeat and animation sounds share this map, and same-named types such as FRONT in both enums
	 * produce the same key, so one entry replaces the other.
	 */
	public HashMap<String, Integer> soundDict;
	
	public float radarX;
	public float radarY;
	public float enemyAngle;
	
	/**
	 * Depth value: setWorldPosition turns it into a scale, and update recomputes it from the
	 * scale.
	 */
	public float worldPosition;
	
	/**
	 * Upper bound for the random explosion pick; it must be at least 1 for nextInt, and only
	 * results 0 to 3 have a matching case.
	 */
	public int frontExplosionCount = 1;

	/**
	 * Decremented once per overlapping call to isHitAndDead.
	 */
	public int hitPoints = 5;
	
	public boolean showAlternateView;
	
	public Enemy (Bitmap image, String key) {
		super(image, key);
		initialize();
	}

	public Enemy() {
		super();
		initialize();
	}
	
	/**
	 * hitPoints is assigned before initialize, replacing the default of 5.
	 */
	public Enemy(int hitPoints) {
		super();
		this.hitPoints = hitPoints;
		initialize();
	}

	public Enemy(CCTexture2D texture) {
		super(texture);
		initialize();
	}

	public Enemy(CCTexture2D texture, CGRect rect) {
		super(texture, rect);
		initialize();
	}
	
	public Enemy (CCSpriteFrame spriteFrame) {
		super(spriteFrame);
		initialize();
	}

	public Enemy(String spriteFrameName, boolean isFrame) {
		super(spriteFrameName, isFrame);
		initialize();
	}

	public Enemy(String spriteFrameName, boolean isFrame, int hitPoints) {
		super(spriteFrameName, isFrame);
		this.hitPoints = hitPoints;
	}

	public Enemy(String filepath) {
		super(filepath);
		initialize();
	}

	public Enemy(String filepath, CGRect rect) {
		super(filepath, rect);
		initialize();
	}

	public Enemy(CCSpriteSheet spritesheet, CGRect rect) {
		super(spritesheet, rect);
		initialize();
	}

	/**
	 * The maps are created before setupAnimationsSounds so that an override of that hook can fill
	 * them.
	 */
	public void initialize() {
		gameEngine = GameEngine.getInstance();
		sharedEngine =	SoundEngine.sharedEngine();
		
		spriteFrameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
		
		repeatDict = new HashMap<String, CCAction>();
		actionDict = new HashMap<String, CCAction>();
		animationDict = new HashMap<String, CCAnimation>();
		soundDict = new HashMap<String, Integer>();
		
		isAlive = true;
		setupAnimationsSounds();
		
		setAnchorPoint(kEnemyAnchorPoint);
	}

	/**
	 * Keeps the sheet so that removeEnemyChild can detach the sprite from the same parent;
	 * removeEnemyChild needs this to have been called first.
	 */
	public void addEnemyChild(CCSpriteSheet spriteSheet) {
		currentSpriteSheet =  spriteSheet;
		currentSpriteSheet.addChild(this);
	}
	
	public void removeEnemyChild() {
		// The true argument asks cocos2d to clean up the node's running actions as it is removed.
		this.currentSpriteSheet.removeChild(this, true);
	
	}
	
	public void setupAnimationsSounds() {
	}
	
	public void walkForward() {
	}
	
	public void walkLeft(boolean isReversing) {	
	}

	public void walkRight(boolean isReversing) {
	}
	
	public float getPositionFromScale(float scale) {
		return GameWorld.scaleToDepth(scale);
	}
	
	public void setWorldPosition(float location) {
		worldPosition = location;
		float newScale = GameWorld.depthToScale(location);
		setScale(newScale);
	}
	
	
	/**
	 * Does nothing while currentRepeat is null. Left and right types aim x at the world edge and
	 * move there over 25 seconds. Front types set a depth target by subclass, and when that
	 * differs from the current depth the sprite scales to 1.0 over 15 seconds instead. For
	 * example, with LEFT at x = 300, only x changes, so the CCMoveTo branch runs toward
	 * kWorldMinX.
	 */
	public void startMoving(boolean isReversing) {
		float startingXPos = getPosition().x;
		float startingYPos = getPosition().y;
		float startingZPos = worldPosition;
		float endPosX = startingXPos;
		float endPosY = startingYPos;
		float endPosZ = startingZPos;
		
		if (currentRepeat != null) {
			switch (currentRepeat) {
			case LEFT:
			case LEFT_SHOOT:
				endPosX = GameWorld.kWorldMinX;
			    currentDirection = ActionType.MOVE_LEFT;
				break;
			case RIGHT:
			case RIGHT_SHOOT:
				endPosX = GameWorld.kWorldMaxX;
				currentDirection = ActionType.MOVE_RIGHT;
				break;
			case FRONT:
			case FRONT_SHOOT:
				currentDirection = ActionType.MOVE_FORWARD;
				if (this instanceof Skitter)
					endPosZ =  GameWorld.minDepthSkitter;
				else
					endPosZ =  GameWorld.minDepthMechanic;
			default:
				break;
			}
			// CCCallFuncN finds the callback by this method name, so renaming enemyMoveFinished
			// breaks the move loop.
			CCCallFuncN actionMoveDone = CCCallFuncN.action( this,"enemyMoveFinished");
			CCSequence moveAction = null;
			if (endPosZ != startingZPos) {
				CCScaleTo scale = CCScaleTo.action(15.0f, 1.0f);
				moveAction = CCSequence.actions(scale, actionMoveDone);
			}
			else {
				CCMoveTo move = CCMoveTo.action(25.0f, CGPoint.make(endPosX, endPosY));
				moveAction = CCSequence.actions( move, actionMoveDone );
			}
			 runAction(moveAction);
			 currentAction = moveAction;
		}
	}
	
	/**
	 * LEFT becomes RIGHT_SHOOT and LEFT_SHOOT becomes RIGHT, so each pass flips direction and
	 * alternates the shooting animation. If the new repeat action is missing, startWalking leaves
	 * currentRepeat unchanged and the next move repeats the old direction.
	 */
	public void enemyMoveFinished(Object sender) {
		Enemy enemy = (Enemy) sender;
		switch (currentRepeat) {
		case LEFT:
			startWalking(RepeatType.RIGHT_SHOOT);
			break;
		case RIGHT:
			startWalking(RepeatType.LEFT_SHOOT);
			break;
		case LEFT_SHOOT:
			startWalking(RepeatType.RIGHT);
			break;
		case RIGHT_SHOOT:
			startWalking(RepeatType.LEFT);
			break;
		default:
			break;
		}
		startMoving(false);
	}
	
	/**
	 * The angle and depth come from the sprite's current x and scale, which running actions keep
	 * changing, so this should be called every frame before the radar is read.
	 */
	public void update() {
		enemyAngle = GameWorld.worldXToAngle(getPosition().x);
		worldPosition = GameWorld.scaleToDepth(getScale());
		
		calculateRadarXY();
	}
	
	
	public CGSize getSize() {
		return getContentSize();
	}

	/**
	 * The previous loop is stopped first so that two walking animations never run together. When
	 * no action is saved, currentRepeat keeps its old value. The cast holds because
	 * saveRepeatAction only accepts CCRepeatForever.
	 */
	public void startWalking(RepeatType type) {
		stopWalking();
		Log.i(toString(), "startWalking " + type.toString()); 
		String key = repeatTypeString(type);
		if (key == null) {
			Log.i("Error", "No action string found");
		}
		else {
			CCAction action = repeatDict.get(key);
			if (action != null) {
				runAction(action);
				walkingAction = (CCRepeatForever)action;
				currentRepeat = type;
			}
			else {
				Log.i("Error", "No action found");
			}
		}
	}
	
	public void stopWalking() {
		if (walkingAction != null) {
			stopAction(walkingAction);
			walkingAction = null;
		}
	}
	
	/**
	 * Stops only the last movement sequence; the walking animation keeps running.
	 */
	public void stopMoving() {
		if (currentAction != null) {
			stopAction(currentAction);
			currentAction = null;
		}
	}
	
	//Runs the saved animation for the type, falling back to the first front explosion
	public void runEnemyAction(AnimationType animType) {
		CCAnimation anim = animationDict.get(animationTypeString(animType));
		if (anim == null) {
			anim = animationDict.get(animationTypeString(AnimationType.EXPLODE_FRONT1));
		}
		if (anim != null) {
			// The false flag leaves the sprite on the animation's last frame instead of restoring
			// the original frame.
			runAction(CCAnimate.action(anim, false));
		}
	}
	
	public void explodeEnemy() {
		isAlive = false;
		// This also cancels a pending enemyMoveFinished callback, which ends the patrol loop.
		stopAllActions();
		DefenseEngine defEngine = (DefenseEngine) CCDirector.sharedDirector().getActivity();
		if (defEngine != null) {
			defEngine.radarBackgroundView.removeEnemy(this);
		}
		if (currentRepeat == null) {
			Log.i("Enemy", "In Explode, no currentRepeat");
			runEnemyAction(AnimationType.EXPLODE_FRONT1);
		}
		else {
			switch (currentRepeat) {
			case FRONT:
			case FRONT_SHOOT:
				// nextInt returns 0 to count minus 1: with a count of 1 the result is always
				// EXPLODE_FRONT1, and with 4 any of the four front explosions can play.
				int explodeNumber = GameEngine.randomGenerator.nextInt(frontExplosionCount);
				switch(explodeNumber){
					case 0: runEnemyAction(AnimationType.EXPLODE_FRONT1);
							break;
					case 1: runEnemyAction(AnimationType.EXPLODE_FRONT2);
							break;
					case 2: runEnemyAction(AnimationType.EXPLODE_FRONT3);
							break;
					case 3: runEnemyAction(AnimationType.EXPLODE_FRONT4);
							break;
				}
				
				break;
			case RIGHT:
			case RIGHT_SHOOT:
				runEnemyAction(AnimationType.EXPLODE_RIGHT);
				break;
			case LEFT:
			case LEFT_SHOOT:
				runEnemyAction(AnimationType.EXPLODE_LEFT);
				break;
			case JUMP:
				explodeNumber = GameEngine.randomGenerator.nextInt(frontExplosionCount);
				switch(explodeNumber){
					case 0: runEnemyAction(AnimationType.EXPLODE_FRONT1);
							break;
					case 1: runEnemyAction(AnimationType.EXPLODE_FRONT2);
							break;
					case 2: runEnemyAction(AnimationType.EXPLODE_FRONT3);
							break;
					case 3: runEnemyAction(AnimationType.EXPLODE_FRONT4);
							break;
				}
				break;
			default:
				break;
			}
		}
	}
	
	//Call this when you want to see if our projectile hit our sprite
	public boolean isHitAndDead(CGRect projectileRect) {
		boolean isHit = false;
		boolean isDead = false;
		
		CGRect enemyRect = getBoundingBox();
		isHit = CGRect.intersects( projectileRect, enemyRect );
		if (isHit)
			hitPoints--;
		if (hitPoints <= 0)
			isDead = true;
		return isDead;
	}
	
	//Call this when you want to see if projectile is within the enemy's bounding box
	public boolean isOnScreen(CGRect projectileRect) {
		boolean isOnScreen = false;
		CGRect enemyRect = getBoundingBox();
		isOnScreen = CGRect.intersects( projectileRect, enemyRect );
		return isOnScreen;
	}
	
	public void saveRepeatAction(CCRepeatForever action, RepeatType type) {
		repeatDict.put(repeatTypeString(type), action);
	}
	
	public void saveRepeatSound(int sound, RepeatType type) {
		soundDict.put(repeatTypeString(type), new Integer(sound));
	}
	
	public void saveAnimation(CCAnimation action, AnimationType type) {
		animationDict.put(animationTypeString(type), action);
	}
	
	public void saveAnimationSound(int sound, AnimationType type) {
		soundDict.put(animationTypeString(type), new Integer(sound));
	}
	
	public void saveAction(CCAction action, ActionType type) {
		actionDict.put(actionTypeString(type), action);		
	}
	
	
	public CCAction getRepeatAction(RepeatType type) {
		return repeatDict.get(repeatTypeString(type));
		
	}
	
	/**
	 * Returns -1 when no sound is saved for the type.
	 */
	public int getRepeatSound(RepeatType type) {
		int soundId = -1;
		Integer soundInt = soundDict.get(repeatTypeString(type));
		if (soundInt != null)
			soundId = soundInt.intValue();
		return soundId;
		
	}
	
	public CCAnimation getAnimation(AnimationType type) {
		return animationDict.get(animationTypeString(type));
		
	}
	
	public int getAnimationSound(AnimationType type) {
		int soundId = -1;
		Integer soundInt = soundDict.get(animationTypeString(type));
		if (soundInt != null)
			soundId = soundInt.intValue();
		return soundId;		
	}
	
	public CCAction getAction(ActionType type) {
		return actionDict.get(actionTypeString(type));
		
	}
	
	/**
	 * Frame names are filebase plus a four-digit index plus ".png", so filebase "walk_" with 3
	 * frames looks up walk_0000.png to walk_0002.png. Frames missing from the cache are skipped,
	 * so the animation can be shorter than requested or empty. The result is not stored; callers
	 * pass it to saveAnimation.
	 */
	public CCAnimation creatAnimation(String filebase, int frameNumber, AnimationType type) {
		float kTime = 0.13f;
		ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();
		DecimalFormat counter = new DecimalFormat("0000");
		String fileName =null;
		for (int i=0; i < frameNumber; i++) {
			fileName = filebase + counter.format(i) +".png";
			CCSpriteFrame frame = spriteFrameCache.spriteFrameByName(fileName);
			if (frame != null)
				animFrames.add(frame);
		}	 
		return CCAnimation.animation(animationTypeString(type), kTime, animFrames );
	
	}
	
	public String repeatTypeString(RepeatType type) {
		return type.toString() + suffixName;
	}
	
	public String animationTypeString(AnimationType type) {
		return type.toString() + suffixName;
	}
	
	public String actionTypeString(ActionType type) {
		return type.toString() + suffixName;
	}
	
	
	/**
	 * Default behaviour for the hooks below is to do nothing or return false.
	 */
	public boolean didAttack() {
		return false;
	}
	
	public void setActionSpeedInSeconds(int seconds) {}
	
	public void setSpeedInSecondsToTravelTotalDistance(int seconds) {}
	

	public void move() {}
	
	/**
	 * The radius shrinks with depth as a fraction of maxDepth. The sine of the angle gives the x
	 * offset and the cosine the y offset, and y is subtracted so that angle 0 sits above the
	 * centre at kRadarRadius + 2. For example, at half of maxDepth and 90 degrees, the x offset is
	 * half the radius and the y offset is 0.
	 */
	public void calculateRadarXY() {
		
		float radius = GameWorld.kRadarRadius;
		radius = radius * (worldPosition/ GameWorld.maxDepth);
		int offsetX = Math.round(FloatMath.sin((float) Math.toRadians(enemyAngle)) * radius);
		int offsetY = Math.round(FloatMath.cos((float) Math.toRadians(enemyAngle)) * radius);
		
		radarX = (int)GameWorld.kRadarRadius  +2 + offsetX;
		radarY = (int)GameWorld.kRadarRadius  +2 - offsetY;
	}
}
