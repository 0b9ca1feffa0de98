package tv.freewheel.staticlib.utils.renderermodule;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import tv.freewheel.staticlib.renderers.interfaces.IRenderer;
import tv.freewheel.staticlib.utils.Logger;
import tv.freewheel.staticlib.utils.fpk.FpkFile;

/**
 * Loads a renderer class from an fpk file saved in the app's private "freewheel" dir. When no
 * valid file is saved, it downloads one on a background thread.
 */
public class RemoteRendererModule implements IRendererModule {	
	public static Map<String, String> STATIC_RENDERER_NAME = //renderer name, renderer full class path
		Collections.synchronizedMap(new HashMap<String, String>());
	static {
		STATIC_RENDERER_NAME.put("DisplayRenderer", "tv.freewheel.staticlib.renderers.display.DisplayRenderer");
		STATIC_RENDERER_NAME.put("TemporalImageRenderer", "tv.freewheel.staticlib.renderers.temporal.TemporalImageRenderer");
		STATIC_RENDERER_NAME.put("VideoRenderer", "tv.freewheel.staticlib.renderers.temporal.VideoRenderer");
		STATIC_RENDERER_NAME.put("AdMobInterstitialRenderer", "tv.freewheel.staticlib.renderers.admob.interstitial.AdMobInterstitialRenderer");
		STATIC_RENDERER_NAME.put("AdMobViewRenderer", "tv.freewheel.staticlib.renderers.admob.view.AdMobViewRenderer");
		STATIC_RENDERER_NAME.put("RhythmRenderer", "tv.freewheel.staticlib.renderers.rhythm.RhythmRenderer");
	};
	
	private Logger logger = Logger.getLogger(this);
	
	private RemoteRendererFpkDownloader downloader;
	private boolean newVersionChecked = false;
	private volatile boolean isLoading = false;
	private Handler mHandler;
	
	private String moduleName;//is moduleFileName currently and don't include external name
	private String moduleVersion;
	private String fpkSaveDir;
	private Activity activity;
	
	public Class<?> loadedClass;
	
	public RemoteRendererModule(Activity activity) {
		this.activity = activity;
		// The trailing slash lets getDownloadedFpkPath append the file name directly.
		fpkSaveDir = this.activity.getDir("freewheel", Context.MODE_PRIVATE).getAbsolutePath()+"/";
		
	}

	private String getModuleName(String url) {
		String [] nameParts = url.split("/");
		return nameParts[nameParts.length-1].split("\\.")[0];
	}
	
	@Override
	public void load(String url, Handler handler) {
		// Stored before any return so every outcome, including the null-url error, reaches this
		// call's handler.
		mHandler = handler;
		if(url==null){
			sendCallBack("ERROR", "url is null");
			return;
		}
		
		// Must come before the file lookup, since the saved fpk path is built from moduleName.
		moduleName = getModuleName(url);
		
		if(loadedClass!=null) {
			logger.debug("already have the class loaded");
			sendCallBack("OK", "already have the class loaded");
			return;
		}
		
		FpkFile file = getLocalFpkFileInstance(getDownloadedFpkPath());
		if(!file.exists()){
			//no downloaded file, just download it, 
			//don't care if moduleName was updated on the fly cause we do not have the file anyways
			newVersionChecked = true;
		}else {
			try {
				//already have downloaded file, send load CallBack and exit
				logger.debug("alreay have the apk file "+file.getPath());
				loadedClass = file.loadClass();
				// This clears mHandler, so the result of the update download started below is not
				// reported to this caller.
				sendCallBack("OK", "already have the apk file");
				 				
				//if not checking version before, will check
				if(newVersionChecked) {					
					return;
				}
				
				//won't download again if the moduleVersion was already updated
				logger.debug("will check if there has a new one");
				// The version check runs at most once per instance. Later loads with a valid saved
				// file only report OK.
				newVersionChecked = true;
				moduleVersion = file.getApkVersion();				
				
			} catch (RemoteRendererFpkDownloader.FpkBrokenException e) {				
				e.printStackTrace();//only catch exception if file exists, if file aren't exists, go and download it 
			}
		}
		
		//if go into this, just download this file													
		if(downloader != null && downloader.isAlive()) {			
			logger.debug("downloader thread already started, wait...");
			final String n_url = url;
			final Handler n_handler = handler;						
			
			//this will recall load 200 milliseconds after last load 
			//(just so we won't run two loads at the same time
			Timer timer = new Timer();
			// Retries every 200 ms until the running download thread has ended. Each retry creates
			// a new Timer.
			timer.schedule(new TimerTask(){
				@Override
				public void run() {
					RemoteRendererModule.this.load(n_url, n_handler);					
				}			
			}, 200L);
		}else{
			// moduleVersion is still null when no saved file was read successfully.
			downloader = new RemoteRendererFpkDownloader(url, fpkSaveDir, this, moduleName);
			downloader.setLocalApkVersion(moduleVersion);	
			logger.info("RemoteRendererFpkDownloader starting ...");
			// Set before start so loading() is already true when the thread could finish and clear
			// it.
			isLoading = true;
			downloader.start();
		}
		
	}
	
	/**
	 * Is called after fpk file is downloaded, if download is starting in last loading, then after download complete, 
	 * the callback of it's will send back from it.
	 */
	public void onFpkDownloadComplete(Bundle b) {
		// Called when a download ends. On success the bundle also carries FILENAME and
		// RENDERER_URL.
		String CODE = b.getString("CODE");
		String MSG = b.getString("MSG");
		String returnCode = null;
		String returnMsg = null;
		
		if(CODE!=null && CODE.equals("OK")){ //just send back download ok and file name 
			String tmpFilePath = b.getString("FILENAME");
			String rendererUrl = b.getString("RENDERER_URL");
			logger.info("got tmp downloaded FileName: "+tmpFilePath+", Url: "+rendererUrl);
			
			FpkFile fpkFile = getLocalFpkFileInstance(tmpFilePath);
			// Loading before renaming keeps an unloadable download from replacing the saved fpk.
			try{
				
				//first we try to load the file which will throw excpetion if it's invalid;
				loadedClass = fpkFile.loadClass();
				//fpkPathName is the downloaded fpk file has a full path name
				//set it to default name for further use, here is REPLACEMENT
				
				fpkFile.renameTo(getDownloadedFpkPath());
					
				returnCode = "OK";
				returnMsg = MSG;
				
			}catch(RemoteRendererFpkDownloader.FpkBrokenException fe) {
				returnCode = "ERROR";
				returnMsg = "download fpk file failed: "+fe.toString();
				logger.warn(returnMsg);
				fpkFile.delete(); //just for double check, maybe not need it
			}
			
			sendCallBack(returnCode, returnMsg);
							
			//can set to false only after return result, else set it above sendCallback
			isLoading = false;
			
		}else {//means download fails, just return
			logger.debug("onFpkDownloadComplete msg: "+MSG);
			
			sendCallBack("ERROR", MSG);
			//can set to false only after return result, else set it above sendCallback
			isLoading = false;
		}
	}
	
	private FpkFile getLocalFpkFileInstance(String filePath) {
		return new FpkFile(filePath, moduleName, activity);
	}
	
	private String getDownloadedFpkPath() {
		return fpkSaveDir + moduleName+".fpk";
	}

	/**
	 * Delivers at most one result per handler: it is dropped after sending, and nothing is sent
	 * when none is set.
	 */
	private void sendCallBack(String code, String msg) {
		if(mHandler!=null){
			Message msgNew = mHandler.obtainMessage();
			Bundle b = new Bundle();
			b.putString("CODE", code);
			b.putString("MSG", msg);			
			msgNew.setData(b);
			mHandler.sendMessage(msgNew);
			mHandler = null;			
		}
	}
	
	@Override
	public IRenderer newRenderer()
			throws IllegalAccessException, InstantiationException {
		if(loadedClass==null){
			return null;
		}
		// Needs an accessible no-arg constructor. The cast throws ClassCastException if the class
		// is not an IRenderer.
		return (IRenderer) loadedClass.newInstance();
	}
	
	@Override
	public boolean loading() {
		return isLoading;
	}

	@Override
	public void stop() {
		// This method neither clears isLoading nor sends a result itself.
		if(downloader!=null){
			downloader.interrupt();
		}
		
	}

}
