/*
 * Plays a content video with preroll, midroll and postroll ad slots from the ad SDK. onCreate
 * reads the video from the intent extras and takes the shared manager from AdFetcher.adManager,
 * finishing when there is none. It then creates an ad context, registers listeners, declares slots
 * and submits a request. When the request completes, midroll positions are sorted and prerolls
 * play in turn through adSlotIter and onSlotEnded, after which playMainVideo starts content. A
 * once-a-second timer fires midrolls as the playhead passes them, and postrolls play on completion
 * before the activity finishes.
 */
package com.obdator.android.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.obdator.android.defense.FallingSkiesDefense;
import com.obdator.android.defense.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdManager;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;
import tv.freewheel.ad.interfaces.ISlot;
import tv.freewheel.loader.utils.Logger;

public class VideoPlayer extends Activity implements MediaPlayer.OnCompletionListener, ITemporalAdHolder {
	
	private String videoUrl;
	private String videoId;
	private String videoTitle;
	private double videoDuration;
	
	/**
	 * Maps each midroll time position in seconds to its slot custom id; midrollkeys holds the same
	 * positions sorted ascending, so the earliest pending midroll is always at index 0.
	 */
	private HashMap<Double, String> midrolls = new HashMap<Double, String>();
	private ArrayList<Double> midrollkeys = new ArrayList<Double>();
	
	private VideoView mainVideo;
	/**
	 * Static reference to the most recently created activity, assigned in onCreate.
	 */
	public static VideoPlayer mThis;
	/**
	 * Content position in milliseconds, saved when content pauses for an ad or the activity
	 * pauses; playMainVideo seeks back to it when it is positive.
	 */
	private int lastPlayPosition;
	/**
	 * Set when the SDK asks for a content pause and cleared when content starts again; onRestart
	 * won't restart content while it is set.
	 */
	private boolean hasMidRollPlaying = false;
	/**
	 * True between onResume and onStop; content resume requests are ignored while it is false.
	 */
	private boolean isTopActivity = false;
	private AdFetcher adFetcher;
	private MediaController mc;
	private FrameLayout videoBase;
	/**
	 * Drives midroll polling. It is cancelled and replaced rather than reused, because a cancelled
	 * java.util.Timer refuses new tasks.
	 */
	private Timer timer;
	private PowerManager.WakeLock wakeLock = null;
	
	
	/**
	 * The remaining slots of the preroll or postroll group now playing. While it is non-null,
	 * onSlotEnded chains the next slot and onRestart leaves content alone.
	 */
	private Iterator<ISlot> adSlotIter = null;

	
	/**
	 * store reference to freewheel sdk classes
	 */
	private IAdContext adContext;
	private IConstants adConstants;
	private Logger logger = Logger.getLogger(this);
	
	/**
	 * Intercepts intents whose data uses the demoplayer scheme (matched case-insensitively) and
	 * relaunches this activity's own intent with its url extra replaced. For example,
	 * demoplayer:clip.mp4 keeps clip.mp4 and appends it to the content base path. Other intents
	 * pass through unchanged.
	 */
	@Override
	public void startActivity(Intent intent) {
		
		if (intent != null && intent.getData() != null 
				&& intent.getData().getScheme() != null
				&& "demoplayer".equals(intent.getData().getScheme().toLowerCase())) {
			
			String mediaFile = intent.getDataString().substring("demoplayer:".length());
			Intent playerIntent = getIntent();
			String key = "url";
			
			String url = "http://m1.stg.fwmrm.net/android/cdn/content/" + mediaFile;
			logger.warn("Custom url clicked:"+ url);
			playerIntent.removeExtra(key);
			playerIntent.putExtra(key, url);
			intent = playerIntent;
		}
		super.startActivity(intent);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	logger.debug("onCreate, getRequestedOrientation(): " + getRequestedOrientation());
        super.onCreate(savedInstanceState);
        timer = new Timer();
    	mThis = this;
        setContentView(R.layout.player);
        
        // Missing extras leave the title and id null and videoDuration at 0.0; only the url gets a
        // default below.
        Bundle extras = getIntent().getExtras();
		if (extras != null) {
			videoUrl = extras.getString("url");
			videoId = extras.getString("videoId");
			videoTitle = extras.getString("title");
			videoDuration = extras.getDouble("videoDuration");
		}
		
		if(null == videoUrl) {
			videoUrl = "http://vi.dev.fwmrm.net/www/resource/content/thesurrogates.m4v";
		}
        videoBase = (FrameLayout)findViewById(R.id.videoBase);
        mainVideo = (VideoView) findViewById(R.id.videoView);
        mc = new MediaController(this);
        mc.setMediaPlayer(mainVideo);
        mc.hide();
        mainVideo.setMediaController(mc);
        mainVideo.setOnCompletionListener(this);
        
        
        // Content stays hidden until the prerolls finish or turn out to be absent; playMainVideo
        // makes it visible.
        mainVideo.setVisibility(View.GONE);
        
        // AdFetcher must have loaded the manager before this activity starts; without a manager,
        // context or constants, the activity closes at once and neither ads nor content play.
        IAdManager adMgr = AdFetcher.adManager;
        if (null == adMgr) { finish(); return; }
        adContext = adMgr.newContext();
        if (null == adContext) { finish(); return; }
        adConstants = adContext.getConstants();
        if (null == adConstants) { finish(); return; }

        // Completion is posted to the UI thread because onRequestComplete starts playback and
        // touches views.
        adContext.addEventListener(adConstants.EVENT_REQUEST_COMPLETE(), new tv.freewheel.ad.interfaces.IEventListener() {
			
			public void run(final IEvent event) {
				VideoPlayer.this.runOnUiThread(new Runnable() {
					public void run() {
						VideoPlayer.this.onRequestComplete(event);
					}
				});
			}
		});
        
        // Unlike request completion, these three listeners call into the activity directly, on
        // whichever thread the SDK uses.
        IEventListener slotEndedListener = new tv.freewheel.ad.interfaces.IEventListener() {
			
			public void run(final IEvent event) {
				VideoPlayer.this.onSlotEnded(event);
			}
		};
		
		IEventListener requestContentVideoPauseListener = new tv.freewheel.ad.interfaces.IEventListener() {
			
			public void run(final IEvent event) {
				VideoPlayer.this.onRequestContentVideoPause(event);
			}
		};
		
		IEventListener requestContentVideoResumeListener = new tv.freewheel.ad.interfaces.IEventListener() {
			
			public void run(final IEvent event) {
				VideoPlayer.this.onRequestContentVideoResume(event);
			}
		};
		
		Logger.setLogLevel(Log.VERBOSE);
		
        adContext.addEventListener(adConstants.EVENT_SLOT_ENDED(), slotEndedListener);
        adContext.addEventListener(adConstants.EVENT_REQUEST_CONTENT_VIDEO_PAUSE(), requestContentVideoPauseListener);
        adContext.addEventListener(adConstants.EVENT_REQUEST_CONTENT_VIDEO_RESUME(), requestContentVideoResumeListener);
        adContext.setActivity(this);
        
        adContext.setVideoAsset(videoId, videoDuration, null, 
        		true, new Random().nextInt(), FallingSkiesDefense.FREEWHEEL_NETWORK_ID, adConstants.ID_TYPE_CUSTOM(), 0);
        
    	// Declares a preroll temporal slot at time position 0.0.
    	adContext.addTemporalSlot("temporal-slot-preroll", adConstants.ADUNIT_PREROLL(), 0.0, 
        		null, 0, 0.0, null, null, 0.0);
    	adContext.addVideoPlayerNonTemporalSlot("video-non-temporal-slot-preroll",
				adContext.getConstants().ADUNIT_PREROLL(),
				480,
				320, null, true, null, null);
    	
    	adContext.setCapability(adConstants.CAPABILITY_SLOT_TEMPLATE(), adConstants.CAPABILITY_STATUS_OFF());
		
    	adContext.setSiteSection("tnt.tv_mobile_app_shows_fallingskies_androidapp", 0, 0, adConstants.ID_TYPE_CUSTOM(), 0);
    	adContext.setProfile("tnt_android_v1", null, null, null);
        adContext.registerVideoDisplay(mainVideo);
        // Submitted last, after the listeners, slots and display are set up, so that the
        // completion handler finds all of them in place.
        adContext.submitRequest(4);
    }
    
    /**
     * Posts the start of content to the main looper, so it can be called from SDK callbacks on any
     * thread. It re-adds the VideoView if an ad pause removed it and seeks to lastPlayPosition
     * when that is positive. It then reports the playing state to the SDK and starts midroll
     * polling while midrolls remain.
     */
    private void playMainVideo() {
    	logger.debug("playing Main Video: " + videoUrl + ", looper: " + getMainLooper());
    	
    	Handler mainHandler = new Handler(getMainLooper());

    	Runnable myRunnable = new Runnable() {
    		@Override
    		public void run() {
    				// onRequestContentVideoPause detaches mainVideo from videoBase, so a null
    				// lookup here means the view has to be added back before playing.
    				if (null == findViewById(R.id.videoView)) {
    					videoBase.addView(mainVideo);
    				} 
    				
					mainVideo.setVideoPath(videoUrl);
					mainVideo.setVisibility(View.VISIBLE);
					
					// requestWakeMode only creates a lock when none exists, so starting content
					// again doesn't stack locks.
					VideoPlayer.this.requestWakeMode();
					
		
					mainVideo.bringToFront();
					mainVideo.requestFocus();
					// lastPlayPosition is in milliseconds, the unit seekTo expects; 0 means start
					// from the beginning.
					if (lastPlayPosition > 0) {
						mainVideo.seekTo(lastPlayPosition);
					}
					
					hasMidRollPlaying = false;
		
					mainVideo.start();
					
					if (null != adContext) {
						adContext.setVideoState(adConstants.VIDEO_STATE_PLAYING());
					}
					
					if (midrollkeys.size() > 0) {
						startMidrollDetectTask();
					}
    		}
    	};
    	mainHandler.post(myRunnable);
    }
    
    /**
     * Polls the playhead every second, starting after one second, and fires at most one midroll
     * per tick. Once the playhead in whole seconds reaches the earliest key, that key is removed
     * from both collections. For example, with keys [10.0, 30.0], the 10.0 slot plays at 10 s and
     * 30.0 moves to index 0.
     */
    private void startMidrollDetectTask() {
    	// Stops any earlier polling timer first, so only one polling task runs at a time.
    	timer.cancel();
    	timer.purge();
    	timer = new Timer();
    	
		TimerTask midRollDetectTask = new TimerTask() {
			
			@Override
			public void run() {
				// Integer division truncates, so 9999 ms reads as 9 and a midroll at 10.0 waits
				// for the next tick.
				int playHeadTime = mainVideo.getCurrentPosition() / 1000;
				logger.warn("playHeadTime: " + playHeadTime);
				
				Double firstMidrollTimePosition = midrollkeys.get(0);
				if(firstMidrollTimePosition <= playHeadTime) {
					String slotName = midrolls.get(firstMidrollTimePosition);
					midrollkeys.remove(0);
					midrolls.remove(firstMidrollTimePosition);
					
					// With no midrolls left the timer stops; the SDK's pause request for this
					// midroll also cancels it.
					if(midrollkeys.size() == 0) {
						timer.cancel();
					}
					
					playMidroll(slotName);
				}
			}
		};
		
		timer.scheduleAtFixedRate(midRollDetectTask, 1000, 1000);
	}
    
    /**
     * Runs on the timer thread, so slot playback is posted to the main looper; a null name or an
     * unknown custom id plays nothing.
     */
    private void playMidroll(String slotName) {
		Handler midrollHandler = new Handler(getMainLooper());
		
		if (slotName != null) {
			final ISlot slot = adContext.getSlotByCustomId(slotName);
			
			if(null != slot) {
				
				logger.error("will play midroll: " + slotName);
				
				Runnable midrollPlayRunnable = new Runnable() {
					public void run() {
						slot.play();					
					}
				};
				
				midrollHandler.post(midrollPlayRunnable);
			}
		}
	}
    
    /**
     * Runs when content finishes. It drops the VideoView, reports completion to the SDK, plays the
     * first postroll and keeps the rest in adSlotIter for onSlotEnded. With no postrolls, or no
     * context, the activity finishes.
     */
    public void onCompletion(MediaPlayer mp) {
    	if (null != mainVideo) {
    		timer.cancel();
    		timer = new Timer();
    		
    		mainVideo.setVisibility(View.GONE);
    		videoBase.removeView(mainVideo);
    		// A null mainVideo marks content as done: onPause, onRestart and content resume
    		// requests all skip playback work from here on.
    		mainVideo = null;
    	}
 
    	if (null != adContext) {
    		adContext.setVideoState(adConstants.VIDEO_STATE_COMPLETED());
    		
    		// try to play postroll ad
    		ArrayList<ISlot> slots = adContext.getSlotsByTimePositionClass(adConstants.TIME_POSITION_CLASS_POSTROLL());
    		Iterator<ISlot> iter = slots.iterator();
    		
    		if(iter.hasNext()) {
    			ISlot slot = iter.next();
    			this.adSlotIter = iter;
    			
    			logger.debug("onCompletion(), playing slot: " + slot.toString());
    			slot.play();
    		} else {
    			finish();
    		}
    	} else {
    		finish();
    	}
    }
    
    /**
     * Releases the screen lock and stops midroll polling. The content position is recorded only
     * while content is playing, so pausing during an ad keeps the position saved earlier.
     */
    @Override
    public void onPause() {
    	logger.debug("onPause lastPlayPosition is: " + lastPlayPosition);
    	super.onPause();
    	
    	releaseWakeMode(this);
    	
    	if(mainVideo != null){
    		timer.cancel();
    		timer = new Timer();
    		
    		if (null != adContext) {
    			adContext.setVideoState(adConstants.VIDEO_STATE_PAUSED());
    			adContext.setActivityState(adContext.getConstants().ACTIVITY_STATE_PAUSE());
    		}
    		
    		if (mainVideo.isPlaying()) {
    			lastPlayPosition = mainVideo.getCurrentPosition();
    		}
    	}
    }
    
    
    @Override
    public void onResume() {
    	logger.debug("onResume");
    	super.onResume();
    	
    	isTopActivity = true;
    	
    	if (null != adContext) {
    		adContext.setActivityState(adContext.getConstants().ACTIVITY_STATE_RESUME());
    	}
    }
    
    /**
     * Restarts content from lastPlayPosition only when no ad group is in progress, no midroll has
     * paused content, and content hasn't completed.
     */
    @Override
    public void onRestart() {
    	logger.debug("onRestart lastPlayPosition is: " + lastPlayPosition);
    	super.onRestart();
    	
    	logger.info((adSlotIter==null) + " " + (mainVideo!=null) + " " + !hasMidRollPlaying);
    	if(null == adSlotIter && !hasMidRollPlaying && mainVideo != null) {
    		playMainVideo();
    	}
    }
    
    @Override
    public void onStop() {
    	logger.debug("onStop lastPlayPosition is: " + lastPlayPosition);
    	super.onStop();
    	
    	isTopActivity = false;
    	
    	if (null != adContext) {
    		adContext.setActivityState(adContext.getConstants().ACTIVITY_STATE_STOP());
    	}
    	
    	releaseWakeMode(this);
    	 
    }
    
    /**
     * Stops polling, disposes the fetcher if one was set, and disposes the ad context; nulling
     * adContext makes later context checks skip it.
     */
    @Override
    public void onDestroy() {
		logger.error("onDestroy");
		super.onDestroy();
		timer.cancel();
		
		if(null != adFetcher) {
    		adFetcher.dispose();
    	}
		
		if(adContext != null) {
			adContext.dispose();
			adContext = null;
		}
		
    }

	/**
	 * If the manager fails to load, content plays without ads.
	 */
	public void onAdManagerLoadFailed() {
		logger.error("onAdManagerLoadFailed");
		playMainVideo();
	}
	
	/**
	 * Adopts a context created elsewhere and takes its constants from it.
	 */
	public void onAdContextCreated(IAdContext adContext) {
		this.adContext = adContext;
		adConstants = adContext.getConstants();
	}

	/**
	 * Registers the same three listeners as onCreate and declares slots before a request. One
	 * branch, chosen by an exact title match, adds a preroll, a midroll at 10.0 and a 320x50
	 * display slot. The other sets a fixed video asset with duration 500 and adds pre, mid and
	 * post slots at 0.0, 10.0 and 100.0.
	 */
	public void beforeSubmitRequest() {
		logger.debug("beforeSubmitRequest");
		
		IEventListener slotEndedListener = new tv.freewheel.ad.interfaces.IEventListener() {
			
			public void run(final IEvent event) {
				VideoPlayer.this.onSlotEnded(event);
			}
		};
		
		IEventListener requestContentVideoPauseListener = new tv.freewheel.ad.interfaces.IEventListener() {
			
			public void run(final IEvent event) {
				VideoPlayer.this.onRequestContentVideoPause(event);
			}
		};
		
		IEventListener requestContentVideoResumeListener = new tv.freewheel.ad.interfaces.IEventListener() {
			
			public void run(final IEvent event) {
				VideoPlayer.this.onRequestContentVideoResume(event);
			}
		};
		
        adContext.addEventListener(adConstants.EVENT_SLOT_ENDED(), slotEndedListener);
        adContext.addEventListener(adConstants.EVENT_REQUEST_CONTENT_VIDEO_PAUSE(), requestContentVideoPauseListener);
        adContext.addEventListener(adConstants.EVENT_REQUEST_CONTENT_VIDEO_RESUME(), requestContentVideoResumeListener);
        
        if(getVideoTitle().equals("Rhythm NewMedia")) {
        	logger.debug("Rhythm NewMedia slots setting ...");
        	adContext.addTemporalSlot("preroll_1", adConstants.ADUNIT_PREROLL(), 0.0, 
            		null, 0, 0.0, null, null, 0.0);
        	
        	adContext.addTemporalSlot("midroll_1", adConstants.ADUNIT_MIDROLL(), 10.0, 
            		null, 0, 0.0, null, null, 0.0);
        	
        	adContext.addVideoPlayerNonTemporalSlot("vpnt_320*50", null, 320, 50, null, 
    				true, "external/rhythm-new-media-display", null);
        } else {
        	adContext.setVideoAsset("all_temporal", 500, null, true, 0, 0, 0, 0);
        	adContext.setCapability(adConstants.CAPABILITY_SLOT_TEMPLATE(), adConstants.CAPABILITY_STATUS_OFF());
        	
        	adContext.addTemporalSlot("pre", adConstants.ADUNIT_PREROLL(), 0.0, 
        			null, 0, 0.0, null, null, 0.0);
        	
        	adContext.addTemporalSlot("mid", adConstants.ADUNIT_MIDROLL(), 10.0, 
        			null, 0, 0.0, null, null, 0.0);
        	
        	adContext.addTemporalSlot("post", adConstants.ADUNIT_POSTROLL(), 100.0, 
        			null, 0, 0.0, null, null, 0.0);
        }
        
        logger.debug("videoBase: " + videoBase + ", type: " + videoBase.getChildAt(0).getLayoutParams().getClass().getName());
        adContext.registerVideoDisplay(mainVideo);
	}

	/**
	 * Collects every midroll's time position and custom id and sorts the positions for the polling
	 * task; for example, midrolls at 30.0 and 10.0 give [10.0, 30.0]. Two midrolls at the same
	 * position leave one map entry but two keys, so the second key finds no name and plays
	 * nothing. It then plays the first preroll and keeps the rest in adSlotIter; with no prerolls,
	 * content starts at once.
	 */
	public void onRequestComplete(IEvent event) {
		for (ISlot midroll : adContext.getSlotsByTimePositionClass(adConstants.TIME_POSITION_CLASS_MIDROLL())) {
			midrolls.put(midroll.getTimePosition(), midroll.getCustomId());
			midrollkeys.add(midroll.getTimePosition());
		}
		Collections.sort(midrollkeys);
		
		ArrayList<ISlot> slots = adContext.getSlotsByTimePositionClass(adConstants.TIME_POSITION_CLASS_PREROLL());
		logger.debug("onRequestComplete(), total preroll slots: " + slots.size());
		
		Iterator<ISlot> iter = slots.iterator();
		
		if(iter.hasNext()) {
			ISlot firstSlot = iter.next();
			this.adSlotIter = iter;
			
			logger.debug("onRequestComplete(), playing slot: " + firstSlot.toString());
			firstSlot.play();
		} else {
			playMainVideo();
		}
	}

	public Activity getActivity() {
		return this;
	}

	public void onAdManagerLoadSuccess() {}

	/**
	 * Plays the next slot of the current preroll or postroll group. When the group is exhausted it
	 * clears adSlotIter and acts on the ended slot's class: a postroll finishes the activity, a
	 * preroll starts content, and a midroll only logs, leaving the restart to
	 * onRequestContentVideoResume.
	 */
	public void onSlotEnded(IEvent event) {
		logger.debug("onSlotEnded");
		
		if(null != adSlotIter && adSlotIter.hasNext()) {
			ISlot slot = adSlotIter.next();
			logger.debug("onSlotEnded(), playing slot: " + slot.toString());
			
			slot.play();
		} 
		else {
			adSlotIter = null;
			String customId = (String) event.getData().get(adConstants.INFO_KEY_CUSTOM_ID());
			ISlot endedSlot = adContext.getSlotByCustomId(customId);
			if(endedSlot.getTimePositionClass() == adConstants.TIME_POSITION_CLASS_MIDROLL()) {
				logger.debug("midroll end lastPlayPosition is: " + lastPlayPosition);
			}
			else if(endedSlot.getTimePositionClass() == adConstants.TIME_POSITION_CLASS_POSTROLL()) {
				finish();
			}
			else if(endedSlot.getTimePositionClass() == adConstants.TIME_POSITION_CLASS_PREROLL()) {
				playMainVideo();
			}
		}
	}

	/**
	 * Stops midroll polling, saves the content position in milliseconds, then pauses and detaches
	 * the VideoView; playMainVideo later re-adds it and seeks back.
	 */
	public void onRequestContentVideoPause(IEvent event) {
		logger.warn("got pause request will pause conent video lastPlayPosition is: " + lastPlayPosition);
		timer.cancel();
	    timer = new Timer();
		// Stops onRestart from restarting content while the ad plays.
		hasMidRollPlaying = true;
		lastPlayPosition = mainVideo.getCurrentPosition();
		mainVideo.pause();
		adContext.setVideoState(adConstants.VIDEO_STATE_PAUSED());
		
		mainVideo.setVisibility(View.GONE);
		videoBase.removeView(mainVideo);
	}

	/**
	 * Ignored while the activity isn't in front or after content has completed; the isPlaying
	 * check keeps content that is already running from being started again.
	 */
	public void onRequestContentVideoResume(IEvent event) {
		if(isTopActivity && mainVideo != null) {
			if (!mainVideo.isPlaying()) {
				playMainVideo();
			}
		}
	}
	
	
	/**
	 * Keep screen on during playback.
	 */
	public void requestWakeMode() {
		logger.debug("requestWakeMode()");
		
		// Creates a lock only when none is held. Because it isn't reference-counted, one release
		// frees it, and ON_AFTER_RELEASE keeps the screen on briefly after that release.
		if (null == wakeLock) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, 
					VideoPlayer.class.getName());
			wakeLock.setReferenceCounted(false);
			wakeLock.acquire();
		}
	}

	/**
	 * Release the wake lock.
	 */
	public void releaseWakeMode(Context context) {
		logger.debug("releaseWakeMode()");
		
		// Clearing the field lets the next requestWakeMode create and acquire a new lock. This
		// runs in both onPause and onStop, and the second call finds null and does nothing.
		if (null != wakeLock) {
			if (wakeLock.isHeld()) {
				wakeLock.release();
			}
			
			wakeLock = null;
		}
	}
	
	public String getVideoTitle() {
		return this.videoTitle;
	}
}
