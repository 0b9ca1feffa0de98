/*
 * Drives one skitter enemy: it builds its death, walk and jump clips, picks a random start spot,
 * then chains cocos2d actions whose named callbacks (via CCCallFuncN) start each next phase.
 * Forward walkers alternate four walk cycles with four jump cycles, and each jump phase ends in a
 * hit on the player; side walkers pace between the world's min and max X, stepping nearer at each
 * turn. The level-zero variant plays one scripted approach, then hides and marks itself dead. The
 * static lastSkitter is shared by all instances so that consecutive spawns take different
 * directions.
 */
package com.obdator.android.defense;

import android.content.Context;
import android.util.Log;

import com.obdator.android.defense.utilities.GameWorld;

import java.util.Calendar;
import java.util.HashMap;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;

public class Skitter extends Enemy{
	/**
	 * Starts at 2 (the walkForward case), so the first normal skitter can only walk left or right.
	 */
	private static int lastSkitter = 2;
	CCRepeat walkSome = null;
	CCRepeat jumpSome = null;
	/**
	 * Flipped on every updateWalkForward call; true means the phase just queued was a jump, so the
	 * next one is a walk.
	 */
	boolean jumping = false;
	Context mContext = CCDirector.sharedDirector().getActivity().getApplicationContext();
	/**
	 * Switched between the walk and jump sound resources as the phase changes.
	 */
	private int soundEffect=R.raw.skitter_walk;
	
	/**
	 * Set by sequenceStart and read by sequenceComplete to time the level-zero sequence.
	 */
	private long start;
	private boolean levelZeroSkitter = false;
	
	/**
	 * Unlike the other constructors, this one does not call initialize itself.
	 */
	public Skitter() {
		super("skitter_walk_front_15fps.0000.png",true);
	}

	public Skitter(int hp) {
		super("skitter_walk_front_15fps.0000.png",true,hp);
		hitPoints = hp;
		initialize();
	}
	
	public Skitter(boolean isLevelZero) {
		// The level-zero skitter gets 100000 hit points.
		super("skitter_walk_front_15fps.0000.png",true,100000);
		// Must be set before initialize, which branches on it.
		levelZeroSkitter = isLevelZero;
		isAlive = true;
		initialize();
	}
	@Override
	public void initialize() {
		suffixName = "Skitter";
	    setTag(GameEngine.kSkitterTag);
	    sharedEngine = SoundEngine.sharedEngine();

	    spriteFrameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
	    repeatDict = new HashMap<>();
	    actionDict = new HashMap<>();
	    animationDict = new HashMap<>();
	    // Has to run before any walk method, since those fetch clips through getAnimation.
	    setupAnimationsSounds();
	    this.setAnchorPoint(kEnemyAnchorPoint);
	    if(!levelZeroSkitter){
	    	// pick a direction different from the previous skitter's
	    	int direction = GameEngine.randomGenerator.nextInt(3) ;
	    	// Redraws until it differs from the last direction, e.g. with lastSkitter 2 only 0 or
	    	// 1 is accepted.
	    	while(direction==lastSkitter){
	    		direction = GameEngine.randomGenerator.nextInt(3) ;
	    	}
	    	// Places the skitter at a random spot and depth first, because the walk methods
	    	// measure their distance from the current position.
	    	setPosition();
	    	switch(direction) {
	           case 0:
	        	   walkLeft(false);
	        	   break;
	           case 1:
	               walkRight(false);
	               break;
	           case 2:
	        	   walkForward();
	        	   break;
	    	}
	    	lastSkitter = direction;
	    }else{
	    	this.startLevelZeroSequence();
	    }
	}
	
	public void startLevelZeroSequence(){
		Log.i("FS", "Start Skitter Sequence");
		worldPosition = GameWorld.maxDepth;
	    setScale(GameWorld.depthToScale(worldPosition));
	    CCAnimation walkAnim = getAnimation(AnimationType.FRONT);
	    CCAnimation jumpAnim = getAnimation(AnimationType.JUMP);
	    walkSome = CCRepeat.action (CCAnimate.action(walkAnim, true),18);
	    // Grows to scale 4 over 4 s, then to 6 over 0.8 s; this runs alongside the move and the
	    // animation sequences below.
	    this.runAction(CCSequence.actions(
	    	CCScaleTo.action(4,4), 
	    	CCScaleTo.action(.8f, 6)
	    	));
	 
	    this.runAction(CCSequence.actions(
	    	CCRepeat.action(4.05f), 
	    	CCMoveTo.action(.3f,CGPoint.make(400,1000))	
	    	));
	    // The two callbacks bracket the clip chain, so the logged time is the real playback length
	    // of the walk and jump clips.
	    this.runAction(CCSequence.actions(
	    		    CCCallFuncN.action(this, "sequenceStart"),
		    		CCRepeat.action(CCAnimate.action(walkAnim, true),4),
		    	    CCRepeat.action(CCAnimate.action(jumpAnim, true),1),
		    	    CCRepeat.action(CCAnimate.action(walkAnim, true),1),
		    	    CCRepeat.action(CCAnimate.action(jumpAnim, true),1),
		    	    CCCallFuncN.action(this, "sequenceComplete")
		    	    ));
	}
	
	public void sequenceStart(Object sender){
		start = Calendar.getInstance().getTimeInMillis();
	}
	
	public void sequenceComplete(Object sender){
		long end = Calendar.getInstance().getTimeInMillis();
		long elapsedTime = end - start;
		Log.i("FS", "Finish Skitter Sequence in " + elapsedTime + "ms");
		 this.setVisible(false);
		   // Clearing isAlive after hiding marks the scripted skitter as finished.
		   isAlive=false;
	}
	
	@Override
	public void walkForward(){
		// The scale-up runs in parallel with the walk cycles, since each runAction starts its own
		// sequence.
		CCScaleTo scaleUp = CCScaleTo.action((float) GameEngine.actionDuration,1);
		CCCallFuncN actionWalkForwardDone = CCCallFuncN.action(this, "finishWalkForward");	    
	    CCAnimation walkAnim = getAnimation(AnimationType.FRONT);
	    CCAnimation jumpAnim = getAnimation(AnimationType.JUMP);
	    walkSome = CCRepeat.action(CCAnimate.action(walkAnim, true),4);
	    jumpSome = CCRepeat.action(CCAnimate.action(jumpAnim, true),4);
	    CCCallFuncN actionMoveDone = CCCallFuncN.action(this, "updateWalkForward");	    
	    CCSequence actions = CCSequence.actions(scaleUp, actionWalkForwardDone);
	    this.runAction(actions);
	    // Four walk cycles, then updateWalkForward starts the walk/jump alternation.
	    actions = CCSequence.actions(walkSome, actionMoveDone);
	    this.runAction(actions);
		soundEffect=R.raw.skitter_walk;
	}
	public void updateWalkForward(Object sender){
		CCCallFuncN actionMoveDone = CCCallFuncN.action(this, "updateWalkForward");	    
		CCCallFuncN actionShootingDone = CCCallFuncN.action(this, "shootingWalkForwardDone");	    
	    CCAnimation walkAnim = getAnimation(AnimationType.FRONT);
	    CCAnimation jumpAnim = getAnimation(AnimationType.JUMP);
	    CCSequence actions;
	    // Each call queues itself again at the end, so the loop only stops when the actions are
	    // stopped. A jump phase also calls shootingWalkForwardDone before looping, so the player
	    // is hit once per jump phase.
	    if(this.jumping){
	        walkSome = CCRepeat.action(CCAnimate.action(walkAnim, true),4);
	    	actions = CCSequence.actions(walkSome, actionMoveDone);
	        this.runAction(actions);
	        soundEffect=R.raw.skitter_walk;
	        this.jumping = false;
	    }else{
	    	jumpSome = CCRepeat.action(CCAnimate.action(jumpAnim, true),4);
	        actions = CCSequence.actions(jumpSome, actionShootingDone, actionMoveDone);
	        this.runAction(actions);
	        soundEffect=R.raw.skitter_jump;
	        jumping = true;
	    }
	   
	}
	public void shootingWalkForwardDone(Object sender){

		// Being within kDistanceForDoubleDamage is passed to userHit as the close flag.
		boolean close = worldPosition<=kDistanceForDoubleDamage;
		// The engine reference is fetched lazily on the first hit.
		if(gameEngine==null){
			gameEngine = GameEngine.getInstance();
		}
		gameEngine.userHit(close);
	}
    public void finishWalkForward(Object sender){
    	
    }

    @Override
    public void walkLeft(boolean forward){
    	// Targets the world's minimum X at the current height. The time is distance divided by
    	// kPointsPerDegree (degrees), then by kAnglesPerSecond; e.g. 300 points at 10 per degree
    	// gives 30 degrees, which at 15 per second takes 2 s.
    	CGPoint to = CGPoint.make(GameWorld.kWorldEnemyMinX, this.getPosition().y);
    	float distance = CGPoint.ccpDistance(this.getPosition(),to);
    	float degreeChange = distance/GameWorld.kPointsPerDegree;
    	float duration = Math.abs(degreeChange/kAnglesPerSecond);
    	
    	// On a turn, depth drops by 0.1 but is clamped at minDepthSkitter; with a minimum of 0.2,
    	// a depth of 0.25 becomes 0.2, not 0.15.
    	if(forward && this.worldPosition>GameWorld.minDepthSkitter) this.setWorldPosition(Math.max(GameWorld.minDepthSkitter, worldPosition -.1f));
    	CCMoveTo move = CCMoveTo.action(duration, to);
    		
	    CCCallFuncN actionMoveToDone = CCCallFuncN.action(this, "finishWalkLeft");
	    CCAnimation walkAnim = getAnimation(AnimationType.LEFT);
	    
	    // The walk clip loops forever beside the move; only stopAllActions in the finish callback
	    // ends it.
	    CCRepeatForever walkAlways = CCRepeatForever.action(CCAnimate.action(walkAnim, true));
	    CCSequence actions = CCSequence.actions(move, actionMoveToDone);
	    this.runAction(actions);
	    this.runAction(walkAlways);
	}
	public void finishWalkLeft(Object sender){
		// Stopping everything first keeps the left-walk loop from playing under the new right-walk
		// loop.
		this.stopAllActions();
    	walkRight(true);
	}
	@Override
	public void walkRight(boolean forward){
		// Mirror of walkLeft toward the world's maximum X, using the same duration and depth-step
		// rules.
		CGPoint to = CGPoint.make(GameWorld.kWorldEnemyMaxX, this.getPosition().y);
    	float distance = CGPoint.ccpDistance(this.getPosition(),to);
    	float degreeChange = distance/GameWorld.kPointsPerDegree;
    	float duration = Math.abs(degreeChange/kAnglesPerSecond);
		if(forward && this.worldPosition>GameWorld.minDepthSkitter) this.setWorldPosition(Math.max(GameWorld.minDepthSkitter, worldPosition -.1f));
    	CCMoveTo move = CCMoveTo.action(duration, to);
	    	
	    CCCallFuncN actionMoveToDone = CCCallFuncN.action(this, "finishWalkRight");
	    CCAnimation walkAnim = getAnimation(AnimationType.RIGHT);	    
	    getAnimation(AnimationType.JUMP);
	    CCRepeatForever walkAlways = CCRepeatForever.action(CCAnimate.action(walkAnim, true));
	    CCSequence actions = CCSequence.actions(move, actionMoveToDone);
	    this.runAction(actions);
	    soundEffect=R.raw.skitter_walk;
	    this.runAction(walkAlways);
	}
	/**
	 * Each arrival at an edge turns the skitter around, so side walkers pace back and forth and
	 * move nearer on every turn.
	 */
	public void finishWalkRight(Object sender){
    	this.stopAllActions();
    	walkLeft(true);
    }
    @Override
    public void setPosition(CGPoint pos) {
        super.setPosition(pos);
        // Keeps enemyAngle in step with the screen X before update() runs.
        enemyAngle = GameWorld.worldXToAngle(pos.x);
        update();
    }
    /**
     * Random placement within the skitter depth range. It calls super.setPosition, so enemyAngle
     * is not recomputed from x on this path.
     */
    public void setPosition(){
    	   // One-element arrays act as out-parameters that getRandomEnemyPosition fills.
    	   float[] x = new float[1];
    	   float[] y = new float[1];
    	   float[] depth = new float[1];
    	   float mnDepth = GameWorld.minDepthSkitter;
    	   float mxDepth = GameWorld.maxDepthSkitter;
    	   	   
    	   // The maximum depth is passed before the minimum.
    	   GameWorld.getRandomEnemyPosition(x, y, depth, getContentSize(),false, mxDepth, mnDepth);
           CGPoint pos = CGPoint.make(x[0], y[0]);
           super.setPosition(pos);
           setWorldPosition(depth[0]);
           update();
       
    }

	@Override
	public void setupAnimationsSounds() {
		
		super.setupAnimationsSounds();
		CCAnimation anim;
		CCRepeatForever forever;
		 // Two front death clips are set up below, EXPLODE_FRONT1 and EXPLODE_FRONT2.
		 frontExplosionCount = 2;
		 // Each block builds a clip from a frame-name prefix and frame count, stores it, and
		 // stores a looping version under the matching RepeatType.
		 anim = creatAnimation("skitter_death_01_15fps.", 30, AnimationType.EXPLODE_FRONT1);
		 saveAnimation(anim, AnimationType.EXPLODE_FRONT1);
		 forever = CCRepeatForever.action(CCAnimate.action(anim, true));
		 saveRepeatAction(forever, RepeatType.EXPLODE_FRONT1);
		 
		 anim = creatAnimation("skitter_death_02_15fps.", 29, AnimationType.EXPLODE_FRONT2);
		 saveAnimation(anim, AnimationType.EXPLODE_FRONT2);
		 forever = CCRepeatForever.action(CCAnimate.action(anim, true));
		 saveRepeatAction(forever, RepeatType.EXPLODE_FRONT2);
		 
		 anim = creatAnimation("skitter_death_left_01_15fps.", 23, AnimationType.EXPLODE_LEFT);
		 saveAnimation(anim, AnimationType.EXPLODE_LEFT);
		 forever = CCRepeatForever.action(CCAnimate.action(anim, true));
		 saveRepeatAction(forever, RepeatType.EXPLODE_LEFT);
		 
		 anim = creatAnimation("skitter_death_right_01_15fps.", 11, AnimationType.EXPLODE_RIGHT);
		 saveAnimation(anim, AnimationType.EXPLODE_RIGHT);
		 forever = CCRepeatForever.action(CCAnimate.action(anim, true));
		 saveRepeatAction(forever, RepeatType.EXPLODE_RIGHT);
		 
		 anim = creatAnimation("skitter_walk_front_15fps.", 8, AnimationType.FRONT);
		 saveAnimation(anim, AnimationType.FRONT);
		 forever = CCRepeatForever.action(CCAnimate.action(anim, true));
		 saveRepeatAction(forever, RepeatType.FRONT);
		 
		 anim = creatAnimation("skitter_walk_left_15fps.", 8, AnimationType.LEFT);
		 saveAnimation(anim, AnimationType.LEFT);
		 forever = CCRepeatForever.action(CCAnimate.action(anim, true));
		 saveRepeatAction(forever, RepeatType.LEFT);
		 
		 anim = creatAnimation("skitter_walk_right_15fps.", 8, AnimationType.RIGHT);
		 saveAnimation(anim, AnimationType.RIGHT);
		 forever = CCRepeatForever.action(CCAnimate.action(anim, true));
		 saveRepeatAction(forever, RepeatType.RIGHT);

		 // JUMP is the clip used by walkForward, updateWalkForward and the level-zero sequence.
		 anim = creatAnimation("skitter_jump_15fps.", 15, AnimationType.JUMP);
		 saveAnimation(anim, AnimationType.JUMP);
		 forever = CCRepeatForever.action(CCAnimate.action(anim, true));
		 saveRepeatAction(forever, RepeatType.JUMP);
	}
	
	@Override
	public void enemyMoveFinished(Object sender) {
		Enemy node = (Enemy) sender;
	
		// LEFT and LEFT_SHOOT turn to RIGHT, RIGHT and RIGHT_SHOOT turn to LEFT, and both FRONT
		// cases keep FRONT; any other repeat leaves the clip unchanged.
		switch(currentRepeat){
	       case FRONT:
	    	   startWalking(Enemy.RepeatType.FRONT);
	       	break;
	       case FRONT_SHOOT:
	    	   startWalking(Enemy.RepeatType.FRONT);
	       	break;
	       case LEFT:
	           startWalking(Enemy.RepeatType.RIGHT);
	           break;
	       case RIGHT:
	    	   startWalking(Enemy.RepeatType.LEFT);
	    	   break;
	       case LEFT_SHOOT:
	           startWalking(Enemy.RepeatType.RIGHT);
	           break;
	       case RIGHT_SHOOT:
	    	     startWalking(RepeatType.LEFT);
	            break;
	       default:
	    	   break;
		}
		 // Called whatever the current repeat was, so movement resumes even in the default case.
		 startMoving(false);


	}
	@Override
	public void explodeEnemy() {
		// Adds nothing to the Enemy explosion behaviour.
		super.explodeEnemy();
	}
}
