/*
 * Runs the full-screen menu screen of the defense game. onCreate lays out the screen, lets
 * FSBaseActivity attach the banner ad, wires the how-to-play button and loads a promo image picked
 * by screen density. onStart reloads the promo each time the screen becomes visible, and onResume
 * logs a page view built from FSTallavex keys and values. The click handlers either open the
 * infrared integration screen, with scanning on or off, or go straight to the game engine.
 */
package com.obdator.android.defense;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tallavex.android.TallavexAgent;
import com.obdator.android.defense.utilities.AsyncApiInterface;
import com.obdator.android.defense.utilities.ImageDownloader;

import java.util.Hashtable;

public class FSDefenseActivity extends FSBaseActivity {

	// Member Variables
	private FSDefenseActivity mThis;
	private ImageView tntAppButton;
	private ImageView fsAppButton;
	private AsyncApiInterface apiInterface;
	private ImageView promoGraphic;
	private ImageDownloader imageLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features and flags must be set before setContentView, or Android rejects the
		// feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mThis = this;
		setContentView(R.layout.fs_activity_defense);
				
		promoGraphic = (ImageView)findViewById(R.id.fs_logo_promo_image);
		// The base onCreate looks up R.id.advertisement to attach the banner, so it has to run
		// after setContentView; called first, it would find no ad layout and request no ad.
		super.onCreate(savedInstanceState);
		
		// HowToPlay Button
		ImageView howToPlayButton = (ImageView)findViewById(R.id.defense_howto_play_button);
		// The layout may lack this button, in which case the screen simply has no how-to-play
		// link.
		if (howToPlayButton != null) {
			howToPlayButton.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// Open the how-to-play screen
					Intent intent = new Intent().setClass(FSDefenseActivity.this, FSHowToPlayActivity.class);
					startActivity(intent);
				}
				
			});			
		}
		
		loadPromo();
		
	}
 
	
	// Button click handlers
	public void onScanClick(View v) {
		// Scan and Start Game open the same infrared screen and differ only in the "scanning"
		// flag, true here and false below.
		this.startIRActivity(true);
	}
	
	public void onSkipToGameClick(View v) {
		// Skipping to the game bypasses the infrared screen entirely.
		Intent intent = new Intent(this, DefenseEngine.class);
		this.startActivity(intent);

	}
	
	public void onStartGameClick(View v) {
		this.startIRActivity(false);
	}
	
	// General Interface Methods
	private void startIRActivity(boolean doScan) {
		// Start Infrared Scan
		Intent intent = new Intent(this, FSIRIntegrationActivity.class);
		intent.putExtra("scanning", doScan);
		this.startActivity(intent);
	}
	
	private void loadPromo() {
		// Pick the promo image for the screen density
		String promoURL = this.getString(R.string.promo_large_before);
		DisplayMetrics metrics = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int density = metrics.densityDpi;
		// Low and medium densities both use the medium image, and high uses the large one; any
		// other density, such as 320 dpi, keeps the large URL set as the default.
		switch (density) {
			case DisplayMetrics.DENSITY_LOW:
				promoURL = this.getString(R.string.promo_med_before);
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				promoURL = this.getString(R.string.promo_med_before);
				break;
			case DisplayMetrics.DENSITY_HIGH:
				promoURL = this.getString(R.string.promo_large_before);
				break;
		}
		
		// The image loader is fetched once and reused, since loadPromo runs from both onCreate and
		// onStart.
		if (imageLoader == null) {
			imageLoader = ImageDownloader.getDefaultInstance();
		}
		
		// Nothing is loaded when the layout has no promo view or no URL was resolved.
		if ((promoGraphic != null) && (promoURL != null)) {
			promoGraphic.setTag(promoURL);
			imageLoader.displayImage(promoURL, promoGraphic);
		}		
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();		
	}
	
	@Override
	protected void onResume() {
		// Record a page view
		Hashtable<String, String> evtParam;
		evtParam = new Hashtable<String, String>();
		// The page view carries the Defense section plus three fixed custom tags, and is logged on
		// every resume, before super.onResume.
		evtParam.put(FSTallavex.TAG_bgo_section,  FSTallavex.VAL_SECTION_DEFENSE);
		evtParam.put(FSTallavex.TAG_bgo_custom8,  FSTallavex.VAL_ENT);
		evtParam.put(FSTallavex.TAG_bgo_custom9,  FSTallavex.VAL_TNT);
		evtParam.put(FSTallavex.TAG_bgo_custom10, FSTallavex.VAL_FS);
		
		TallavexAgent.onEvent(FSTallavex.EN_BGO_APP_PAGEVIEW, "", "Falling Skies Defense", evtParam);			
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		// The promo view is looked up again and the image requested again each time the screen
		// starts, including when returning from another screen.
		promoGraphic = (ImageView)findViewById(R.id.fs_logo_promo_image);
		loadPromo();
		super.onStart();
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
	}
	
}
