/*
 * Stand-in for the FreeWheel ad SDK (an ad service): the constants the app reads from a context.
 */
package tv.freewheel.ad.interfaces;

public interface IConstants {
	public String EVENT_REQUEST_COMPLETE();
	public String EVENT_SLOT_ENDED();
	public String EVENT_REQUEST_CONTENT_VIDEO_PAUSE();
	public String EVENT_REQUEST_CONTENT_VIDEO_RESUME();
	public String INFO_KEY_CUSTOM_ID();
	public String ADUNIT_PREROLL();
	public String ADUNIT_MIDROLL();
	public String ADUNIT_POSTROLL();
	public String CAPABILITY_SLOT_TEMPLATE();
	public int CAPABILITY_STATUS_OFF();
	public int ID_TYPE_CUSTOM();
	public int TIME_POSITION_CLASS_PREROLL();
	public int TIME_POSITION_CLASS_MIDROLL();
	public int TIME_POSITION_CLASS_POSTROLL();
	public int VIDEO_STATE_PLAYING();
	public int VIDEO_STATE_PAUSED();
	public int VIDEO_STATE_COMPLETED();
	public int ACTIVITY_STATE_PAUSE();
	public int ACTIVITY_STATE_RESUME();
	public int ACTIVITY_STATE_STOP();
}
