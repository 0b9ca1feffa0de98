/*
 * Runs a panoramic shooting game as a cocos2d color layer: the constructor builds a wide strip of
 * six background panels plus sprite sheets for enemies and powerups, and device sensors then pan
 * the layer's camera sideways and shift those sheets up and down. Android image views wired in
 * initializeGameControls fire the gun or throw a grenade; each shot tests enemies against a
 * rectangle around the camera centre and moves kills from enemyList to enemyCleanup and off the
 * radar. A Handler chain adds enemies on a timer until the level quota is reached. The per-frame
 * update advances enemies and powerups, tops up powerups, and starts a new level once kills reach
 * the quota. The static scene() must run first, because it sets the Context and scene the
 * constructor uses and the instance getInstance returns.
 */
package com.obdator.android.defense;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obdator.android.defense.utilities.GameWorld;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.opengl.CCCamera;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

@SuppressWarnings("unused")
public class GameEngine extends CCColorLayer {
	/**
	 * Milliseconds until the next enemy spawn; the constructor sets 1000, then
	 * setNewSpawnEnemyDelay recomputes it from the level before each queued spawn.
	 */
	public long spawnEnemyDelay;

	/**
	 * Returns the layer built by the latest scene() call, or null before the first one.
	 */
	public static GameEngine getInstance() {
		return instance;
	}

	/**
	 * Each call builds a fresh scene and layer and replaces the static instance. mContext and
	 * scene are assigned before the constructor runs, because it plays sounds through mContext and
	 * displayWeapon adds the gun and grenade sprites to scene.
	 */
	public static CCScene scene(Context context, boolean initLevelZero) {		
		mContext = context;
		
		scene = CCScene.node();
		instance = new GameEngine(ccColor4B.ccc4(0, 0, 0, 0),
				4320, 480,
				initLevelZero);
		// This runs after the constructor, so it replaces the wider content size the constructor
		// set with 4320 by 480.
		instance.setContentSize(4320, 480);
		scene.addChild(instance);

		return scene;
	}

	/**
	 * Order matters here: the lists exist before any enemy is added, and the sprite cache and
	 * sheets load before setUpAnimations looks frames up by name and before either level path
	 * attaches enemies. In level zero one tutorial enemy is placed and the controls stay unwired;
	 * otherwise the controls are wired and level 0 starts, since currentLevel begins at -1.
	 */
	protected GameEngine(ccColor4B color, float width, float height,
			boolean initLevelZero) {
		super(color, width, height);
		
		Log.i("FS", "GameEngine - level zero:" + initLevelZero);
		levelZero = initLevelZero;
		
		sharedDirector = CCDirector.sharedDirector();
		// Frames per second from the director's frame interval, e.g. an interval of 1/60 s gives
		// 60.
		fps = 1 / sharedDirector.getAnimationInterval();
		spawnEnemyDelay = 1000;

		soundEngine = SoundEngine.sharedEngine();

		winSize = sharedDirector.displaySize();
		sharedDirector.winSize();

		// Enables the ccAccelerometerChanged callback that pans the camera.
		setIsAccelerometerEnabled(true);

		// The hosting activity must be a DefenseEngine, or this cast throws ClassCastException;
		// its radar views are used throughout.
		defenseEngine = (DefenseEngine)(sharedDirector.getActivity());
		enemyList = new ArrayList<Enemy>();
		enemyCleanup = new ArrayList<Enemy>();
		powerupList = new ArrayList<PowerUp>();

		initializeSpriteCache();

		setContentSize(CGSize.make(4320 + 2 * GameWorld.kWorldPanelWidth, 480));

		setAnchorPoint(GameWorld.kCenterBottomPoint);
		setPosition(GameWorld.kWorldStartPoint);
		worldAngle = GameWorld.worldXToAngle(getPosition().x);

		initFrameBackground();

		// The sensor handlers and getCenterPoint move and read this camera rather than the layer's
		// position, so the hit areas follow the view.
		camera = getCamera();

		setUpAnimations();
		setUpSound();

		displayWeapon();

		// From the radar's layout: the view is not measured yet when the first blips are placed.
		GameWorld.kRadarRadius = defenseEngine.radarBackgroundView.getLayoutParams().width / 2f;
		// Level zero places a single enemy and skips wiring the buttons; updateLevelZero wires
		// them and starts level 0 once that enemy is no longer alive.
		if (levelZero)
			initLevelZero();
		else {
			initializeGameControls();
			initNewLevel();
			// initNewLevel has already queued a spawn; this call removes it and queues another
			// with the same delay, so only one stays pending.
			setNewSpawnEnemyDelay();
		}
		// The third argument loops the background track.
		soundEngine.playSound(mContext, R.raw.fsd_background, true);
	}
	
	/**
	 * Method to update the level 0 activity
	 */
	private void updateLevelZero() {
		if (defenseEngine != null
				&& defenseEngine.radarBackgroundView != null)
			defenseEngine.invalidateRadar();
		
		// The break is needed because initNewLevel clears enemyList, and going on with this
		// for-each over the cleared list would throw ConcurrentModificationException; clearing
		// levelZero keeps later frames out of here.
		for (Enemy wrkEnemy : enemyList ){
			if(!wrkEnemy.isAlive) {
				Log.i("FS", "Level zero over");
				levelZero = false;
				initializeGameControls();
				initNewLevel();
				break;
			}
		}		
	}
	
	/**
	 * init for level 0 activity
	 */
	private void initLevelZero() {
		// Built with the boolean constructor rather than the defense-points one spawnEnemy uses,
		// placed at a fixed point on the skitter sheet, and no spawn timer is started for it.
		Enemy wrkEnemy = new Skitter(true);
		wrkEnemy.addEnemyChild(skitterSpriteSheet);
		wrkEnemy.setPosition(CGPoint.make(400.0f,50.0f));
        enemyList.add(wrkEnemy);		
        defenseEngine.radarBackgroundView.addEnemy(wrkEnemy);
	}
	
	/**
	 * Caps life at kMaxLife: life 95 plus 10 gives 100. Negative amounts are not clamped at zero
	 * here.
	 */
	public void addToHealth(int amount) {
		life = Math.min(kMaxLife, life + amount);
	}
	
	/**
	 * Shows the game-over overlay, stops this layer's actions, cancels the pending spawn and
	 * pauses the director; tryAgain requeues the spawn, resumes the director and hides the
	 * overlay.
	 */
	public void gameOver() {
		gameOverImage.setVisibility(View.VISIBLE);
		stopAllActions();
		spawnEnemyHandler.removeMessages(1);
		sharedDirector.pause();
	}
	
	/**
	 * Called when user wants to quit back to the main activity.
	 */
	public void quitGame() {
		// Releases the sound engine's effects and sounds before handing control to the activity's
		// startMainActivity.
		soundEngine.realesAllEffects();
		soundEngine.realesAllSounds();
		
		((DefenseEngine) (sharedDirector.getActivity())).startMainActivity();
	}

	/**
	 * Initializes the six background images for the scene.
	 */
	private void initFrameBackground() {
		CGPoint p;

		// Panels sit at x = -3, -2, -1, 0, 1 and 2 panel widths; the first and fifth reuse one
		// image and the second and sixth another, so the image order repeats across the strip. All
		// use z-order 1, below the sprite sheets at 3 and 4.
		backpanel0 = CCSprite.sprite("panoroma4.png");
		p = CGPoint.make(0 - (GameWorld.kWorldPanelWidth * 3), 0);
		backpanel0.setPosition(p);
		this.addChild(backpanel0, 1);

		backpanel1 = CCSprite.sprite("panoroma1.png");
		p = CGPoint.make(0 - (GameWorld.kWorldPanelWidth * 2), 0);
		backpanel1.setPosition(p);
		this.addChild(backpanel1, 1);

		backpanel2 = CCSprite.sprite("panoroma2.png");
		p = CGPoint.make(0 - (GameWorld.kWorldPanelWidth), 0);
		backpanel2.setPosition(p);
		this.addChild(backpanel2, 1);

		backpanel3 = CCSprite.sprite("panoroma3.png");
		p = CGPoint.make((0) * (GameWorld.kWorldPanelWidth), 0);
		backpanel3.setPosition(p);
		this.addChild(backpanel3, 1);

		backpanel4 = CCSprite.sprite("panoroma4.png");
		p = CGPoint.make((1) * (GameWorld.kWorldPanelWidth), 0);
		backpanel4.setPosition(p);
		this.addChild(backpanel4, 1);

		backpanel5 = CCSprite.sprite("panoroma1.png");
		p = CGPoint.make((2) * (GameWorld.kWorldPanelWidth), 0);
		backpanel5.setPosition(p);
		this.addChild(backpanel5, 1);
	}

	/**
	 * Called at the beginning of each level.  Increments the level, sets the
	 * enemy count for the new level, resets sprites, adjusts enemy delay
	 */
	private void initNewLevel() {		
		// currentLevel starts at -1, so the first call makes it 0. The quota grows by two per
		// level: level 0 needs 5 enemies and level 3 needs 11, and the bonus adds level × 10 to
		// currentScore.
		currentLevel++;
		grenades++;
		enemiesKilledThisLevel = 0;
		enemiesToAddForLevel = kLevelOneEnemy + (currentLevel * 2);
		enemiesAdded = 0;
		currentScore += currentLevel * 10;
		
		// The radar, lists and sheet children are all emptied, so no sprite or blip from the
		// previous level carries over.
		defenseEngine.radarBackgroundView.resetRadar();
		powerupList.clear();
		enemyList.clear();
		enemyCleanup.clear();
		
		// get rid of all the enemies
		skitterSpriteSheet.removeAllChildren(true);
		mechanicSpriteSheet.removeAllChildren(true);
		powerupSpriteSheet.removeAllChildren(true);	
		// Integer division halves the level: level 3 gives 10 - 1 = 9, and from level 12 on the
		// floor of 4.0 applies.
		actionDuration = Math.max(kLevelOneEnemyDelay - currentLevel / 2, 4.0);
		
		// Each new level heals 10, capped at kMaxLife.
		addToHealth(10);
		updateHealthMeter();
		
		setNewSpawnEnemyDelay();
		
		enemyCleanUp();
		clearEnemy();
	}
	
	/**
	 * Called whenever the user gets hit by an enemy
	 */
	public void userHit(boolean bad) {
		// A bad hit costs 10 life and a normal one 5, since kHitPointsPerAttack is 100 / 20; at
		// life 5 a normal hit reaches 0 and ends the game without a meter update.
		if (bad) {
			life -= kHitPointsPerAttack * 2;
		} else {
			life -= kHitPointsPerAttack;
		}
		if (life <= 0)
			gameOver();
		else
			updateHealthMeter();
	}

	/**
	 * Schedules the next enemy spawn; the delay shrinks as the level rises.
	 */
	private void setNewSpawnEnemyDelay() {
		// Level 0 waits 10000 ms, level 2 waits 8000 ms and levels 4 to 9 wait 6000 ms; because of
		// % 10, level 10 returns to 10000 ms.
		spawnEnemyDelay = (kLevelOneEnemyDelay - Math.min(4, currentLevel % 10)) * 1000;
		// Message code 1 is never read. The handler spawns on any message. A pending spawn is
		// replaced, so one chain of spawns runs at a time.
		spawnEnemyHandler.removeMessages(1);
		spawnEnemyHandler.sendEmptyMessageDelayed(1, spawnEnemyDelay);
	}
	
	/**
	 * Synchronized on the layer like update, fireWeapon and rapidFireWeapon, so its changes to
	 * enemyList do not interleave with theirs.
	 */
	private synchronized void spawnEnemy() {
		Log.i("FS","Spawn Enemy");
		// The next spawn is scheduled until the level quota is reached, also when the concurrency
		// cap stops this one. Once the quota is reached, spawning stops until the next level.
		if (enemyList.size() < kMaxConcurrentEnemy
				&& enemiesAdded < enemiesToAddForLevel) {
			
			// Values 10 to 29 give a Skitter and 0 to 9 a Mechanic, so about two in three spawns
			// are Skitters. defensePoints cycles with level % 10: level 3 gives 8.
			int randNum = randomGenerator.nextInt(30);
			int defensePoints = kLevelOneEnemy + (currentLevel % 10);
			
			// Applies on level 0 whenever enemyList is empty, such as on the first spawn.
			if (currentLevel == 0 && enemyList.size()==0) {
				// always force a mechanic.
				randNum = 0;
			}
			
			Enemy wrkEnemy = null;			
			if (randNum >= 10) {
				wrkEnemy = new Skitter(defensePoints);
				wrkEnemy.addEnemyChild(skitterSpriteSheet);
			} else {
				wrkEnemy = new Mechanic(defensePoints);
				wrkEnemy.addEnemyChild(mechanicSpriteSheet);
			}
			
			// Counts toward the level quota; enemiesAdded is reset only by initNewLevel and
			// tryAgain.
			enemyList.add(wrkEnemy);
			enemiesAdded++;
			defenseEngine.radarBackgroundView.addEnemy(wrkEnemy);
			setNewSpawnEnemyDelay();
		} else if (enemiesAdded < enemiesToAddForLevel) {
			setNewSpawnEnemyDelay();
		}
		
	}

	private void spawnPowerup() {
		int powerupTypeLimit = 3;
		// Once full auto is granted the draw is 0 or 1, so a second full-auto powerup is not
		// offered.
		if (fullAuto) {
			powerupTypeLimit = 2;
		}
		int powerupType = randomGenerator.nextInt(powerupTypeLimit);
		PowerUp wrkPowerup = null;
		if (powerupType == 2) {
			wrkPowerup = new PowerUp("power_up_fullauto.png", true);
			wrkPowerup.setType(PowerUp.PowerupType.FULLAUTO);
		} else if (powerupType == 1) {
			wrkPowerup = new PowerUp("power_up_grenades.png", true);
			wrkPowerup.setType(PowerUp.PowerupType.GRENADES);
		} else {
			wrkPowerup = new PowerUp("power_up_health.png", true);
			wrkPowerup.setType(PowerUp.PowerupType.HEALTH);
		}
		powerupList.add(wrkPowerup);
		// Tells update that this countdown's powerup already exists, so update resets the counter
		// without adding the default PowerUp.
		powerUpAvailable = true;
		defenseEngine.radarBackgroundView.addPowerup(wrkPowerup);
		wrkPowerup.addPowerChild(powerupSpriteSheet);
		enemiesToAddForLevel = kLevelOneEnemy + (currentLevel * 2);
	}

	public void tryAgain() {
		// Life is 4 × 5 × 5 = 100, the full kMaxLife. currentLevel goes to -1 so initNewLevel
		// starts level 0, adding one grenade to the 5 and requeuing the spawn that gameOver
		// cancelled.
		life = kStartingHitPoints * kHitPointsPerAttack * 5;
		score = 0;
		grenades = kLevelOneGrenades;
		currentLevel = -1;
		currentScore = 0;
		enemiesToAddForLevel = kLevelOneEnemy;
		enemiesAdded = 0;
		nextEnemyDelayInSeconds = kLevelOneEnemyDelay;
		actionDuration = kLevelOneEnemyDelay;
		initNewLevel();
		updateHealthMeter();
		sharedDirector.resume();
		gameOverImage.setVisibility(View.GONE);
		if (soundEngine.isMute())
			soundEngine.unmute();
	}
	
	private void updateHealthMeter() {
		
		// The meter bitmap is decoded once and only its width is used. At full life the mask is
		// hidden; otherwise its left padding shrinks with lost life: life 70 with a 200 px bitmap
		// gives a missing fraction of 0.3 and padding 200 - 60 = 140.
		if (energyBitmap == null) {		
			energyBitmap = BitmapFactory
					.decodeResource(sharedDirector.getActivity()
							.getResources(), R.drawable.energy_meter_over);		
		}
		
		if (life == kMaxLife) {
			energyMeter.setVisibility(View.GONE);
		} else {
		
			float percentHealth = (kMaxLife - life) / (float) kMaxLife;
			
			int fullWidth = energyBitmap.getWidth();
			int newWidth = fullWidth - (int)(percentHealth * fullWidth);
			
			energyMeter.setVisibility(View.VISIBLE);
			energyMeter.setPadding(newWidth, 0, 0, 0);
			energyMeter.forceLayout();
		}
	}

	/**
	 * Called to initialize all the weapons sprites.  
	 * TODO: add various weapons.
	 */
	private void displayWeapon() {
		// Any earlier gun and grenade are removed, and fresh sprites are made from named frames in
		// the shared cache.
		if (gun != null) {
			this.removeChild(gun, true);
			gun = null;
		}
		if (gun == null) {
			gun = CCSprite.sprite("gun_fire.00009.png", true);
			gun.setAnchorPoint(0, 0);
			gun.setPosition(scene.getContentSize().width / 2
					- (gun.getContentSize().width / 2), 5);
		}
		if (grenade != null) {
			this.removeChild(grenade, true);
			grenade = null;
		}
		if (grenade == null) {
			grenade = CCSprite.sprite("grenade_15fps.0000.png", true);
			grenade.setAnchorPoint(0, 0);
			grenade.setPosition(30, 0);
		}

		// Both go on the scene rather than this layer, so the layer's camera pan does not move
		// them; the gun is centred on the scene width, e.g. an 800-wide scene and a 100-wide gun
		// put it at x 350.
		scene.addChild(gun, 5);
		scene.addChild(grenade, 5);
	}

	/**
	 * Handles a trigger click: fires the gun or throws a grenade,
	 * depending on the selected weapon.
	 */
	private synchronized void fireWeapon(int direction) {

		// Each trigger nudges ALPHA up (right, direction 1) or down (left): by 0.01 while ALPHA is
		// at most 1.5, else by 0.05. lowPass overwrites ALPHA on each reading it smooths, so the
		// nudge lasts only until the next sensor event.
		float inc = 0.05f;
		if ( ALPHA <= 1.5f ) {
			inc = 0.01f;
		}
		if ( direction == 1 ) {
			ALPHA = ALPHA + inc;			
		} else {
			ALPHA = ALPHA - inc;
		}
		Log.w("ALPHA","ALPHA = " + ALPHA);
		if (!useGrenades) {
			CCAction bullet = CCAnimate.action(gunFire, true);
			gun.runAction(bullet);
			soundEngine.playSound(mContext, R.raw.gun_fire, false);

			// With no enemies the shot still animates and plays its sound, but the powerup checks
			// and spawnPowerup are skipped.
			if (enemyList.size() == 0)
				return;

			CGRect gunActionArea = getCenterRect();
			// Iterating a copy from the end lets enemyList.remove(i) use the same index; setting i
			// to -1 ends the loop after the first kill, so a gun shot kills at most one enemy.
			ArrayList<Enemy> tempEnemyList = new ArrayList<Enemy>(
					enemyList);

			for (int i = tempEnemyList.size() - 1; i >= 0; i--) {
				Enemy wrkEnemy = tempEnemyList.get(i);

				if (wrkEnemy.isHitAndDead(gunActionArea)) {
					if (wrkEnemy.getTag() == kMechanicTag || wrkEnemy.getTag() == kSkitterTag) {
						wrkEnemy.explodeEnemy();
					}
					enemyList.remove(i);
					enemyCleanup.add(wrkEnemy);
					defenseEngine.radarBackgroundView.removeEnemy(wrkEnemy);
					i = -1;
					
					// Each kill counts down to the next powerup and up toward the level quota that
					// update checks.
					powerUpEnemiesLeft--;
					enemiesKilledThisLevel++;
				}
			}

			// check powerups
			ArrayList<PowerUp> tempPowerUpList = new ArrayList<PowerUp>(
					powerupList);
			// A copy is iterated because matching powerups are removed from powerupList inside the
			// loop; one shot can collect more than one.
			for (PowerUp wrkPower : tempPowerUpList) {
				if (wrkPower.isHitAndDead(gunActionArea)) {
					wrkPower.removePowerChild();
					powerupList.remove(wrkPower);
					defenseEngine.radarBackgroundView.removePowerup(wrkPower);
					grantPowerUp(wrkPower.getType());
				}
			}

		} else {
			// The grenade sprite plays its throw frames; then finishGrenadeThrow plays the
			// explosion sound, a zero-length move jumps the sprite to the window centre, the
			// explosion frames play, and finishGrenade moves it back.
			CCAnimate anim = CCAnimate.action(grenadeThrow);
			CCRepeat rep = CCRepeat.action(anim, 1);
			CCCallFuncN complete = CCCallFuncN.action(this,
					"finishGrenadeThrow");

			CCCallFuncN afterToss = CCCallFuncN.action(this,
					"finishGrenade");
			CCMoveTo toss = CCMoveTo.action(0, CGPoint.make(winSize.width / 2,
					winSize.height / 2));
			CCAnimate anim2 = CCAnimate.action(explosionAnim01);
			CCRepeat rep2 = CCRepeat.action(anim2, 1);

			grenade.runAction(CCSequence.actions(rep, complete, toss, rep2,
					afterToss));
			soundEngine.playSound(mContext, R.raw.grenade_toss, false);

			if (enemyList.size() == 0)
				return;

			CGRect gunActionArea = getCenterScreenRect();
			ArrayList<Enemy> tempEnemyList = new ArrayList<Enemy>(
					enemyList);

			// Unlike the gun, the grenade kills every enemy on screen. Removals go from the
			// highest index down, so the lower indices still to visit keep matching the copy. A
			// grenade does not check powerups.
			for (int i = tempEnemyList.size() - 1; i >= 0; i--) {
				Enemy wrkEnemy = tempEnemyList.get(i);

				if (wrkEnemy.isOnScreen(gunActionArea)) {
					if (wrkEnemy.getTag() == kMechanicTag || wrkEnemy.getTag() == kSkitterTag) {
						wrkEnemy.explodeEnemy();
					}
					enemyList.remove(i);
					enemyCleanup.add(wrkEnemy);
					defenseEngine.radarBackgroundView.removeEnemy(wrkEnemy);					
					powerUpEnemiesLeft--;
					enemiesKilledThisLevel++;					
				}
			}
		}

		// Either weapon reaches this once the countdown hits zero; update then resets the
		// countdown.
		if (powerUpEnemiesLeft <= 0)
			spawnPowerup();
	}

	/**
	 * call back for end of grenade throw animation
	 */
	public void finishGrenadeThrow(Object sender) {
		// CCCallFuncN finds this method at run time by its name and Object parameter, so renaming
		// it or changing its signature breaks the grenade sequence.
		soundEngine.playSound(mContext, R.raw.explosion01, false);		
	}
	/**
	 * callback for grenade explosion animation
	 */
	public void finishGrenade(Object sender) {
		// After the first throw the grenade rests here at (100, 5), not at the (30, 0) set by
		// displayWeapon.
		grenade.setPosition(100, 5);
	}

	/**
	 * Full auto only sets the flag that spawnPowerup reads; health uses addToHealth(kMaxLife),
	 * which the cap turns into a full refill.
	 */
	private void grantPowerUp(PowerUp.PowerupType powerupType) {
		if (powerupType == PowerUp.PowerupType.FULLAUTO) {
			fullAuto = true;
		}
		if (powerupType == PowerUp.PowerupType.GRENADES) {
			grenades += 5;
		}
		if (powerupType == PowerUp.PowerupType.HEALTH) {
			addToHealth(kMaxLife);
			updateHealthMeter();
		}
	}

	/**
	 * Full auto fire mode, triggered by a long click on a trigger button.
	 */
	private synchronized void rapidFireWeapon() {
		// The gun sound loops (true) until finishRapidFire, which the sequence calls after the
		// animation, releases it.
		CCAnimate anim = CCAnimate.action(30, gunFire, true);
		CCCallFuncN complete = CCCallFuncN.action(this, "finishRapidFire");
		gun.runAction(CCSequence.actions(anim, complete));
		soundEngine.playSound(mContext, R.raw.gun_fire, true);

		if (enemyList.size() != 0) {

			// As with a single shot, at most one enemy dies per long click because i is set to -1.
			// This path explodes the enemy whatever its tag and neither checks powerups nor calls
			// spawnPowerup; update handles the countdown.
			CGRect gunActionArea = getCenterRect();
			ArrayList<Enemy> tempEnemyList = new ArrayList<Enemy>(
					enemyList);

			for (int i = tempEnemyList.size() - 1; i >= 0; i--) {
				Enemy wrkEnemy = tempEnemyList.get(i);

				if (wrkEnemy.isHitAndDead(gunActionArea)) {
					wrkEnemy.explodeEnemy();
					enemyList.remove(i);
					defenseEngine.radarBackgroundView.removeEnemy(wrkEnemy);
					enemyCleanup.add(wrkEnemy);
					enemiesKilledThisLevel++;
					powerUpEnemiesLeft--;
					i = -1;
				}
			}
		}
	}

	/**
	 * Called by name through CCCallFuncN when the rapid-fire sequence ends. It releases the
	 * looping gun sound, then grants 2 grenades and kMaxLife × 10 / 20 = 50 life, capped at 100.
	 */
	public void finishRapidFire(Object sender) {
		soundEngine.realesSound(R.raw.gun_fire);
		grenades += 2;		
		addToHealth(kMaxLife * 10 / 20);
		
		updateHealthMeter();
	}

	private void enemyCleanUp() {
		// Removes the sprites of enemies killed by the weapons, then empties the list.
		for (Enemy rmEnemy : enemyCleanup) {
			rmEnemy.removeEnemyChild();
		}
		enemyCleanup.clear();
	}
	
	/**
	 * Cleanup all remaining enemies in between levels.
	 */
	private void clearEnemy() {
		for (Enemy rmEnemy : enemyList) {
			rmEnemy.stopAllActions();
			rmEnemy.removeEnemyChild();
		}
		enemyList.clear();
	}

	/**
	 * Main update cycle, called each frame.  Implements logic each frame
	 */
	public synchronized void update(float dt) {
		// Scheduled each frame by onEnter. Only weapon kills raise enemiesKilledThisLevel, and the
		// level changes once it reaches enemiesToAddForLevel, the number spawned per level.
		if (levelZero)
			updateLevelZero();
		else if (enemiesKilledThisLevel < enemiesToAddForLevel) {

			for (Enemy wrkEnemy : enemyList) {
				wrkEnemy.update();
			}
		
			for (PowerUp wrkPower : powerupList) {
				wrkPower.update();
			}
			
			if (defenseEngine != null
					&& defenseEngine.radarBackgroundView != null)
				defenseEngine.invalidateRadar();
			
			if (powerUpEnemiesLeft <= 0) {
				// The next powerup needs currentLevel + 2 kills, e.g. 5 on level 3.
				powerUpEnemiesLeft = currentLevel + 2;						
				// A gun or grenade kill has spawned this count's powerup already.
				if (!powerUpAvailable) {
					// This no-argument PowerUp is added to the list and sheet but, unlike
					// spawnPowerup's, not to the radar.
					PowerUp wrkPowerup = new PowerUp();
					powerupList.add(wrkPowerup);
					wrkPowerup.addPowerChild(powerupSpriteSheet);
				}
				powerUpAvailable = false;
			}
		} else {
			initNewLevel();
		}
	}

	@Override
	public void ccAccelerometerChanged(SensorEvent event) {
		if (levelZero) {
			return;
		}

		// Both accelerometer and magnetic-field events arrive here; each reading is cloned because
		// the platform may reuse the event's array.
		switch (event.sensor.getType()) {
		case Sensor.TYPE_ACCELEROMETER:
			accelerometer_values = event.values.clone();
			break;
		case Sensor.TYPE_MAGNETIC_FIELD:
			magnetic_values = event.values.clone();
			// Only a fresh magnetic reading marks the pair ready, and the flag is cleared below,
			// so orientation is computed at most once per magnetic event.
			sensorReady = true;
			break;
		}

		float[] actual_orientation = new float[3];
		float[] outR = new float[16];

		if (magnetic_values != null && accelerometer_values != null
				&& sensorReady) {
			sensorReady = false;

			float[] R = new float[16];
			float[] I = new float[16];
			SensorManager.getRotationMatrix(R, I, accelerometer_values,
					magnetic_values);

			// Keeping X and mapping Y to Z measures azimuth and pitch for a device held upright
			// rather than lying flat.
			SensorManager.remapCoordinateSystem(R, SensorManager.AXIS_X,
					SensorManager.AXIS_Z, outR);

			SensorManager.getOrientation(outR, actual_orientation);

			// oldR holds the smoothed azimuth, pitch and roll in radians; rad2deg turns the
			// azimuth into degrees for worldAngleToX.
			oldR = lowPass(actual_orientation, oldR);

			lastAngle = oldR[0] * rad2deg;

			positionChanged = false;
			float lastX = GameWorld.worldAngleToX(lastAngle);
			float lastYRad = oldR[1];

			// Pitch is clamped to ±45 degrees and scaled to ±350: 22.5 degrees gives 175, and 60
			// degrees is clamped to 45 and gives 350.
			lastYRad = Math.max(Math.min(45f, (lastYRad * rad2deg)), -45f);
			float lastY = 350f * (lastYRad / 45f);

			float cx[] = new float[1];
			float cy[] = new float[1];
			float cz[] = new float[1];
			camera.getCenter(cx, cy, cz);

			float ex[] = new float[1];
			float ey[] = new float[1];
			float ez[] = new float[1];
			camera.getEye(ex, ey, ez);
			Log.i("Sensor", new StringBuilder(" LastAngle = ")
					.append(lastAngle).append(" newX = ").append(lastX)
					.append(" NewY = ").append(lastY).toString());
			// Subtracting half the window width centres world x lastX on screen: lastX 1200 in an
			// 800-wide window puts the camera at 800, and getCenterPoint adds the 400 back.
			float cameraX = lastX - winSize.width / 2f;

			// The test compares magnitudes, so a move from 300 to -300 does not pan. Centre and
			// eye move together and keep their y and z, so the camera slides sideways without
			// tilting.
			if (Math.abs(Math.abs(prevX) - Math.abs(lastX)) > 0.00f) {
				prevX = lastX;
				camera.setCenter(cameraX, cy[0], cz[0]);
				camera.setEye(cameraX, cy[0], ez[0]);

				if (defenseEngine.radarView != null) {
					if (GameWorld.kRadarRadius == 0)
						GameWorld.kRadarRadius = defenseEngine.radarBackgroundView
								.getMeasuredWidth() / 2f;

					// One wrap step brings the radar angle into range: -30 becomes 330 and 390
					// becomes 30.
					float radarAngle = GameWorld.worldXToAngle(lastX);
					if (radarAngle < 0) {
						radarAngle += 360;
					}
					if (radarAngle > 360) {
						radarAngle -= 360;
					}
					defenseEngine.radarView.rotateToAngle(radarAngle);
				}
			}

			// Only the enemy and powerup sheets move vertically, and the background panels keep
			// their height. The outer mechanic-sheet check gates all three.
			if (Math.abs(Math.abs(prevY) - Math.abs(lastY)) > 0.00f) {
				prevY = lastY;
				if (mechanicSpriteSheet != null) {
					if (mechanicSpriteSheet != null)
						mechanicSpriteSheet.setPosition(mechanicSpriteSheet
								.getPosition().x, lastY);
					if (skitterSpriteSheet != null)
						skitterSpriteSheet.setPosition(
								skitterSpriteSheet.getPosition().x, lastY);
					if (powerupSpriteSheet != null)
						powerupSpriteSheet.setPosition(
								powerupSpriteSheet.getPosition().x, lastY);

				}

			}
		}
	}

	/**
	 * Orientation sensor handler: pans the camera and moves the sprite
	 * sheets vertically.
	 */
	@Override
	public void ccOrientationChanged(SensorEvent event) {

		if (levelZero)
			return;

		// Values are azimuth, pitch and roll in degrees, smoothed by lowPass into
		// oldOrientationValues.
		orientation_values = event.values.clone();
		oldOrientationValues = lowPass(orientation_values,
				oldOrientationValues);

		float lastX = oldOrientationValues[0];
		float lastY = oldOrientationValues[1];
		float lastZ = oldOrientationValues[2];

		// The azimuth becomes a world angle offset by 180: 90 gives -90 and 270 gives 90. yAngle
		// is roll's distance from 90: roll -60 gives 30.
		lastX = GameWorld.worldAngleToX(Math.abs(lastX) - 180f);
		float yAngle = Math.abs(90 - (Math.abs(lastZ)));

		// A pitch beyond ±50 picks the negative side: yAngle 30 then gives -133.3, and +133.3
		// otherwise.
		if (Math.abs(lastY) > 50)
			lastY = -400 * (yAngle / 90);
		else
			lastY = 400 * (yAngle / 90);

		float cx[] = new float[1];
		float cy[] = new float[1];
		float cz[] = new float[1];
		camera.getCenter(cx, cy, cz);

		float ex[] = new float[1];
		float ey[] = new float[1];
		float ez[] = new float[1];
		camera.getEye(ex, ey, ez);

		float cameraX = lastX - winSize.width / 2f;

		// Same camera and radar update as the accelerometer path, with the same magnitude-only
		// change test.
		if (Math.abs(Math.abs(prevX) - Math.abs(lastX)) > 0.00f) {
			prevX = lastX;
			camera.setCenter(cameraX, cy[0], cz[0]);
			camera.setEye(cameraX, cy[0], ez[0]);

			if (defenseEngine.radarView != null) {
				if (GameWorld.kRadarRadius == 0)
					GameWorld.kRadarRadius = defenseEngine.radarBackgroundView
							.getMeasuredWidth() / 2f;

				float radarAngle = GameWorld.worldXToAngle(lastX);
				if (radarAngle < 0) {
					radarAngle += 360;
				}
				if (radarAngle > 360) {
					radarAngle -= 360;
				}
				defenseEngine.radarView.rotateToAngle(radarAngle);
			}

		}

		if (Math.abs(Math.abs(prevY) - Math.abs(lastY)) > 0.00f) {
			prevY = lastY;
			if (mechanicSpriteSheet != null) {
				if (mechanicSpriteSheet != null)
					mechanicSpriteSheet.setPosition(mechanicSpriteSheet
							.getPosition().x, lastY);
				if (skitterSpriteSheet != null)
					skitterSpriteSheet.setPosition(skitterSpriteSheet
							.getPosition().x, lastY);
				if (powerupSpriteSheet != null)
					powerupSpriteSheet.setPosition(powerupSpriteSheet
							.getPosition().x, lastY);

			}

		}

	}

	/**
	 * Exponential smoothing in place: each output becomes input + ALPHA × (old - input), so a
	 * larger ALPHA keeps more of the old value. A null output, or any component whose sign
	 * flipped, returns input itself unsmoothed, and the caller then stores that as its state.
	 */
	protected float[] lowPass(float[] input, float[] output) {

		if (output == null)
			return input;

		for (int i = 0; i < input.length; i++) {
			if ((input[i] < 0 && output[i] > 0)
					|| (input[i] > 0 && output[i] < 0f)) {
				return input;
			}
		}

		// A jump of more than 15 in the first component raises ALPHA to 0.5, else it is 0.15:
		// input 100 with old 90 gives 98.5. ALPHA is static, so this also replaces the value
		// fireWeapon nudges.
		if (Math.abs(output[0] - input[0]) > 15f) {
			ALPHA = 0.5f;
		} else {
			ALPHA = .15f;
		}

		// Three-component arrays smooth the middle value with ALPHA_Y instead.
		if (input.length == 3) {
			output[0] = input[0] + ALPHA * (output[0] - input[0]);
			output[1] = input[1] + ALPHA_Y * (output[1] - input[1]);
			output[2] = input[2] + ALPHA * (output[2] - input[2]);

		} else {
			for (int i = 0; i < input.length; i++) {
				output[i] = input[i] + ALPHA * (output[i] - input[i]);
			}
		}

		return output;
	}

	/**
	 * Returns a new point at the world x the view is centred on (the camera centre plus half the
	 * window width), with the camera's y.
	 */
	public CGPoint getCenterPoint() {
		float cx[] = new float[1];
		float cy[] = new float[1];
		float cz[] = new float[1];
		camera.getCenter(cx, cy, cz);
		CGPoint cpPos = CGPoint.make(cx[0], cy[0]);
		cpPos.x += winSize.width / 2f;

		return cpPos;
	}

	/**
	 * The gun's hit strip is 50 wide and 320 tall and starts 20 left of the centre: centre x 1200
	 * covers 1180 to 1230, from the camera's y upward.
	 */
	public CGRect getCenterRect() {
		CGPoint centerPos = getCenterPoint();
		centerPos.x -= 20f;
		return CGRect.make(centerPos, CGSize.make(50f, 320.00f));
	}
	
	/**
	 * The grenade area is the window, centred on the center of the view.
	 */
	public CGRect getCenterScreenRect() {
		// Centre x 1200 in an 800 by 480 window gives a rectangle from x 800 to 1600.
		CGPoint centerPos = getCenterPoint();
		centerPos.x -= winSize.width / 2f;
		return CGRect.make(centerPos, CGSize.make(winSize.width, winSize.height));
	}

	@Override
	public void onEnter() {
		super.onEnter();
		// Priority 1 registers update(float) to run every frame.
		scheduleUpdate(1);
	}

	@Override
	public void onExit() {
		super.onExit();
		// Unscheduling and dropping the pending spawn stop both the frame loop and the spawn chain
		// once the layer leaves the scene.
		unscheduleUpdate();
		spawnEnemyHandler.removeMessages(1);
	}

	/**
	 * Initialize all sprite buffers into memory
	 */
	private void initializeSpriteCache() {
		// Loading each plist puts its named frames into the shared cache, where setUpAnimations
		// and displayWeapon look them up by name.
		spriteFrameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
		spriteFrameCache.addSpriteFrames("explosion_01.plist");
		spriteFrameCache.addSpriteFrames("weapons.plist");
		spriteFrameCache.addSpriteFrames("mechanic.plist");
		spriteFrameCache.addSpriteFrames("skitter.plist");
		spriteFrameCache.addSpriteFrames("powerups.plist");
		
		// explosions
		explosionSpriteSheet = CCSpriteSheet.spriteSheet("explosion_01.png");

		// All sheets share this bottom-centre anchor. The enemy and powerup sheets are the ones
		// the sensor handlers move vertically, and powerups sit at z 4 above the enemies at 3.
		CGPoint pt = CGPoint.make(0.5f, 0.00f);
		explosionSpriteSheet.setAnchorPoint(pt);
		this.addChild(explosionSpriteSheet, 3);

		weaponsSpriteSheet = CCSpriteSheet.spriteSheet("weapons.png");
		weaponsSpriteSheet.setAnchorPoint(pt);
		this.addChild(weaponsSpriteSheet, 3);

		mechanicSpriteSheet = CCSpriteSheet.spriteSheet("mechanic.png");
		mechanicSpriteSheet.setAnchorPoint(pt);
		this.addChild(mechanicSpriteSheet, 3);

		skitterSpriteSheet = CCSpriteSheet.spriteSheet("skitter.png");
		skitterSpriteSheet.setAnchorPoint(pt);
		this.addChild(skitterSpriteSheet, 3);

		powerupSpriteSheet = CCSpriteSheet.spriteSheet("powerups.png");
		powerupSpriteSheet.setAnchorPoint(pt);
		this.addChild(powerupSpriteSheet, 4);
	}

	/**
	 * Initialize all the buttons that are available for the game
	 * Required: Left Fire Button
	 * 			 Right Fire Button
	 * 			 Weapon Switch Button (gun or grenades)
	 * 			 Resume Button - from pause
	 * 			 Pause Button
	 * 			 Quit Paused Button - on pause screen
	 * 			 Try Again Button - once dead
	 * 			 Quit Button - once dead
	 */
	protected void initializeGameControls() {
		// Runs from the constructor outside level zero, or from updateLevelZero when the tutorial
		// ends. Views are looked up on the director's activity, and each button gets listeners
		// only if it is found.
		Activity act = sharedDirector.getActivity();

		if (act != null ) {
			leftTriggerButton = (ImageView) act.findViewById(R.id.defenseTriggerLeft);

			if (leftTriggerButton != null) {
				leftTriggerButton.setOnClickListener(new View.OnClickListener() {									
					public void onClick(View v) {
						fireWeapon(-1);
					}
				});
				// Returning true consumes the long click, so Android does not also deliver onClick
				// and fire a single shot on release.
				leftTriggerButton.setOnLongClickListener(new View.OnLongClickListener() {
					public boolean onLongClick(View v) {
						rapidFireWeapon();
						return true;
					}
				});
			}

			rightTriggerButton = (ImageView) act.findViewById(R.id.defenseTriggerRight);
			if (rightTriggerButton != null) {
				rightTriggerButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						fireWeapon(1);
					}
				});
				rightTriggerButton.setOnLongClickListener(new View.OnLongClickListener() {
					public boolean onLongClick(View v) {
						rapidFireWeapon();
						return true;
					}
				});
			}

			weaponButton = (ImageView) act.findViewById(R.id.defenseGunButton);
			if (weaponButton != null) {
				weaponButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The image is picked from the mode before the flip: leaving grenade mode
						// shows btn_grenade_active, and leaving gun mode shows btn_gun_active.
						if (useGrenades == true)
							weaponButton.setImageResource(R.drawable.btn_grenade_active);
						else
							weaponButton.setImageResource(R.drawable.btn_gun_active);
						useGrenades = !useGrenades;
					}
				});
			}
			
			resumeButton = (ImageView) act.findViewById(R.id.defenseGameResumeButton);
			if (resumeButton != null) {
				resumeButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						sharedDirector.resume();
						pausedImage.setVisibility(View.GONE);
					}
				});
			}
			pauseButton = (ImageView) act.findViewById(R.id.defensePause);
			if (pauseButton != null) {
				pauseButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Pause and resume go through the director, which drives update and the
						// cocos2d actions.
						sharedDirector.pause();
						pausedImage.setVisibility(View.VISIBLE);
					}
				});
			}
			pausedImage = (FrameLayout) act.findViewById(R.id.defenseGamePauseBanner);
			gameOverImage = (FrameLayout) act.findViewById(R.id.defenseGameOver);
			
			energyMeter = (ImageView) act.findViewById(R.id.defenseEnergyMask);
			
			tryAgainButton = (ImageView) act.findViewById(R.id.defenseGameTryAgainButton);
			if (tryAgainButton != null ) {
				tryAgainButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						tryAgain();
					}
				});
			}
			quitButton = (ImageView) act.findViewById(R.id.defenseGameQuitButton);
			if (quitButton != null ) {
				quitButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						quitGame();
					}
				});
			}
			quitPausedButton = (ImageView) act.findViewById(R.id.defenseGameQuitPausedButton);
			if (quitPausedButton != null ) {
				quitPausedButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						quitGame();
					}
				});
			}
		}
	}

	/**
	 * Preload sound effects before they are needed
	 */
	private void setUpSound() {

		// Needs mContext, which scene() sets before the constructor runs.
		SoundEngine wrkSoundEngine = soundEngine;
		wrkSoundEngine.preloadEffect(mContext, R.raw.explosion01);
		wrkSoundEngine.preloadEffect(mContext, R.raw.explosion02);
		wrkSoundEngine.preloadEffect(mContext, R.raw.grenade_toss);
		wrkSoundEngine.preloadEffect(mContext, R.raw.gun_fire);
		wrkSoundEngine.preloadEffect(mContext, R.raw.mech_death01);
		wrkSoundEngine.preloadEffect(mContext, R.raw.mech_death02);
		wrkSoundEngine.preloadEffect(mContext, R.raw.mech_death03);
		wrkSoundEngine.preloadEffect(mContext, R.raw.mech_death04);
		wrkSoundEngine.preloadEffect(mContext, R.raw.mech_death_side);
		wrkSoundEngine.preloadEffect(mContext, R.raw.mech_walk);
		wrkSoundEngine.preloadEffect(mContext, R.raw.mech_walk_shoot);
		wrkSoundEngine.preloadSound(mContext, R.raw.fsd_background);
	}

	/**
	 * Pre-define animation.  Define the various bullet/projectile/sprite
	 * animations for the various weapons and powerups.
	 */
	private void setUpAnimations() {

		// Frame names carry a zero-padded index: five digits for the gun, e.g. gun_fire.00001.png,
		// and four for the grenade and explosion, e.g. grenade_15fps.0001.png. Names absent from
		// the cache are skipped, so an animation may hold fewer frames.
		ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();
		CCSpriteFrame frame;
		DecimalFormat myFormatter = new DecimalFormat("00000");
		for (int i = 1; i <= 10; i++) {
			frame = spriteFrameCache
					.spriteFrameByName("gun_fire." + myFormatter.format(i)
							+ ".png");
			if (frame == null)
				continue;
			animFrames.add(frame);
		}

		// Ten frames at 0.05 s last 0.5 s.
		gunFire = CCAnimation.animation("GunFire", 0.05f, animFrames);
		animFrames.clear();

		myFormatter = new DecimalFormat("0000");
		for (int i = 1; i <= 15; i++) {
			frame = spriteFrameCache.spriteFrameByName("grenade_15fps."
					+ myFormatter.format(i) + ".png");
			if (frame == null)
				continue;
			animFrames.add(frame);
		}

		// 15 frames at 0.0667 s take about 1 s.
		grenadeThrow = CCAnimation.animation("Grenade", 0.0667f, animFrames);
		animFrames.clear();

		myFormatter = new DecimalFormat("0000");
		for (int i = 1; i <= 36; i++) {
			frame = spriteFrameCache
					.spriteFrameByName("explosion_01_15fps."
							+ myFormatter.format(i) + ".png");
			if (frame == null)
				continue;
			animFrames.add(frame);
		}

		// 36 frames at 0.13 s take 4.68 s, the length of the grenade's explosion step.
		explosionAnim01 = CCAnimation.animation("Explosion01", 0.13f, animFrames);
		
	}

	/**
	 * Static and mutable: the most enemies spawnEnemy lets exist at once.
	 */
	public static int kMaxConcurrentEnemy = 4;
	public static double fps;
	public static final Random randomGenerator = new Random();
	/**
	 * Static and shared by every instance; initNewLevel and tryAgain set it for each level.
	 */
	public static double actionDuration = GameEngine.kLevelOneEnemyDelay;
	static Context mContext;
	private static CCScene scene = null;
	public static final int kGunTag = 1;
	public static final int kGrenadeTag = 2;
	public static final int kSkitterTag = 3;
	public static final int kMechanicTag = 4;
	public static final int kMapTag = 5;
	public static final int kBackgroundTag = 6;

	/**
	 * 180 / π, degrees per radian.
	 */
	final float rad2deg = 57.2957795f;
	public static final int kMaxLife = 100;
	public static final int kStartingHitPoints = 4;
	/**
	 * 100 / 20 = 5 life per normal hit.
	 */
	public static final int kHitPointsPerAttack = kMaxLife / 20;
	public static final int kLevelOneGrenades = 5;
	public static final int kLevelOneEnemy = 5;
	public static final int kLevelOneEnemyDelay = 10;
	public static final int kLevelOneActionDelay = 5;
	public static final int kLevelOneMechanicFullDistanceDelay = 22;
	public static final int kLevelOneSkitterFullDistanceDelay = 12;
	public static final int kLevelOneEnemiesTillNextPowerup = 2;
	public static final int kStartingSideToSideDistance = 70;
	public static final int kStartingDistance = 100;
	
	public static float worldAngle = 0;
	public static float lastX = 0;
	public int life = kMaxLife;
	public int score = 0;
	public int grenades = kLevelOneGrenades;	
	public int currentLevel = -1;
	public int currentScore = 0;
	public int enemiesToAddForLevel = kLevelOneEnemy;
	public int enemiesAdded = 0;
	public int enemiesKilledThisLevel = 0;
	public int nextEnemyDelayInSeconds = kLevelOneEnemyDelay;
	public boolean fullAuto = false;
	public boolean powerUpAvailable = false;
	/**
	 * Initialised after currentLevel, so it starts at -1 + 2 = 1: the first kill brings it to 0
	 * and spawns a powerup.
	 */
	public int powerUpEnemiesLeft = currentLevel + 2;
	public boolean firstUpdate = true;
	
	private ArrayList<PowerUp> powerupList;
	private ArrayList<Enemy> enemyList;
	private ArrayList<Enemy> enemyCleanup;
	private boolean useGrenades = false;
	private Bitmap energyBitmap = null;

	private CCSprite backpanel0;
	private CCSprite backpanel1;
	private CCSprite backpanel2;
	private CCSprite backpanel3;
	private CCSprite backpanel4;
	private CCSprite backpanel5;
	public float deltaX;
	public float lastY;

	private CCSprite gun;
	private CCAnimation gunFire;
	private CCSprite grenade;
	private CCAnimation grenadeThrow;
	private CCSprite explosion;
	private CCAnimation explosionAnim01;
	private CCAnimation explosionAnim02;
	private CGPoint panPos = null;
	

	private ImageView leftTriggerButton;
	private ImageView rightTriggerButton;
	private ImageView weaponButton;
	private ImageView pauseButton;
	private ImageView resumeButton;
	private ImageView quitPausedButton;
	private ImageView tryAgainButton;
	private ImageView quitButton;
	private ImageView energyMeter;

	private FrameLayout pausedImage;
	private FrameLayout gameOverImage;
	
	private CCSpriteFrameCache spriteFrameCache;
	private CCSpriteSheet weaponsSpriteSheet;
	private CCSpriteSheet mechanicSpriteSheet;
	private CCSpriteSheet explosionSpriteSheet;
	private CCSpriteSheet skitterSpriteSheet;
	private CCSpriteSheet powerupSpriteSheet;

	private DefenseEngine defenseEngine;

	private CCCamera camera;
	private CCDirector sharedDirector;
	private CGSize winSize;
	public static GameEngine instance = null;
	private SoundEngine soundEngine;
	
	/**
	 * Handler used to delay adding the next enemy.
	 */
	Handler spawnEnemyHandler = new Handler() {
		// The enclosing Handler, made with no looper argument, runs this on the looper of the
		// thread that constructed the layer. Field initialisers run before the constructor body,
		// so the handler exists before setNewSpawnEnemyDelay first posts.
		public void handleMessage(Message msg) {
			spawnEnemy();
		}
	};
	
	private final float NOISE = 0f;
	private final float VNOISE = 0f;
	/**
	 * Non-null from the start, so lowPass smooths from zeros on the first orientation event
	 * instead of returning the raw values.
	 */
	private float[] oldOrientationValues = new float[3];

	private float[] accelerometer_values;
	private float[] magnetic_values;

	private float[] orientation_values;

	/**
	 * Static, so the last camera x and sheet y survive a new scene() and are shared by both sensor
	 * handlers.
	 */
	static float prevX = 0.00f;
	static float prevY = 0.00f;
	static float prevZ = 0.00f;
	/**
	 * Smoothing weights used by lowPass; ALPHA is rewritten on each smoothed reading and nudged by
	 * fireWeapon.
	 */
	static float ALPHA = 0.2f;
	static float ALPHA_Y = 0.15f;

	/**
	 * Smoothed azimuth, pitch and roll in radians from the accelerometer path; starts as zeros.
	 */
	private float[] oldR = new float[3];

	private boolean sensorReady = false;
	private float lastAngle = 0.00f;
	private boolean positionChanged = false;
	private int positionChangedCount = 0;
	/**
	 * True while the tutorial runs: both sensor handlers ignore events, and update calls
	 * updateLevelZero instead of the game loop.
	 */
	private boolean levelZero = false; 
}
