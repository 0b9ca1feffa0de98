/*
 * Stand-in for the FreeWheel ad SDK (an ad service): a renderer module's .fpk file, in the
 * loader's .fpk layout (see tv.freewheel.loader.fpk.FpkParser). loadClass checks the file (header,
 * version XML, apk size and MD5) and gives the module's renderer class, which the static lib links
 * in: RemoteRendererModule.STATIC_RENDERER_NAME names it.
 */
package tv.freewheel.staticlib.utils.fpk;

import android.app.Activity;

import tv.freewheel.loader.AdManagerLoader;
import tv.freewheel.loader.LocalFpkFile;
import tv.freewheel.staticlib.utils.renderermodule.RemoteRendererFpkDownloader;
import tv.freewheel.staticlib.utils.renderermodule.RemoteRendererModule;

public class FpkFile extends LocalFpkFile {
	private static final long serialVersionUID = 267370249776948951L;
	private final String moduleName;

	public FpkFile(String path, String moduleName, Activity activity) {
		super(path, activity);
		this.moduleName = moduleName;
	}

	public Class<?> loadClass() throws RemoteRendererFpkDownloader.FpkBrokenException {
		try {
			checkFpkIntegrity();
		} catch (AdManagerLoader.FpkBrokenException e) {
			throw new RemoteRendererFpkDownloader.FpkBrokenException(e.getMessage());
		}
		String className = RemoteRendererModule.STATIC_RENDERER_NAME.get(moduleName);
		if (className == null) {
			throw new RemoteRendererFpkDownloader.FpkBrokenException("no renderer class for module " + moduleName);
		}
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new RemoteRendererFpkDownloader.FpkBrokenException("renderer class not found: " + className);
		}
	}

	@Override
	public String getApkVersion() {
		return super.getApkVersion();
	}

	@Override
	public void renameTo(String dst) {
		super.renameTo(dst);
	}
}
