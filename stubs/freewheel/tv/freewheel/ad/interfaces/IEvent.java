/*
 * Stand-in for the FreeWheel ad SDK (an ad service): an event handed to IEventListener.
 */
package tv.freewheel.ad.interfaces;

import java.util.HashMap;

public interface IEvent {
	/** The event's details, keyed by IConstants INFO_KEY_* names. */
	public HashMap<String, Object> getData();
}
