/*
 * Shows the full-screen how-to-play screen and fills its promo view from a remote promo list.
 * onCreate sets the window flags, creates the API client, lays out the screen, lets FSBaseActivity
 * attach the banner, then starts the request for "promos.xml". On success the XML is parsed, the
 * first "promo" element with type "retina" gives the image URL, and the shared image downloader
 * shows it in the promo view.
 */
package com.obdator.android.defense;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.obdator.android.defense.utilities.AsyncApiInterface;
import com.obdator.android.defense.utilities.ImageDownloader;
import com.obdator.android.parsers.XMLFunctions;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FSHowToPlayActivity extends FSBaseActivity {

	// Member Variables
	private FSHowToPlayActivity mThis;
	private AsyncApiInterface apiInterface;
	private ImageView promoGraphic;
	private ImageDownloader imageLoader;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mThis = this;
		apiInterface = new AsyncApiInterface(FallingSkiesDefense.getAppContext());
		setContentView(R.layout.fs_activity_howtoplay);				
		promoGraphic = (ImageView)findViewById(R.id.fs_logo_promo_image);
		// Runs after setContentView so the base class can find the ad layout.
		super.onCreate(savedInstanceState);
		
		loadPromo();
		
	}
	
	private void loadPromo() {
		// Guards against a missing client, so loadPromo does not depend on onCreate having created
		// it.
		if (apiInterface == null) {
			apiInterface = new AsyncApiInterface(FallingSkiesDefense.getAppContext());
		}		
		apiInterface.ApiRequest("promos.xml", new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				int i;
				String promoURL = null;
				Document xmlDocument = XMLFunctions.XMLfromString(content);
				NodeList nodes = xmlDocument.getElementsByTagName("promo");
				try {
					// Take the first "retina" promo
					for(i=0; i < nodes.getLength(); i++) {
						Element element = (Element)nodes.item(i);
						String typeAttribute = element.getAttribute("type");
						if ("retina".compareTo(typeAttribute) == 0) {
							promoURL = element.getTextContent();
							if (promoURL != null) {
								i = nodes.getLength();
							}
						}
					}
				} catch(Exception Ex) {
					Ex.printStackTrace();
				}
							
				if (imageLoader == null) {
					imageLoader = ImageDownloader.getDefaultInstance();
				}
				
				// With no retina promo the view is left untouched.
				if ((promoGraphic != null) && (promoURL != null)) {
					promoGraphic.setTag(promoURL);
					imageLoader.displayImage(promoURL, promoGraphic);
				}				
								
			}
			
			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}
				
		});			
	}
	
	@Override
	protected void onPause() {
		super.onPause();		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStart() {		
		super.onStart();		
	}
	
	@Override
	protected void onStop() {
		super.onStop();		
	}
	
}
