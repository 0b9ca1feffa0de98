/*
 * Loads an ad manager package (fpk) and can download a newer one in the background. The package
 * comes either from an earlier download in the app's private directory or from a copy of the one
 * bundled in the assets. loadAdManager runs loadAdManagerSync on a new thread under a class-wide
 * lock, and that method picks the source. The chosen file becomes the static adManagerBuilder
 * through preloadLocalFpkFile. The result is then posted to the loaded handler, and posting it
 * starts RemoteFpkDownloader when a URL was recorded. Download results arrive on
 * onFpkDownloadComplete, which checks or loads the temporary file, renames it to the downloaded
 * path and tells the upgraded handler. SharedPreferences keep a version marked bad and the last
 * loader version, and either one can cause a downloaded file to be discarded and the built-in one
 * used instead.
 */
package tv.freewheel.loader;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import tv.freewheel.ad.interfaces.IAdManager;
import tv.freewheel.ad.interfaces.IAdManagerLoader;
import tv.freewheel.ad.interfaces.InterfaceVersion;
import tv.freewheel.loader.utils.AdManagerBuilder;
import tv.freewheel.loader.utils.Logger;

/**
 * This class is for loading the AdManager into an existing application. To load an AdManager into your existing application, 
 * you just need to call the loadAdManager method and pass the URL where the downloadable FPK file lives on a server. 
 * <p>
 *
 * If no URL is passed (i.e. URL value is null), then only the built-in AdManager will be used.
 * </p>
 *
 * <p>
 * A downloaded AdManager is used in a later session. The built-in AdManager is used as a fallback in case the downloaded AdManager doesn't exist or is problematic.
 * </p>
 *
 */
public class AdManagerLoader implements IAdManagerLoader
{
	/**
	 * Preference key for the apk version of a builder whose ad manager failed to start.
	 * loadDownloadedOrBuiltInFpk rejects a downloaded file whose apk version equals the stored
	 * value.
	 */
	public static final String BAD_ADMANAGER_VERSION = "badAdManagerVersion";
	public static final String ADMANAGER_LOADER_PREFS_NAME = "tv.freewheel.loader";
    /**
     * Preference key for the loader version, written after every load attempt and read by
     * isLoaderUpgraded.
     */
    public static final String PREVIOUS_LOADER_VERSION = "previousLoaderVersion";
	/**
	 * File names below are joined onto fpkSaveDir: one for the asset copy, one for the accepted
	 * download.
	 */
	protected static final String BUILT_IN_ADMANAGER_PATH = "FWAdManager_builtin.fpk";
	protected static final String DOWNLOADED_ADMANAGER_PATH = "FWAdManager_downloaded.fpk";
    protected static final String IN_ASSET_ADMANAGER_NAME = "AdManager.fpk";
	private static final String DOWNLOAD_ADMANAGER_DIR = "freewheel";

	/**
	 * Static, so they are shared by every loader in the process. defaultUEH keeps the handler that
	 * was installed before the first loader replaced it.
	 */
	protected static Thread.UncaughtExceptionHandler defaultUEH;
	protected static Thread.UncaughtExceptionHandler customUEH;

	private Activity hostActivity = null;
	protected String fpkSaveDir = null;

	
	/**
	 * Test overrides; because they are static, setting one affects every instance until it is
	 * cleared.
	 */
	private static String mockVersion = null;
	private static String mockBuiltInFpkPath = null;
	
	private Logger logger = null;
	
	/**
	 * Set by loadAdManager and subtracted in sendOnloadedMessage to report elapsed wall-clock and
	 * CPU milliseconds.
	 */
	private long
	startLoadTimeMillis;
	private long
	startLoadCPUTimeMillis;

	/**
	 * Static and volatile, so every loader instance and thread sees one active builder. The
	 * upgraded builder is filled in from a file downloaded during this session and never replaces
	 * the active one.
	 */
	protected volatile static AdManagerBuilder adManagerBuilder = null;
	protected volatile static AdManagerBuilder upgradedAdManagerBuilder = null;    // incoming ad manager

	/**
	 * Discards every message. It is the default for both callbacks, and onFpkDownloadComplete
	 * compares against it by identity to tell whether a caller supplied an upgraded handler.
	 */
	protected final static Handler defaultNoopHandler = new Handler() {
	    public void handleMessage(Message msg) {}
	};
	
	protected Handler onAdManagerLoadedHandler = defaultNoopHandler;
    protected Handler onAdManagerUpgradedHandler = defaultNoopHandler;

    /**
     * Set only when an http(s) URL is loaded while no builder exists. While it is non-null,
     * sendOnloadedMessage(boolean) starts or redirects the downloader.
     */
    private String latestAdManagerUrl;

	public AdManagerLoader(Activity hostActivity)
	{
		Log.i("AdManagerLoader", "FreeWheel interface version:" + getVersion());
		this.hostActivity = hostActivity;
		// Context.getDir creates the directory when it is missing; the trailing slash lets file
		// names be appended directly.
		File adManagerDir = hostActivity.getDir(DOWNLOAD_ADMANAGER_DIR, Context.MODE_PRIVATE);
		fpkSaveDir = adManagerDir.getAbsolutePath() + "/";
		logger = Logger.getLogger(this);
		// Only the first construction captures the previous default handler, so later instances do
		// not capture customUEH as the "default".
		if (defaultUEH == null) {
			defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
		}
		if (customUEH == null) {
			customUEH = new FWUncaughtExceptionHandler(this);
		}
		// Avoids reinstalling when the default is already an FWUncaughtExceptionHandler, for
		// example after a second loader is constructed.
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof FWUncaughtExceptionHandler))
		    Thread.setDefaultUncaughtExceptionHandler(customUEH);
	}
	
	public final String getVersion()
	{
		return (mockVersion == null) ? InterfaceVersion.FW_ANDROID_INTERFACE_VERSION : mockVersion;
	}
	
	protected static void setMockVersion(String version)
    {
	    mockVersion = version;
    }
	
	protected static void clearMockVersion()
	{
	    mockVersion = null;
	}
	
	/**
	 * The boolean result of delete is ignored, so a missing file is not an error.
	 */
	protected void deleteDownloadedFpk() {
		new File(getDownloadedFpkPath()).delete();
	}
	
	private SharedPreferences
	getSharedPreferences()
	{
	    return hostActivity.getSharedPreferences(ADMANAGER_LOADER_PREFS_NAME, Context.MODE_PRIVATE);
	}
	
	/**
	 * Records the active builder's apk version as bad. preloadLocalFpkFile calls it when creating
	 * an ad manager fails, so the next load drops a downloaded file of that version; commit writes
	 * synchronously.
	 */
	protected void
	markCurrentFpkBad()
	{
        if( adManagerBuilder == null )
            logger.warn( "markCurrentFpkBad(): adManagerBuilder is null" );
        else
        {
            SharedPreferences settings = getSharedPreferences();
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(BAD_ADMANAGER_VERSION, adManagerBuilder.apkVersionString);
            editor.commit();
        }
	}
	
	protected void
	clearBadFpkVersion()
	{
        SharedPreferences settings = getSharedPreferences();
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(BAD_ADMANAGER_VERSION, "");
        editor.commit();
	}
	
	protected String
	getBadFpkVersion()
	{
        SharedPreferences settings = getSharedPreferences();
        return settings.getString(BAD_ADMANAGER_VERSION, "");
	}
	
	protected void
	saveCurrentLoaderVersion()
	{
	    SharedPreferences settings = getSharedPreferences();
	    SharedPreferences.Editor editor = settings.edit();
	    // Called from the finally block of every load thread, so the stored value matches the
	    // current version even after a failed load.
	    editor.putString(PREVIOUS_LOADER_VERSION, getVersion());
	    editor.commit();
	}
	
	private String
	getPreviousLoaderVersion()
	{
        SharedPreferences settings = getSharedPreferences();
        // A null default lets isLoaderUpgraded treat "never saved" as a change.
        return settings.getString(PREVIOUS_LOADER_VERSION, null);
	}
	
	private boolean
	isLoaderUpgraded()
	{
	    // Examples: nothing stored gives true; a stored value equal to getVersion() gives false;
	    // any other stored value gives true, which makes loadDownloadedOrBuiltInFpk drop the
	    // downloaded file.
	    String  previousLoaderVersion = getPreviousLoaderVersion();
	    logger.debug( "previous AdManagerLoader version is: " + previousLoaderVersion + ", current: " + getVersion() );
	    if( previousLoaderVersion != null &&
	        previousLoaderVersion.equals(getVersion()) )
	        return false;
	    
	    // loader version changed. It could be upgraded or downgraded
	    return true;
	}
	
	private void
	sendOnUpgradedMessage(boolean success, String stringMessage)
	{
        // The message is obtained from the handler so it is addressed to it; the receiver reads
        // the "success" and "message" keys from its bundle.
        Message msg = onAdManagerUpgradedHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putBoolean("success", success);
        bundle.putString("message",  stringMessage);
        msg.setData(bundle);
        msg.what = 0;
        onAdManagerUpgradedHandler.sendMessage(msg);
	}
	
    protected void 
    copyAssetFile(String assetName, String dst) throws IOException
    {
        InputStream is = hostActivity.getAssets().open( assetName );
        copyFileInputStream(is, dst);
    }
    
    /**
     * Copies in 1024-byte chunks until read returns 0 or -1, overwriting dst. It closes the
     * caller's input stream as well, so callers must not reuse it.
     */
    protected static void 
    copyFileInputStream(InputStream is, String dst) throws IOException
    {
        OutputStream os = null;
        try
        {
            os = new FileOutputStream( dst );
            byte[] buf = new byte[1024];
            int len;
            while( (len = is.read(buf)) > 0 )
            {
                os.write(buf, 0, len);
            }
            is.close();
            os.close();
        }
        finally
        {
            if( is != null ) is.close();
            if( os != null ) os.close();
        }
    }


    protected String
    getBuiltInFpkPath()
    {
        return (mockBuiltInFpkPath != null) ? mockBuiltInFpkPath : fpkSaveDir + BUILT_IN_ADMANAGER_PATH;
    }

    protected void setMockBuiltInFpkPath(String mockPath)
    {
        mockBuiltInFpkPath = mockPath;
    }

    protected void clearMockBuiltInFpkPath()
    {
        mockBuiltInFpkPath = null;
    }

    /**
     * copy out the built-in fpk file and try load it.
     */
    protected void
    loadBuiltInFpk() throws FpkBrokenException, FpkNotFoundException
    {
        // The asset is copied out again on every call, replacing any earlier copy. A copy
        // IOException or an unreadable result becomes FpkNotFoundException, while a broken package
        // surfaces from loadLocalFpkFile as FpkBrokenException.
        String  builtInFpkPath = getBuiltInFpkPath();
        LocalFpkFile builtInFpkFile = getLocalFpkFileInstance(builtInFpkPath);
        logger.debug("copying out AdManager.fpk from asset");
        try {
            copyAssetFile(IN_ASSET_ADMANAGER_NAME, builtInFpkPath);
        } catch (IOException e) {
            throw new FpkNotFoundException("loadBuiltInFpk failed: " + e.toString());
        }

        if( !builtInFpkFile.exists() || !builtInFpkFile.canRead() )
        {
            throw new FpkNotFoundException("loadBuiltInFpk failed: " + builtInFpkPath);
        }
        loadLocalFpkFile( builtInFpkFile );
    }
	
    private void
    loadUpgradedFpkFile( LocalFpkFile fpkFile ) throws FpkBrokenException
    {
        // Class loading happens outside the lock, and only the assignment of the static upgraded
        // builder is synchronized. No ad manager is created here, unlike preloadLocalFpkFile.
        Class<?>    adManagerClass = fpkFile.loadAdManagerClass();
        synchronized(this)
        {
            upgradedAdManagerBuilder = new AdManagerBuilder(adManagerClass,
                                                           fpkFile.getApiVersion().toString(),
                                                           fpkFile.getApkVersion().toString(),
                                                           this.hostActivity);
        }
    }

    /**
     * load a single FPK file, for sanity test
     */

	private void
	preloadLocalFpkFile( LocalFpkFile fpkFile )
	    throws FpkBrokenException
	{
		// Builds only when no builder exists; otherwise the existing one is kept and the file is
		// ignored, so callers reset first when a different file must win.
		if (adManagerBuilder == null)
		{

		    Class<?>    adManagerClass = fpkFile.loadAdManagerClass();
            AdManagerBuilder    amb = new AdManagerBuilder(adManagerClass, 
                    fpkFile.getApiVersion().toString(), 
                    fpkFile.getApkVersion().toString(),
                    this.hostActivity);
            // Assigned before newAdManager so that markCurrentFpkBad can read this builder's apk
            // version if starting fails.
            adManagerBuilder = amb;
            try
            {
                amb.newAdManager();
            }
            catch( FpkBrokenException e )
            {
                // launching newAdManager() failed
                markCurrentFpkBad();
                // Cleared again so a failed package never stays active; the exception still
                // reaches the caller's fallback logic.
                adManagerBuilder = null;
                throw e;
            }
		}
		else
		{
		    logger.warn( "adManagerBuilder already initialized, version: "
		                 + adManagerBuilder.apkVersionString );
		}
	}
    
    private void
    loadLocalFpkFile( LocalFpkFile fpkFile )
        throws FpkBrokenException
    {
        // Preloading and notifying happen under the instance lock, the same lock used by the
        // downloaded-file path.
        synchronized(this)
        {
            preloadLocalFpkFile( fpkFile );
            logger.debug("loaded: " + fpkFile.getPath());
            sendOnloadedMessage(true);
        }
    }
	
	private void
	sendOnloadedMessage(boolean success)
	{
	    // Posts the result first, then starts or redirects the download when a URL was recorded;
	    // this happens whether the load succeeded or failed.
	    if (success) {
			sendOnloadedMessage(success, "AdManager Successfully Loaded");
		} else {
			sendOnloadedMessage(success, "AdManager Load Failed");
		}
	    
	    // start downloading the latest fpk file if a url was given
	    if (latestAdManagerUrl != null) {
	    	startFpkDownloader(latestAdManagerUrl);
	    }
	}

    private void
    sendOnloadedMessage(boolean success, String stringMessage)
    {
        // Example: loadAdManager at 1000 ms elapsed and this call at 1450 ms gives a reported
        // totalLoadTime of 450.
        long    totalLoadTime = SystemClock.elapsedRealtime() - startLoadTimeMillis;
        long    totalLoadCPUTime = android.os.Process.getElapsedCpuTime() - startLoadCPUTimeMillis;
        Message msg = onAdManagerLoadedHandler.obtainMessage();
        msg.what = 0;
        Bundle bundle = new Bundle();
        bundle.putBoolean("success", success);
        bundle.putString("message",  stringMessage);
        bundle.putLong("totalLoadTime",  totalLoadTime);
        bundle.putLong("totalLoadCPUTime",                totalLoadCPUTime);
        msg.setData(bundle);
        logger.debug("totalLoadTime: " + totalLoadTime + "ms"
                     + ", handler: " + onAdManagerLoadedHandler.toString()
                     + ", noopHandler: " + defaultNoopHandler.toString());
        onAdManagerLoadedHandler.sendMessage(msg);
    }

    protected LocalFpkFile
    getLocalFpkFileInstance(String path)
    {
        return new LocalFpkFile(path, hostActivity); 
    }
    
    protected String
    getDownloadedFpkPath()
    {
        return fpkSaveDir + AdManagerLoader.DOWNLOADED_ADMANAGER_PATH;
    }

    protected void 
    loadDownloadedOrBuiltInFpk() throws FpkBrokenException
    {
        // Order matters: the loader-version check, then the bad-version check, then preload. Any
        // FpkBrokenException in that sequence deletes the download, clears the builder and falls
        // back to the built-in file. A missing built-in file becomes FpkBrokenException, and
        // broken built-in content propagates unchanged.
        String  downloadedFpkPath = getDownloadedFpkPath();
        LocalFpkFile    downloadedFpkFile;

        downloadedFpkFile = getLocalFpkFileInstance(downloadedFpkPath);
        if( downloadedFpkFile.exists() && downloadedFpkFile.canRead() )
        {
            try
            {   
                // Checked before any version info is read, so a download kept from a different
                // loader version is never opened.
                if( isLoaderUpgraded() )
                {
                    // loader version changed, drop the old downloaded file
                    downloadedFpkFile.delete();
                    throw new FpkBrokenException( "AdManagerLoader upgraded, drop stale downloaded file, use built-in instead" );
                }
                synchronized( this )
                {
                    // Reads the file's version info, which the apk-version comparison below
                    // depends on.
                    downloadedFpkFile.extractVersionInfo();

                    String  badFpkVersion = getBadFpkVersion();
                    logger.debug("downloadedFpkFile.getApkVersion(): " +
                                 downloadedFpkFile.getApkVersion().toString() + ", badFpkVersion: " + badFpkVersion );
                    if( downloadedFpkFile.getApkVersion().toString().equals(badFpkVersion) )
                    {
                        // try the built-in fallback if downloaded isn't working.
                        downloadedFpkFile.delete();
                        throw new FpkBrokenException("downloaded file marked bad, drop it and use built-in");
                    }
                    preloadLocalFpkFile(downloadedFpkFile);
                    logger.debug("loaded: " + downloadedFpkFile.getPath());
                    sendOnloadedMessage(true);
                }
            } catch (FpkBrokenException e) {
            	logger.error("load downloaded fpk failed: " + e.toString() + ", fall back to built-in");
                downloadedFpkFile.delete();
                // preloadLocalFpkFile skips building when a builder exists, so without this the
                // built-in load could keep a builder from the failed file.
                resetAdManagerBuilder();
            	try
            	{
            		loadBuiltInFpk();
            	}
            	catch( FpkNotFoundException e1 )
            	{
            		throw new FpkBrokenException("load built-in fpk also failed" + e1.toString());
            	}
            }
        } else {
        	logger.debug("no downloaded file yet, use built-in fpk file");
        	try 
        	{
            	loadBuiltInFpk();
        	}
        	catch( FpkNotFoundException e1 )
        	{
                logger.error("loadBuiltInFpk failed: " + e1.toString());
                throw new FpkBrokenException ("load built-in fpk failed" + e1.toString());
        	}
        }
    }
	
    private void
    startFpkDownloader(String latestAdManagerUrl)
    {
	    // The downloader comes from RemoteFpkDownloader.getInstance. If its thread is running,
	    // only its target URL changes; otherwise it is started.
	    RemoteFpkDownloader downloader = RemoteFpkDownloader.getInstance(latestAdManagerUrl,
	    		fpkSaveDir,
	    		onFpkDownloadComplete);
	    if (!downloader.isAlive()) {
	    	logger.debug("RemoteFpkDownloader starting ...");
			downloader.start();	
		} else {
			logger.debug("RemoteFpkDownloader already started");
			downloader.updateFpkUrl(latestAdManagerUrl);
		}
	    	
    }
    
    /**
     * load FPK file from the server
     *
     * @param latestAdManagerUrl	A String object representing the fpk url.  If null, then only the built-in AdManager will be used.
     *                  If it is not null, a new AdManager will be downloaded based on its value.
     *                  Specify null value to test only the built-in AdManager, or use the original AdManager.
     */
    private void
    loadAdManagerSync( String latestAdManagerUrl,
                       Handler    onAdManagerLoadedHandler,
                       Handler    onAdManagerUpgradedHandler )
    throws FpkBrokenException, FpkNotFoundException
    {
        logger.debug("loadAdManager: try to load fpk: " + latestAdManagerUrl + ", adManagerBuilder: " + adManagerBuilder);

        // Handlers are stored before any check, so even the failure reported for an invalid URL
        // goes to the new handler. Branches: a non-.fpk URL is rejected; an absolute path is
        // copied in as the downloaded file and loaded; any scheme other than http(s) is rejected.
        // With no builder, a null URL loads the built-in file, and an http(s) URL loads the
        // downloaded or built-in file and then starts the download. With an existing builder,
        // success is reported at once.
        this.onAdManagerLoadedHandler = onAdManagerLoadedHandler;
        this.onAdManagerUpgradedHandler = onAdManagerUpgradedHandler;
        if (latestAdManagerUrl != null && !latestAdManagerUrl.endsWith(".fpk"))
        {
            throw new FpkBrokenException( "invalid url: should have .fpk suffix" );
        }
    	if (latestAdManagerUrl != null && latestAdManagerUrl.startsWith("/")) 
    	{
    		String downloadedFpkPath = getDownloadedFpkPath();
            // Cleared first so the copied file can become the active builder instead of being
            // ignored by preloadLocalFpkFile.
            resetAdManagerBuilder();
            logger.error("copying file: " +
                         latestAdManagerUrl + " as downloaded file");
            try {

                FileInputStream fis = new FileInputStream(latestAdManagerUrl);
                copyFileInputStream(fis, downloadedFpkPath);
            } catch (FileNotFoundException e) {
                throw new FpkNotFoundException(e.getMessage());
            } catch (IOException e) {
                // A copy failure reports failure and returns without trying the built-in file;
                // latestAdManagerUrl is not set on this path, so no download starts unless an
                // earlier call set it.
                sendOnloadedMessage(false);
                e.printStackTrace();
                return;
            }
            loadDownloadedOrBuiltInFpk();
    	}
    	else if (latestAdManagerUrl != null
    			&& !latestAdManagerUrl.startsWith("http://")
    			&& !latestAdManagerUrl.startsWith("https://"))
    	{
            throw new FpkBrokenException("not supported fpk location schema: " 
                                           + latestAdManagerUrl);
    	}
        else if (adManagerBuilder == null) 
        {
            // A null URL uses the asset copy only, so a previously downloaded file is not
            // considered.
            if (latestAdManagerUrl == null)
            {
        		try
        		{
        			loadBuiltInFpk();
        		}
        		catch (FpkNotFoundException e)
        		{
        			throw new FpkBrokenException("built-in fpk not available: " + e.toString());
        		}
            }
            else {
            	this.latestAdManagerUrl = latestAdManagerUrl;
            	loadDownloadedOrBuiltInFpk();
            }
        }
        else   //adManagerBuilder != null
        {
            // Reuses the active builder; the download starts only if an earlier call saved a URL.
            sendOnloadedMessage(true);                    
        }
    }

    protected final Handler onFpkDownloadComplete = new Handler() {
        @Override
        /** get message from FpkDownloader */
        public void handleMessage(Message msg) {
            // The downloader's bundle carries CODE, MSG, FILENAME and ADMANAGER_URL. A missing or
            // non-"OK" code notifies the upgraded handler only when MSG is present.
            String code = msg.getData().getString("CODE");
            String downloaderMsg = msg.getData().getString("MSG");

            if (code == null) {
                logger.error("onFpkDownloadComplete: no CODE in return message!");
                if( downloaderMsg != null ) sendOnUpgradedMessage(false, downloaderMsg);
                return;
            }
            if (!code.equals("OK")) {
                logger.error("onFpkDownloadComplete: download failed, code: " + code);
                if( downloaderMsg != null ) sendOnUpgradedMessage(false, downloaderMsg);
                return;
            }

            String  tmpFilePath = msg.getData().getString("FILENAME");
            String  url = msg.getData().getString("ADMANAGER_URL");
            logger.debug("got tmp downloaded FileName: " + tmpFilePath + ", adManagerUrl: " + url);
            String  downloadedFileName = getDownloadedFpkPath();
            LocalFpkFile    tmpFpkFile = getLocalFpkFileInstance(tmpFilePath);
            try
            {
                // With no caller-supplied upgraded handler, the file is only verified and kept for
                // a later session. Otherwise its classes are loaded at once into
                // upgradedAdManagerBuilder, for use through newUpgradedAdManager.
                if( onAdManagerUpgradedHandler == defaultNoopHandler )
                {
                    logger.debug( "no onAdManagerUpgradedHandler assigned, just check file integrity" );
                    tmpFpkFile.checkFpkIntegrity();
                    tmpFpkFile.renameTo(downloadedFileName);
                }
                else
                {
                    loadUpgradedFpkFile( tmpFpkFile );
                    // The rename happens before success is reported, so the listener is told only
                    // after the file sits at the path the next session loads.
                    tmpFpkFile.renameTo(downloadedFileName);
                    sendOnUpgradedMessage(true, "load upgraded AdManager successfully");
                }
            }
            catch( FpkBrokenException e )
            {
                String  errorMsg = "download fpk file failed: " + e.toString();
                sendOnUpgradedMessage(false, errorMsg);
                logger.error(errorMsg);
            }
            finally
            {
                // remove the temporary file if it is still there
                tmpFpkFile.delete();
            }
        }
    };
			
	
    /**
     * Allows dynamic loading of a downloadable FPK file. To load an AdManager into your application, 
     * you just need to call the loadAdManager method and pass the URL where the downloadable FPK file.
     *<p> 
     *The loadAdManager method first loads the previously downloaded or the built-in AdManager. Then the method will download the FPK file 
     *based on the URL you pass into the loadAdManager method and set up this AdManager as the current AdManager for the next session.
     *</p>
     * <p>
     *This method is Async and returns immediately. Your application will be notified via the callback method when AdManager loading is complete.
     *</p>
     * If no URL is passed (i.e. URL value is null), then only the built-in AdManager will be used.
     * 
     * @param latestAdManagerUrl A String object containing the URL where the downloadable AdManager's FPK file lives on a server.
     * @param onAdManagerLoadedHandler The callback method to be invoked when the AdManger loading is complete.
     * @param onAdManagerUpgradedHandler The callback method to be invoked when the AdManger is successfully upgraded.
     */
    public void
    loadAdManager( final String latestAdManagerUrl,
                   final Handler onAdManagerLoadedHandler,
                   final Handler onAdManagerUpgradedHandler )
    {
        // Recorded on the calling thread before the worker starts, so the reported times include
        // thread start-up.
        startLoadTimeMillis = SystemClock.elapsedRealtime();
        startLoadCPUTimeMillis = android.os.Process.getElapsedCpuTime();
    	new Thread() {
    		public void run() {
    		    try
    		    {
    		        // Locks the class object because the builders are static, so loads started
    		        // from any instance run one at a time.
    		        synchronized( AdManagerLoader.class )
    		        {
                		loadAdManagerSync( latestAdManagerUrl,
                                                   onAdManagerLoadedHandler,
                                                   onAdManagerUpgradedHandler );
    		        }
    		    }
    		    catch( Throwable e )
    		    {
    		        // Any error, including an unchecked one, is reported through the two-argument
    		        // overload, which does not start the downloader.
    		        String msg = "Load AdManager Failed: " + e.toString();
    		        logger.error( msg );
                    sendOnloadedMessage(false, msg);
    		    }
    	        finally
    	        {
                    // Runs even after a failure, so the next isLoaderUpgraded compares against
                    // this version.
                    saveCurrentLoaderVersion();
    	        }
    		}
    	}.start();
    }

    @Override
    public void loadAdManager(String url, Handler onAdManagerLoadedHandler) {
        loadAdManager(url, onAdManagerLoadedHandler, defaultNoopHandler);
    }

    public void loadAdManager(Handler onAdManagerLoadedHandler) {
        loadAdManager(null, onAdManagerLoadedHandler, defaultNoopHandler);
    }

    /**
     *  new AdManager instance
     */
    @Override
    public IAdManager
    newAdManager()
    {
        // Returns null when no package is loaded or when creating the ad manager throws
        // FpkBrokenException, so callers must check for null.
        IAdManager  result = null;
        if( adManagerBuilder != null )
        {
            try
            {
                result = adManagerBuilder.newAdManager();
            }
            catch( FpkBrokenException e )
            {
                result = null;
            }
        }
        return result;
    }

    public IAdManager
    newUpgradedAdManager()
    {
        IAdManager  result = null;
        if( upgradedAdManagerBuilder != null )
        {
            try
            {
                result = upgradedAdManagerBuilder.newAdManager();
            }
            catch( FpkBrokenException e )
            {
                result = null;
            }
        }
        return result;
    }

    protected void
    resetAdManagerBuilder()
    {
        if( adManagerBuilder != null )
        {
            // Lets the builder drop its ad manager instance before the shared reference is
            // cleared.
            adManagerBuilder.resetAdManagerInstance();
            adManagerBuilder = null;
        }
    }

    
    /**
     * Thrown when error occurs while loading FPK file.
     */
    public static final class FpkBrokenException extends Exception {
        private static final long serialVersionUID = 267370249776948948L;

        public FpkBrokenException(String msg) { super(msg); }
    }
    
    protected static final class FpkNotFoundException extends Exception {
        private static final long serialVersionUID = 267370249776948949L;

        public FpkNotFoundException(String msg) { super(msg); }
    }
    
}
