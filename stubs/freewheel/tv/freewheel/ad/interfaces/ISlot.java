/*
 * Stand-in for the FreeWheel ad SDK (an ad service): an ad slot of a request.
 */
package tv.freewheel.ad.interfaces;

import android.view.View;

public interface ISlot {
	public String getCustomId();
	public int getTimePositionClass();
	/** Seconds into the content; 0 for slots that have no time position. */
	public double getTimePosition();
	/** The view a non-temporal slot shows its ad in. */
	public View getBase();
	public void play();
}
