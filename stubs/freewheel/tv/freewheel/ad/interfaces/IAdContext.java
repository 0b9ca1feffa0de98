/*
 * Stand-in for the FreeWheel ad SDK (an ad service): an ad request's context, with the members
 * the app calls.
 */
package tv.freewheel.ad.interfaces;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

public interface IAdContext {
	public IConstants getConstants();
	public void addEventListener(String eventType, IEventListener listener);
	public void setActivity(Activity activity);
	public void setProfile(String networkProfile, String globalProfile, String fallbackProfile, String fallbackNetworkProfile);
	public void setSiteSection(String id, int randomNumber, int networkId, int idType, int fallbackId);
	public void setVideoAsset(String id, double duration, String location, boolean autoPlay, int randomNumber,
			int networkId, int idType, int fallbackId);
	public void setCapability(String capability, int status);
	public void addTemporalSlot(String customId, String adUnit, double timePosition, String slotProfile,
			int cuePointSequence, double maxDuration, String acceptPrimaryContentType, String acceptContentType,
			double minDuration);
	public void addVideoPlayerNonTemporalSlot(String customId, String adUnit, int width, int height,
			String slotProfile, boolean acceptCompanion, String acceptPrimaryContentType, String acceptContentType);
	public void addSiteSectionNonTemporalSlot(String customId, String adUnit, int width, int height,
			String slotProfile, boolean acceptCompanion, String acceptPrimaryContentType, String acceptContentType);
	public void registerVideoDisplay(View videoDisplay);
	public void submitRequest(double timeoutSeconds);
	public ArrayList<ISlot> getSlotsByTimePositionClass(int timePositionClass);
	public ArrayList<ISlot> getSiteSectionNonTemporalSlots();
	public ISlot getSlotByCustomId(String customId);
	public void setVideoState(int videoState);
	public void setActivityState(int activityState);
	public void dispose();
}
