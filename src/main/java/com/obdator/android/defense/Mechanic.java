package com.obdator.android.defense;

import android.content.Context;
import android.util.Log;

import com.obdator.android.defense.utilities.GameWorld;

import java.util.Random;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

/**
 * Mechanic enemy will walk around and shoot at the user.
 * 
 */
public class Mechanic extends Enemy {

    // Used for deciding if this is the first mechanic.
    private static boolean firstMechanic = true;
    // Track previous enemy location
    private static int lastMechanic = 2;
    /**
     * Counter for setFixedPosition; it steps 0,1,2,3,4 and wraps back to 0 once it passes 4, so
     * one mechanic in five gets each slot.
     */
    private static int cnt = 0;

    // Used by animations
    CCRepeat walkSome = null;
    CCRepeat shootSome = null; 
    boolean shooting = false; // flag so we know when we're shooting


    // Used for sound effects.
    Context mContext = CCDirector.sharedDirector().getActivity().getApplicationContext();
    /**
     * Resource id of the current loop sound; the walk/shoot toggles swap it between mech_walk and
     * mech_walk_shoot.
     */
    private int soundEffect = R.raw.mech_walk; 
    
    // Debugging
    private boolean debug = false;

    /**
     * Creates a mechanic using its first walking frame.
     */
    public Mechanic() {
        // This constructor does not call initialize(), so the mechanic has no direction or
        // position until someone calls it.
        super("mechWalk_01_front_15fps.0000.png", true);
    }
    
    public Mechanic(int hitPoints) {
        super("mechWalk_01_front_15fps.0000.png", true, hitPoints);
        // Stored again here as well as in the super call, so the field holds the given value
        // before initialize() runs.
        this.hitPoints = hitPoints;
        
        initialize();
    }
    
    /**
     * This method initializes this mechanic. It makes sure that a
     * mechanic never picks the same direction twice in a row.
     */ 
    @Override
    public void initialize() {
        
        suffixName = "Mechanic";
        // Tag 4 marks this node as a mechanic; super.initialize() runs after the tag and suffix
        // are set so it can see them.
        setTag(GameEngine.kMechanicTag);
        super.initialize();
        
        // Decide where we are going to walk next
        if (debug) {
            setFixedPosition();
            walkForward();
        } else {
            // Direction index: 0 forward, 1 right, 2 left, matching the switch below.
            int direction = GameEngine.randomGenerator.nextInt(3);
    
            // Only later mechanics are rerolled; the loop always ends because two of the three
            // values differ from lastMechanic.
            if (!firstMechanic) {
                // Check to makes not the same direction
                while (direction == lastMechanic) {
                    direction = GameEngine.randomGenerator.nextInt(3);
                }
                
                // The direction is set before placement, so the depth range follows the walk to come.
                currentDirection = (direction == 0) ? ActionType.MOVE_FORWARD : (direction == 1) ? ActionType.MOVE_RIGHT : ActionType.MOVE_LEFT;
                setPosition();
                
            } else {
                // The first mechanic always walks forward from the world midpoint at maximum
                // depth, so the player sees it straight ahead.
                direction = 0;
                firstMechanic = false;
                
                CGPoint point = GameWorld.kWorldMidPoint;
                setWorldPosition(GameWorld.maxDepthMechanic);
                setPosition(point);
                
                setAnchorPoint(kEnemyAnchorPoint);
                
                // Need to update things, like radar, etc. 
                update();
            }
            
            // Actually move the mechanic
            switch (direction) {
                case 0:
                    walkForward();
                    break;
                case 1:
                    walkRight(false);
                    break;
                case 2:
                    walkLeft(false);
                    break;
                // Unreachable with nextInt(3), kept so any other value still walks forward.
                default:
                    walkForward();
            }
    
            // Remember this as the last known mechanic location
            lastMechanic = direction;
        }
    }

    /**
     * Sets position of mechanic using CGPoint.
     * @param point
     */
    @Override
    public void setPosition(CGPoint point) {
        super.setPosition(point);
        
        // Store the location Angle in our base class for fast lookup later 
        enemyAngle = GameWorld.worldXToAngle(point.x);
        
        // Need to update things, like radar, etc. 
        update();
    }
    /**
     * This will set our position, and scale on the screen
     */
    public void setPosition() {
        float[] x = new float[1];
        float[] y = new float[1];
        float[] depth = new float[1];
        boolean isForward = true;
        // Forward walkers may spawn deeper than side walkers, which use their own maximum depth.
        float mnDepth = GameWorld.minDepthMechanic;
        float mxDepth;
        if (currentDirection == ActionType.MOVE_FORWARD) {
            mxDepth = GameWorld.maxDepthMechanic;
            isForward = true;
        } else {
            mxDepth = GameWorld.maxDepthSideMechanic;
            isForward = false;
        }
        
        // Results come back through the one-element arrays x, y and depth.
        GameWorld.getRandomEnemyPosition(x, y, depth, this.getContentSize(), isForward, mxDepth, mnDepth);
        
        CGPoint point = CGPoint.make(x[0], y[0]);
        super.setPosition(point);
        
        // Store the location Angle in our base class for fast lookup later 
        enemyAngle = GameWorld.worldXToAngle(point.x);
        
        // Depth is applied after the position so setWorldPosition can set the scale that matches
        // it.
        setWorldPosition(depth[0]);
        
        // Need to update things, like radar, etc. 
        update();
    }    
    
    public void setFixedPosition() {
        float[] x = new float[1];
        float[] y = new float[1];
        float[] depth = new float[1];
        boolean isForward = true;
        float mnDepth = GameWorld.minDepthMechanic;
        float mxDepth;
        if (currentDirection == ActionType.MOVE_FORWARD) {
            mxDepth = GameWorld.maxDepthMechanic;
            isForward = true;
        } else {
            mxDepth = GameWorld.maxDepthSideMechanic;
            isForward = false;
        }
        
        GameWorld.getRandomEnemyPosition(x, y, depth, this.getContentSize(), isForward, mxDepth, mnDepth);
        // Angle is 90 degrees times the count before the increment, so the sequence is 0, 90, 180,
        // 270, 360; counts 2 and 4 then override it with the world edges.
        enemyAngle = 90f*cnt++;
        if (cnt > 4)
            cnt=0;
        
        if (cnt == 2)
            enemyAngle = GameWorld.worldXToAngle(GameWorld.kWorldEnemyMinX);
        if (cnt == 4)
            enemyAngle = GameWorld.worldXToAngle(GameWorld.kWorldEnemyMaxX);
        
        CGPoint point = CGPoint.make(x[0], y[0]);
        // The random x is discarded; x comes from the chosen angle and only the random y is kept.
        point.x = GameWorld.worldAngleToX(enemyAngle);
        super.setPosition(point);
        
        // Depth and scale are both fixed at the value for scale 0.5, ignoring the random depth.
        worldPosition = GameWorld.scaleToDepth(0.5f);
        setScale(0.5f);
        
        // Need to update things, like radar, etc. 
        update();
    }
    
    
    /***
     * This will setup the animations and sounds for the mechanic, this way they
     * will be used later.
     */
    @Override
    public void setupAnimationsSounds() {
        CCAnimation animation = null;
        
        // Must match the number of EXPLODE_FRONT animations loaded below, since explodeEnemy draws
        // nextInt(frontExplosionCount).
        frontExplosionCount = 4;
        
        // The frame count must match the number of frames in the sprite sheet for this prefix.
        animation = creatAnimation("mechWalk_01_front_15fps.", 14, AnimationType.FRONT);
        saveAnimation(animation, AnimationType.FRONT);
        
        animation = creatAnimation("mechWalk_01_front_shoot_15fps.", 14, AnimationType.FRONT_SHOOT);
        saveAnimation(animation, AnimationType.FRONT_SHOOT);

        animation = creatAnimation("mechWalk_01_left_15fps.", 14, AnimationType.LEFT);
        saveAnimation(animation, AnimationType.LEFT);

        animation = creatAnimation("mechWalk_01_left_shoot_15fps.", 14, AnimationType.LEFT_SHOOT);
        saveAnimation(animation, AnimationType.LEFT_SHOOT);        

        animation = creatAnimation("mechWalk_01_right_15fps.", 14, AnimationType.RIGHT);
        saveAnimation(animation, AnimationType.RIGHT);        

        animation = creatAnimation("mechWalk_01_right_shoot_15fps.", 14, AnimationType.RIGHT_SHOOT);
        saveAnimation(animation, AnimationType.RIGHT_SHOOT);        

        animation = creatAnimation("mechExplosion_01_15fps.", 21, AnimationType.EXPLODE_FRONT1);
        saveAnimation(animation, AnimationType.EXPLODE_FRONT1);

        animation = creatAnimation("mechExplosion_02_15fps.", 16, AnimationType.EXPLODE_FRONT2);
        saveAnimation(animation, AnimationType.EXPLODE_FRONT2);

        animation = creatAnimation("mechExplosion_03_15fps.", 20, AnimationType.EXPLODE_FRONT3);
        saveAnimation(animation, AnimationType.EXPLODE_FRONT3);        

        animation = creatAnimation("mechExplosion_04_15fps.", 18, AnimationType.EXPLODE_FRONT4);
        saveAnimation(animation, AnimationType.EXPLODE_FRONT4);        

        animation = creatAnimation("mechExplosion_right_01_15fps.", 17, AnimationType.EXPLODE_RIGHT);
        saveAnimation(animation, AnimationType.EXPLODE_RIGHT);         

        animation = creatAnimation("mechExplosion_left_01_15fps.", 16, AnimationType.EXPLODE_LEFT);
        saveAnimation(animation, AnimationType.EXPLODE_LEFT);
    }

    /***
     * This will control walking forward, which includes scaling, etc.
     * 
     */
    @Override
    public void walkForward() {
        float actionMoveDuration = (float) GameEngine.actionDuration;
        // Starting scale comes from the current depth; the scale action below grows it toward 1
        // over the action duration.
        float scale = GameWorld.depthToScale(worldPosition);

        // Set appropriate scale, note that we will handle scaling
        this.setScale(scale);
        
        // If they "hit" our options, scale all the way to normal screen size
        CCScaleTo actionMove;
        if (!debug) {
            actionMove = CCScaleTo.action(actionMoveDuration, 1f);
        } else {
            // Leave scale as it is for debugging
            actionMove = CCScaleTo.action(actionMoveDuration, 0.5f);
        }
        
        // This will handle what we should do when walking is done 
        CCCallFuncN actionMoveDone = CCCallFuncN.action(this, "finishWalkForward");
        
        // Create animations
        CCAnimation animation = getAnimation(AnimationType.FRONT);
        CCAnimation animation2= getAnimation(AnimationType.FRONT_SHOOT);
        
        // Create repeat actions
        walkSome = CCRepeat.action(CCAnimate.action(animation , true ), 4 );
        // shootSome is built here but not run; updateWalkForward builds a fresh one when it
        // switches to shooting.
        shootSome = CCRepeat.action(CCAnimate.action(animation2 , true ), 4 );
        
        // Setup what we should do when it's done walking.
        CCCallFuncN actionMove2Done = CCCallFuncN.action(this, "updateWalkForward");

        // Let's move forward
        CCSequence scaleActions = CCSequence.actions(actionMove, actionMoveDone);
        // Scaling and the walk cycle run as two independent actions at once, so each ends on its
        // own timer.
        runAction(scaleActions);
        
        // Set our animation to move
        CCSequence actions = CCSequence.actions(walkSome, actionMove2Done);
        // After four walk cycles, updateWalkForward takes over and keeps alternating for as long
        // as the node runs actions.
        runAction(actions);
    }
    
    /**
     * Handles what to do when the mechanic moves forward after run a repeat.
     * @param sender
     */
    public void updateWalkForward(Object sender) {
        CCCallFuncN actionMove2Done = CCCallFuncN.action(this, "updateWalkForward");
        CCCallFuncN actionShootDone = CCCallFuncN.action(this, "shootingWalkForwardDone");
        CCSequence actions;
        
        // Create animations
        CCAnimation animation = getAnimation(AnimationType.FRONT);
        CCAnimation animation2= getAnimation(AnimationType.FRONT_SHOOT);
        
        // Toggles each round: after a shooting round it walks, after a walking round it shoots;
        // each branch queues itself again.
        if (shooting)  {
            walkSome = CCRepeat.action(CCAnimate.action(animation, true), 4);
            actions = CCSequence.actions(walkSome, actionMove2Done);
            runAction(actions);
            soundEffect = R.raw.mech_walk; 
            shooting = false;
        } else {
            shootSome = CCRepeat.action(CCAnimate.action(animation2 , true ), 4 );
            // The shot is applied after the shoot animation and before the next toggle, so each
            // shooting round hits the user once.
            actions = CCSequence.actions(shootSome, actionShootDone,  actionMove2Done);
            runAction(actions);
            soundEffect = R.raw.mech_walk_shoot;
            shooting = true;
        }
    }
    
    /**
     * This is called if the mechanic stops walking and shoots instead.
     * @param sender 
     */
    public void shootingWalkForwardDone(Object sender) {
        boolean bKillUser = false;
        // Depth of 10 or less counts as close enough for the hit to kill.
        if (worldPosition <= kDistanceForDoubleDamage) {
            bKillUser = true;
        }
        // Fetched lazily because the field may still be unset when the callback fires.
        if (gameEngine == null) {
            gameEngine = GameEngine.getInstance();
        }
        gameEngine.userHit(bKillUser);
    }
    
    /**
     * This is called when the walking has completed, it is not being used at this time.
     * @param sender 
     */
    public void finishWalkForward(Object sender) {
        // Nothing needed. 
    }
    
    /***
     * This will control walking left
     * 
     * @param moveForward
     */
    @Override
    public void walkLeft(boolean moveForward) {
        // Always go to left side of world
        CGPoint point = CGPoint.make(GameWorld.kWorldEnemyMinX, this.getPosition().y);
        CCMoveTo actionMove;
        CCAnimation animation;
        CCAnimation animation2;
        float distance =  CGPoint.ccpDistance(this.getPosition(), point);
        // Duration is the distance in degrees divided by 5, so the mechanic moves about 5 degrees
        // of world per second; 100 degrees of travel takes 20 s.
        float actionMoveDuration = Math.abs(distance / GameWorld.kPointsPerDegree / kAnglesPerSecond);
        // When bouncing off an edge, the mechanic steps 0.1 closer but never below
        // minDepthMechanic.
        if ((moveForward) && (worldPosition > GameWorld.minDepthMechanic)) {
            setWorldPosition(Math.max(GameWorld.minDepthMechanic, (worldPosition - 0.1f)));
        }
        this.setScale(GameWorld.depthToScale(worldPosition));
        
        // Create the animation to go to the left
        actionMove = CCMoveTo.action(actionMoveDuration, point);
        CCCallFuncN actionMoveDone = CCCallFuncN.action(this, "finishWalkLeft");

        // Create animations
        animation = getAnimation(AnimationType.LEFT);
        animation2= getAnimation(AnimationType.LEFT_SHOOT);
        
        // Create the repeats with the new animations
        walkSome = CCRepeat.action(CCAnimate.action(animation , true ), 4 );
        shootSome = CCRepeat.action(CCAnimate.action(animation2 , true ), 4 );
        
        // What to do when we're done moving
        CCCallFuncN actionMove2Done = CCCallFuncN.action(this, "updateWalkLeft");

        // Let's move left
        CCSequence scaleActions = CCSequence.actions(actionMove, actionMoveDone);
        // Reaching the left edge calls finishWalkLeft, which turns it right; the walk and shoot
        // cycle runs next to the move.
        runAction(scaleActions);
        
        // Run out animation 
        CCSequence actions = CCSequence.actions(walkSome, actionMove2Done);
        runAction(actions);
    }
    
    /** 
     * This updates what we do when walking left
     * @param sender
     */
    public void updateWalkLeft(Object sender) {
        CCCallFuncN actionMove2Done = CCCallFuncN.action(this, "updateWalkLeft");
        CCCallFuncN actionShootDone = CCCallFuncN.action(this, "shootingWalkLeftDone");
        CCSequence actions;
        
        // Create animations
        CCAnimation animation = getAnimation(AnimationType.LEFT);
        CCAnimation animation2= getAnimation(AnimationType.LEFT_SHOOT);
        
        if (shooting)  {
            walkSome = CCRepeat.action(CCAnimate.action(animation, true), 4);
            actions = CCSequence.actions(walkSome, actionMove2Done);
            runAction(actions);
            shooting = false;
        } else {
            shootSome = CCRepeat.action(CCAnimate.action(animation2 , true ), 4 );
            actions = CCSequence.actions(shootSome, actionShootDone,  actionMove2Done);
            runAction(actions);
            shooting = true;
        }
    }
    
    public void shootingWalkLeftDone(Object sender) {
        // Nothing needed 
    }
    /***
     * This will handle what to do when walking stops.
     * @param sender
     */
    public void finishWalkLeft(Object sender) {
        // Stops the animation loop too, so the old direction's update callback cannot fire after
        // the turn.
        stopAllActions();
        walkRight(true);
    }
    
    /**
     * This will handle walking to the right
     * 
     * @param moveForward
     */
    @Override
    public void walkRight(boolean moveForward) {
        // Always go to right side of world
        CGPoint point = CGPoint.make(GameWorld.kWorldEnemyMaxX, this.getPosition().y);
        CCMoveTo actionMove;
        CCAnimation animation;
        CCAnimation animation2;
        float distance =  CGPoint.ccpDistance(this.getPosition(), point);
        float actionMoveDuration = Math.abs(distance / GameWorld.kPointsPerDegree / kAnglesPerSecond);  
        if ((moveForward) && (worldPosition > GameWorld.minDepthMechanic)) {
            setWorldPosition(Math.max(GameWorld.minDepthMechanic, (worldPosition - 0.1f)));
        }
        this.setScale(GameWorld.depthToScale(worldPosition));
        actionMove = CCMoveTo.action(actionMoveDuration, point);
        CCCallFuncN actionMoveDone = CCCallFuncN.action(this, "finishWalkRight");
        
        // Create animations
        animation = getAnimation(AnimationType.RIGHT);
        animation2= getAnimation(AnimationType.RIGHT_SHOOT);
        walkSome = CCRepeat.action(CCAnimate.action(animation , true ), 4 );
        shootSome = CCRepeat.action(CCAnimate.action(animation2 , true ), 4 );
        
        // What to do when repeat is done
        CCCallFuncN actionMove2Done = CCCallFuncN.action(this, "updateWalkRight");

        // Let's move right
        CCSequence scaleActions = CCSequence.actions(actionMove, actionMoveDone);
        runAction(scaleActions);
        
        CCSequence actions = CCSequence.actions(walkSome, actionMove2Done);
        soundEffect = R.raw.mech_walk;
        runAction(actions);
    }
    
    public void updateWalkRight(Object sender) {
        CCCallFuncN actionMove2Done = CCCallFuncN.action(this, "updateWalkRight");
        CCCallFuncN actionShootDone = CCCallFuncN.action(this, "shootingWalkRightDone");
        CCSequence actions;
        
        // Create animations
        CCAnimation animation = getAnimation(AnimationType.RIGHT);
        CCAnimation animation2= getAnimation(AnimationType.RIGHT_SHOOT);
        
        if (shooting)  {
            // Walking rounds to the right repeat 6 times, the other directions 4.
            walkSome = CCRepeat.action(CCAnimate.action(animation, true), 6);
            actions = CCSequence.actions(walkSome, actionMove2Done);
            runAction(actions);
            shooting = false;
            soundEffect = R.raw.mech_walk;
        } else {
            shootSome = CCRepeat.action(CCAnimate.action(animation2 , true ), 4 );
            actions = CCSequence.actions(shootSome, actionShootDone,  actionMove2Done);
            runAction(actions);
            shooting = true;
            soundEffect = R.raw.mech_walk_shoot;
        }
    }
    
    public void shootingWalkRightDone (Object sender) {
        
    }
    /**
     * This will handle what to do when walking stops.
     * @param sender
     */
    public void finishWalkRight(Object sender) {
        // Turns back left one depth step closer, so the mechanic zigzags forward between the
        // edges.
        stopAllActions();
        walkLeft(true);
    }
    
    /***
     * This is ued to handle an explosion of the enemy.
     * 
     */
    @Override
    public void explodeEnemy() {
        
        // Actions stop first so no walk or shoot callback runs after the mechanic is marked dead.
        stopAllActions();
        isAlive = false;
        stopWalking();
        stopMoving();
        
        // Remove the enemy from the radar
        DefenseEngine defEngine;
        // The activity may be null during teardown; the radar is only updated when it exists.
        defEngine = (DefenseEngine) CCDirector.sharedDirector().getActivity();
        if (defEngine != null) { 
            defEngine.radarBackgroundView.removeEnemy(this);
        }
            
        // If we were not using a repeat, we're probably in front explosion
        if (currentRepeat == null) {
            Log.i("Enemy", "In Explode, no currentRepeat");
            runEnemyAction(AnimationType.EXPLODE_FRONT1);
            
        // Let's run the proper animation, depending on where we are coming from
        } else {
            // Used to pick one of the front explosions
            int explodeNumber; 
            
            switch (currentRepeat) {
                case FRONT:
                case FRONT_SHOOT:
                    // Front Explosion
                    explodeNumber = GameEngine.randomGenerator.nextInt(frontExplosionCount);
                    switch (explodeNumber) {
                        case 0 :
                            runEnemyAction(AnimationType.EXPLODE_FRONT1);
                            break;
                        case 1 :
                            runEnemyAction(AnimationType.EXPLODE_FRONT2);
                            break;
                        case 2 :
                            runEnemyAction(AnimationType.EXPLODE_FRONT3);
                            break;
                        case 3 :
                            runEnemyAction(AnimationType.EXPLODE_FRONT4);
                            break;
                    }
                    break;
                case RIGHT:
                case RIGHT_SHOOT:
                    // Right Explosion
                    runEnemyAction(AnimationType.EXPLODE_RIGHT); 
                    break;
                case LEFT:
                case LEFT_SHOOT:
                    // Left Explosion
                    runEnemyAction(AnimationType.EXPLODE_LEFT); 
                    break;
                case JUMP:
                    // Front Explosion
                    explodeNumber = GameEngine.randomGenerator.nextInt(frontExplosionCount);
                    switch (explodeNumber) {
                        case 0 :
                            runEnemyAction(AnimationType.EXPLODE_FRONT1);
                            break;
                        case 1 :
                            runEnemyAction(AnimationType.EXPLODE_FRONT2);
                            break;
                        case 2 :
                            runEnemyAction(AnimationType.EXPLODE_FRONT3);
                            break;
                        case 3 :
                            runEnemyAction(AnimationType.EXPLODE_FRONT4);
                            break;
                    }
                    break;
                default:
                    break;
            }
            
            // Random pick that currently triggers nothing
            switch (new Random().nextInt(4)+1) {
                default:
                    break;
            }
        }
    }    
}
