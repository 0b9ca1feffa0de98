package com.obdator.android.defense;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.obdator.android.ad.AdFetcher;
import com.obdator.android.ad.IAdHolder;

import java.util.ArrayList;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdManager;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;
import tv.freewheel.ad.interfaces.ISlot;

/**
 * This base screen shows a 320x50 banner ad in any layout that has an R.id.advertisement
 * FrameLayout.
 */
public class FSBaseActivity extends Activity implements IAdHolder {
	
	private FSBaseActivity mThis;
	private IAdManager adManager;
	private IAdContext adContext;
	private FrameLayout adLayout;
	private IConstants adConstants;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mThis = this;
		// This only finds the ad view if the subclass called setContentView before super.onCreate.
		// Otherwise the result is null and no ad is requested.
		this.adLayout = (FrameLayout)findViewById(R.id.advertisement);
		if (this.adLayout != null) {
			// The ad manager is shared through AdFetcher. While it is null, it is loaded first and
			// the banner is requested once the load succeeds.
			this.adManager = AdFetcher.adManager;
			if (this.adManager != null) {				
				requestAd(this.adLayout);
			} else {
				AdFetcher.getInstance(this).loadAdManager();
			}
		}
	}
	
	/**
	 * Requests a 320x50 banner ad and shows it in the given view
	 */
	public void requestAd(ViewGroup view) {
		final ViewGroup adView = view;
		
		// Stop execution if parameters are invalid
		if (adView == null || this.adManager == null) {
			return;
		}

		int width = 320;
		int height = 50;
		
		// Setup minimal required settings for submitRequest later
		this.adContext = adManager.newContext();
		this.adConstants = adContext.getConstants();
		
		// addEventListener
		adContext.addEventListener(adConstants.EVENT_REQUEST_COMPLETE(), new IEventListener() {
			
			public void run(final IEvent event) {
				// Handle on UI thread since this can come in on thread other than UI
				mThis.runOnUiThread(new Runnable() {

					public void run() {
						mThis.onAdRequestComplete(event, adContext, adView);	
					}

				});
			}
			
		});
		
		adContext.setActivity(this);
		adContext.setProfile("tnt_android_v1", null, null, null);
		adContext.setSiteSection("tnt.tv_mobile_app_shows_fallingskies_androidapp", 0, 0, adConstants.ID_TYPE_CUSTOM(), 0);
		adContext.addSiteSectionNonTemporalSlot(width + "x" + height, null, width, height, null, false, null, null);
				
		adContext.submitRequest(10);
	}
	
	protected void onAdRequestComplete(final IEvent event, IAdContext ctx, ViewGroup adView) {
		// Get non-temporal slots
		ArrayList<ISlot> slots = ctx.getSiteSectionNonTemporalSlots();
		// If no slot comes back, the ad view is never added to or made visible.
		if (slots.size() >= 1) {
			ISlot slot = slots.get(0);
						
			// Size slot to the ad view and fill it, also when the request completes before the ad view
			// has been laid out
			slot.getBase().setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.FILL));
						
			// Add slot to ad view
			adView.addView(slot.getBase());
			
			// Play slot
			slot.play();	
			adView.setVisibility(View.VISIBLE);
		}
	}
	

	public Activity getActivity() {
		return this;
	}
	
	public String getVideoTitle() {
		return null;
	}
	
	public void onAdManagerLoadSuccess() {
		// AdFetcher reports every load to its first holder: a screen that already has its ad
		// manager has requested its banner and does not request again.
		if (this.adManager != null) {
			return;
		}
		this.adManager = AdFetcher.adManager;
		requestAd(this.adLayout);
	}
	
	public void onAdManagerLoadFailed() {
	}
	
	public void onAdContextCreated(IAdContext adContext) {
	}
	
	public void beforeSubmitRequest() {
	}
	
	public void onRequestComplete(IEvent event) {
	}

	public int getScreenHeight() {
		// This is the height of the default display in pixels, not the height of this window.
		return getDefaultDisplay().getHeight();
	}
	
	private Display getDefaultDisplay() {
	    final WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
	    return wm.getDefaultDisplay();
	}
	
	public int getScreenWidth() {
		return getDefaultDisplay().getWidth();
	}

}
