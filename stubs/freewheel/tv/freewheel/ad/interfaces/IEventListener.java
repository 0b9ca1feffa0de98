/*
 * Stand-in for the FreeWheel ad SDK (an ad service): a listener for a context's events.
 */
package tv.freewheel.ad.interfaces;

public interface IEventListener {
	public void run(IEvent event);
}
