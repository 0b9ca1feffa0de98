/*
 * Stand-in for the FreeWheel ad SDK (an ad service): the static-lib ad context. It keeps the
 * slots asked for and answers submitRequest from them, off the main thread, with no ad server:
 * a non-temporal slot's base is a plain view; a temporal slot plays for AD_DURATION_MS on the main
 * looper (a midroll asks the content to pause, then to resume) and ends with EVENT_SLOT_ENDED.
 */
package tv.freewheel.staticlib.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;
import tv.freewheel.ad.interfaces.ISlot;

public class AdContext implements IAdContext {
	public static final long AD_DURATION_MS = 2000;

	private final Constants constants = new Constants();
	private final HashMap<String, List<IEventListener>> listeners = new HashMap<String, List<IEventListener>>();
	private final List<Slot> slots = new ArrayList<Slot>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Activity activity;

	public IConstants getConstants() {
		return constants;
	}

	public void addEventListener(String eventType, IEventListener listener) {
		synchronized (listeners) {
			if (!listeners.containsKey(eventType)) listeners.put(eventType, new ArrayList<IEventListener>());
			listeners.get(eventType).add(listener);
		}
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	// The stand-in answers from the slots alone: these request settings change nothing in it.
	public void setProfile(String networkProfile, String globalProfile, String fallbackProfile, String fallbackNetworkProfile) {}
	public void setSiteSection(String id, int randomNumber, int networkId, int idType, int fallbackId) {}
	public void setVideoAsset(String id, double duration, String location, boolean autoPlay, int randomNumber,
			int networkId, int idType, int fallbackId) {}
	public void setCapability(String capability, int status) {}
	public void registerVideoDisplay(View videoDisplay) {}
	public void setVideoState(int videoState) {}
	public void setActivityState(int activityState) {}

	public void addTemporalSlot(String customId, String adUnit, double timePosition, String slotProfile,
			int cuePointSequence, double maxDuration, String acceptPrimaryContentType, String acceptContentType,
			double minDuration) {
		// In this stub only adUnit decides the slot. Any unit other than midroll or postroll,
		// including null or an unknown name, becomes a preroll. The profile, cue point, durations
		// and content types are ignored, although the real SDK sends them with the ad request.
		int timePositionClass = constants.ADUNIT_MIDROLL().equals(adUnit) ? constants.TIME_POSITION_CLASS_MIDROLL()
				: constants.ADUNIT_POSTROLL().equals(adUnit) ? constants.TIME_POSITION_CLASS_POSTROLL()
				: constants.TIME_POSITION_CLASS_PREROLL();
		synchronized (slots) {
			slots.add(new Slot(customId, timePositionClass, timePosition, false));
		}
	}

	public void addVideoPlayerNonTemporalSlot(String customId, String adUnit, int width, int height,
			String slotProfile, boolean acceptCompanion, String acceptPrimaryContentType, String acceptContentType) {
		synchronized (slots) {
			slots.add(new Slot(customId, constants.TIME_POSITION_CLASS_DISPLAY(), 0, false));
		}
	}

	public void addSiteSectionNonTemporalSlot(String customId, String adUnit, int width, int height,
			String slotProfile, boolean acceptCompanion, String acceptPrimaryContentType, String acceptContentType) {
		synchronized (slots) {
			slots.add(new Slot(customId, constants.TIME_POSITION_CLASS_DISPLAY(), 0, true));
		}
	}

	/**
	 * The timeout is ignored here and the request never fails or times out. Listeners for
	 * EVENT_REQUEST_COMPLETE run on a new background thread. The slot getters read the live list,
	 * so they also return slots added after the request.
	 */
	public void submitRequest(double timeoutSeconds) {
		new Thread() {
			public void run() {
				dispatch(constants.EVENT_REQUEST_COMPLETE(), null);
			}
		}.start();
	}

	public ArrayList<ISlot> getSlotsByTimePositionClass(int timePositionClass) {
		ArrayList<ISlot> result = new ArrayList<ISlot>();
		synchronized (slots) {
			for (Slot slot : slots) {
				if (slot.timePositionClass == timePositionClass) result.add(slot);
			}
		}
		return result;
	}

	public ArrayList<ISlot> getSiteSectionNonTemporalSlots() {
		ArrayList<ISlot> result = new ArrayList<ISlot>();
		synchronized (slots) {
			for (Slot slot : slots) {
				if (slot.siteSection) result.add(slot);
			}
		}
		return result;
	}

	public ISlot getSlotByCustomId(String customId) {
		synchronized (slots) {
			for (Slot slot : slots) {
				if (slot.customId.equals(customId)) return slot;
			}
		}
		return null;
	}

	/** Drops the listeners and any slot still playing. */
	public void dispose() {
		synchronized (listeners) {
			listeners.clear();
		}
		mainHandler.removeCallbacksAndMessages(null);
	}

	private void dispatch(String eventType, String customId) {
		final HashMap<String, Object> data = new HashMap<String, Object>();
		if (customId != null) data.put(constants.INFO_KEY_CUSTOM_ID(), customId);
		IEvent event = new IEvent() {
			public HashMap<String, Object> getData() {
				return data;
			}
		};
		List<IEventListener> targets;
		synchronized (listeners) {
			targets = listeners.containsKey(eventType) ? new ArrayList<IEventListener>(listeners.get(eventType))
					: new ArrayList<IEventListener>();
		}
		for (IEventListener listener : targets) {
			listener.run(event);
		}
	}

	private class Slot implements ISlot {
		final String customId;
		final int timePositionClass;
		final double timePosition;
		final boolean siteSection;
		private View base;

		Slot(String customId, int timePositionClass, double timePosition, boolean siteSection) {
			this.customId = customId;
			this.timePositionClass = timePositionClass;
			this.timePosition = timePosition;
			this.siteSection = siteSection;
		}

		public String getCustomId() {
			return customId;
		}

		public int getTimePositionClass() {
			return timePositionClass;
		}

		public double getTimePosition() {
			return timePosition;
		}

		public View getBase() {
			if (base == null) {
				base = new View(activity);
				base.setBackgroundColor(Color.DKGRAY);
			}
			return base;
		}

		/**
		 * A display slot here only makes its plain placeholder view visible. No ad content is
		 * loaded into it, and it fires no event.
		 */
		public void play() {
			if (timePositionClass == constants.TIME_POSITION_CLASS_DISPLAY()) {
				getBase().setVisibility(View.VISIBLE);
				return;
			}
			final boolean midroll = timePositionClass == constants.TIME_POSITION_CLASS_MIDROLL();
			if (midroll) dispatch(constants.EVENT_REQUEST_CONTENT_VIDEO_PAUSE(), customId);
			mainHandler.postDelayed(new Runnable() {
				public void run() {
					if (midroll) dispatch(constants.EVENT_REQUEST_CONTENT_VIDEO_RESUME(), customId);
					dispatch(constants.EVENT_SLOT_ENDED(), customId);
				}
			}, AD_DURATION_MS);
		}

		public String toString() {
			return "Slot " + customId;
		}
	}
}
