/*
 * Serves renderers that ship with the library. load reports success right away by sending an OK
 * message to the handler, without fetching anything, and newRenderer picks a built-in renderer by
 * module name. Nothing is ever downloaded, so loading is always false and stop has nothing to do.
 */
package tv.freewheel.staticlib.utils.renderermodule;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import tv.freewheel.staticlib.renderers.interfaces.IRenderer;
import tv.freewheel.staticlib.renderers.nullnull.NullAdRenderer;
import tv.freewheel.staticlib.renderers.test.TestRenderer;

public class LocalRendererModule implements IRendererModule {
	private String moduleName;
	
	public LocalRendererModule(String moduleName) {
		this.moduleName = moduleName;
	}
	
	@Override
	public void load(String url, Handler handler) {		
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putString("CODE", "OK");
		bundle.putString("MSG", "LocalRendererModule: "+url+" loaded");
		msg.setData(bundle);
		
		handler.sendMessage(msg);
	}
	
	@Override
	public IRenderer newRenderer() throws IllegalAccessException, InstantiationException {		
		// Only "null/null" and "test/ad" yield a renderer; any other name returns null rather than
		// throwing.
		if(moduleName.equals("null/null")) {
			return new NullAdRenderer();
		}else if (moduleName.equals("test/ad")) {
			return new TestRenderer();
		}else {
			return null;
		}
		
	}

	@Override
	public boolean loading() {
		return false;
	}
	
	@Override
	public void stop() {
		//nothing to do 
	}

}
