package tv.freewheel.staticlib.utils.renderermodule;

import android.os.Handler;

import tv.freewheel.staticlib.renderers.interfaces.IRenderer;

/**
 * Both implementations shown answer load with a Bundle holding CODE ("OK" or "ERROR") and MSG
 * strings, and return null from newRenderer when nothing matches.
 */
public interface IRendererModule {	
	/**
	 * Load renderer module, if load process is done, will send the result to handler
	 * @param url	The module location, the location formats vary depending on knds of loaders
	 * @param handler	When load is completed(succeed, failure or timeout), the result will be forwarded to it. 
	 */
	public void load(String url, Handler handler);
	
	/**
	 * Create a new instance of current IRenderer
	 */
	public IRenderer newRenderer() throws IllegalAccessException, InstantiationException;
	
	/**
	 * If it is downloading fpk file now, but just started another load request
	 */
	public boolean loading();
	
	/**
	 * To stop currently download thread but may not used.
	 */
	public void stop();
}
