package com.obdator.android.defense;

import android.util.FloatMath;

import com.obdator.android.defense.utilities.GameWorld;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * Base Powerup for health, grenades and full auto. 
 */
public class PowerUp extends CCSprite {

    /**
     * Type of PowerUp
     */
    public enum PowerupType {
        /**
         * Order is significant only if ordinals are used elsewhere; the constants are compared by
         * identity here.
         */
        HEALTH,
        GRENADES,
        FULLAUTO,
    }

    // The type of powerup
    public PowerupType type;
    
    // Used to hold the last sprite sheet we touched
    public CCSpriteSheet currentSpriteSheet = null;

    
    /**
     * Position of enemy in World.
     */
    public float worldPosition;
    
    /**
     * Angle of enemy in world.
     */
    public float angle;
    
    /**
     * Keeps reference to GameEngine our parent.
     */
    public GameEngine gameEngine;
    
    /**
     * Angle of powerup to the center of the screen.
     */
    public float powerupAngle;
    
    /**
     * Powerup ID matches the layer id for locating our sprite sheet and sprite.
     */
    public int poweupId;
    
    /**
     * Tracks if we are alive.
     */
    public boolean isAlive;

    /**
     *  X and Y position on the radar.
     */
    public float radarX;
    public float radarY;
    
    /**
     * kStartingHitPoints is lower than kHitPointsPerAttack, so one attack of that size exceeds the
     * starting points.
     */
    public static final int kStartingHitPoints = 4;
    public static final int kHitPointsPerAttack = 5;
    
    // Used to create relative hit boxes
    public static final int kMinDistance = 20; 
    // Used to create relative hit boxes
    public static final int kMaxDistance = 60;

    /**
     * Sound engine for sound. 
     */
    public SoundEngine sharedEngine;
    
    /**
     * Anchor point of the powerup sprite.
     */
    public static final CGPoint kEnemyAnchorPoint = CGPoint.make(.5f, .5f);
    
    /**
     * Default constructor
     */
    public PowerUp() {
        super();
        // initialize() places the powerup at random, so every new instance starts at a random
        // spot.
        initialize();
    }
    
    /**
     * Constructor made available so we can create image with filename.
     * @param powerupName
     * @param bImage
     */
    public PowerUp(String powerupName, boolean bImage) {
        super(powerupName, bImage);
        initialize();
    }
    
    /**
     * Used to set powerup type, either ammo, grenade, or health
     * @param type
     */
    public void setType(PowerupType type) {
        this.type = type;
    }
    
    /**
     * This will return the type of powerup. 
     * 
     * @return
     */
    public PowerupType getType() {
        return this.type;
    }    
    
    /**
     * This will initialize the powerup.
     */
    public void initialize() {
        gameEngine = GameEngine.getInstance(); 
       
        isAlive = true;
        // Centred anchor, so the bounding box used for hits is centred on the position.
        setAnchorPoint(kEnemyAnchorPoint);
        
        setPosition();
    }
    
    /**
     * This will add our powerup to a sprite sheet.
     * @param spriteSheet
     */
    public void addPowerChild(CCSpriteSheet spriteSheet) {
        // Save it so we can use later to remove
        currentSpriteSheet = spriteSheet;
        // The sheet is kept so removePowerChild can detach from the same parent.
        spriteSheet.addChild(this);
    }
    
    /**
     * This will remove a powerup, by removing it from
     * the current sprite sheet.
     */
    public void removePowerChild() { 
        try {
            // Throws if addPowerChild was never called, since the sheet is still null; that
            // exception is swallowed here too.
            currentSpriteSheet.removeChild(this, true);
        } catch (Exception e) {
            // Exception occurs from time to time, ignore the issue.
        }
    }
    
    /***
     * This will set our position, and scale on the screen
     */
    public void setPosition() {
        float[] x = new float[1];
        float[] y = new float[1];
        float[] depth = new float[1];
        
        float mnDepth = GameWorld.minDepthPowerup;
        float mxDepth = GameWorld.maxDepthPowerup;
        
        // false selects the side-walker placement rules in getRandomEnemyPosition.
        GameWorld.getRandomEnemyPosition(x, y, depth, this.getContentSize(), false, mxDepth, mnDepth);
        
        CGPoint point = CGPoint.make(x[0], y[0]);
        // Scale is set from depth before the position and update(), so update() derives the same
        // depth back from the scale.
        setWorldPosition(depth[0]);
        super.setPosition(point);
        
        // Need to update things like radar position, etc.
        update();
    }    
    
    public void update() {

        angle = GameWorld.worldXToAngle(this.getPosition().x);
        // Depth is recomputed from the scale, so anything that changes the scale directly also
        // changes the depth.
        this.worldPosition =  GameWorld.scaleToDepth(this.getScale());
        calculateRadarXY();
    }
    
    public float getPositionFromScale(float scale) {
       return GameWorld.scaleToDepth(scale);
    }
    
    /** This will convert the depth of an object to the proper scale on the screen. 
     * 
     * @param depth
     */
    public void setWorldPosition(float depth) {
        float scale = GameWorld.depthToScale(depth);
        this.worldPosition = depth;
        this.setScale(scale);
    }
    
    /**
     * This will return the size of the powerup.
     * @return
     */
    public CGSize getSize() {
        return this.getContentSize();
    }
    
    /**
     * This is ued to handle an explosion of the powerup. It is basically picked up
     * and not allow to shoot again.
     * 
     */
    public void explodePowerup() {
        isAlive = false;
        
        // Remove the powerup from the radar
        DefenseEngine defEngine;
        defEngine = (DefenseEngine) CCDirector.sharedDirector().getActivity();
        if (defEngine != null) { 
            defEngine.radarBackgroundView.removePowerup(this);
        }
    }
    
    public boolean isHitAndDead(CGRect rect) {
        boolean bDead = false;
        
        CGRect bounding = this.getBoundingBox();
        // Any overlap of the rectangles counts as a hit; the powerup has no hit points of its own.
        bDead = CGRect.intersects(rect, bounding);

        return bDead;
    }
    
    /**
     * Returns true if the current object is within the projectiles path or 
     * otherwise on the screen.  This doesn't matter if the user is not looking
     * at the object. 
     * 
     * @param rect
     * @return
     */
    public boolean isOnScreen (CGRect rect) {
        boolean bOnScreen = false;
        
        CGRect bounding = this.getBoundingBox();
        bOnScreen = CGRect.intersects(rect, bounding);

        return bOnScreen;
    }    
    
    
    /**
     * Calculates the X and Y position for the place on the Radar this powerup is 
     * currently at.
     */
    public void calculateRadarXY() {
        float radarW = GameWorld.kRadarRadius;
        // Depth as a fraction of maxDepth sets the distance from the radar centre; at full depth
        // the blip sits on the rim.
        float enemyDepth = worldPosition / GameWorld.maxDepth;
        float radius = radarW * enemyDepth;
        // Angle 0 points up on the radar, and x grows clockwise with sin.
        int offsetX = Math.round(radius * FloatMath.sin((float)Math.toRadians(angle)));
        int offsetY = Math.round(radius * FloatMath.cos((float)Math.toRadians(angle)));
        
        // The +2 offset keeps the centre inside a small border; y is subtracted because screen y
        // grows downward. With radius 50 and depth fraction 0.5 at angle 90, this gives x 77 and y
        // 52.
        radarX = (int) GameWorld.kRadarRadius + 2 + offsetX;
        radarY = (int) GameWorld.kRadarRadius + 2 - offsetY;       
    }    
}
