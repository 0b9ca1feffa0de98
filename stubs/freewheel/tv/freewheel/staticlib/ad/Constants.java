/*
 * Stand-in for the FreeWheel ad SDK (an ad service): the constants of the static-lib AdContext,
 * each a distinct value.
 */
package tv.freewheel.staticlib.ad;

import tv.freewheel.ad.interfaces.IConstants;

public class Constants implements IConstants {
	/**
	 * These strings and numbers are distinct markers picked by this stub alone. Read them through
	 * IConstants rather than relying on these exact values.
	 */
	public String EVENT_REQUEST_COMPLETE() { return "requestComplete"; }
	public String EVENT_SLOT_ENDED() { return "slotEnded"; }
	public String EVENT_REQUEST_CONTENT_VIDEO_PAUSE() { return "requestContentVideoPause"; }
	public String EVENT_REQUEST_CONTENT_VIDEO_RESUME() { return "requestContentVideoResume"; }
	public String INFO_KEY_CUSTOM_ID() { return "customId"; }
	public String ADUNIT_PREROLL() { return "preroll"; }
	public String ADUNIT_MIDROLL() { return "midroll"; }
	public String ADUNIT_POSTROLL() { return "postroll"; }
	public String CAPABILITY_SLOT_TEMPLATE() { return "supportsSlotTemplate"; }
	public int CAPABILITY_STATUS_OFF() { return 0; }
	public int ID_TYPE_CUSTOM() { return 1; }
	public int TIME_POSITION_CLASS_PREROLL() { return 2; }
	public int TIME_POSITION_CLASS_MIDROLL() { return 3; }
	public int TIME_POSITION_CLASS_POSTROLL() { return 4; }
	/** The class of non-temporal (display) slots. */
	public int TIME_POSITION_CLASS_DISPLAY() { return 5; }
	public int VIDEO_STATE_PLAYING() { return 6; }
	public int VIDEO_STATE_PAUSED() { return 7; }
	public int VIDEO_STATE_COMPLETED() { return 8; }
	public int ACTIVITY_STATE_PAUSE() { return 9; }
	public int ACTIVITY_STATE_RESUME() { return 10; }
	public int ACTIVITY_STATE_STOP() { return 11; }
}
