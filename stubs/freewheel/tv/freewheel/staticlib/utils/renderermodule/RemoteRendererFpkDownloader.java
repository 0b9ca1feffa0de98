/*
 * Stand-in for the FreeWheel ad SDK (an ad service): the thread that downloads a renderer
 * module's .fpk file to a temporary file in the module's folder and hands the module a Bundle
 * with CODE ("OK", "ERROR", or "NOT_MODIFIED" when the file carries the local apk version), MSG,
 * FILENAME and RENDERER_URL.
 */
package tv.freewheel.staticlib.utils.renderermodule;

import android.os.Bundle;

import java.io.File;
import java.io.IOException;

import tv.freewheel.loader.RemoteFpkDownloader;
import tv.freewheel.loader.fpk.FpkParser;
import tv.freewheel.loader.utils.VersionXMLParser;

public class RemoteRendererFpkDownloader extends Thread {
	private final String url;
	private final String saveDir;
	private final RemoteRendererModule module;
	private String localApkVersion;

	public RemoteRendererFpkDownloader(String url, String saveDir, RemoteRendererModule module, String moduleName) {
		this.url = url;
		this.saveDir = saveDir;
		this.module = module;
	}

	public void setLocalApkVersion(String localApkVersion) {
		this.localApkVersion = localApkVersion;
	}

	@Override
	public void run() {
		Bundle bundle = new Bundle();
		bundle.putString("RENDERER_URL", url);
		try {
			File tmpFile = RemoteFpkDownloader.download(url, saveDir);
			if (localApkVersion != null && localApkVersion.equals(apkVersionOf(tmpFile))) {
				tmpFile.delete();
				bundle.putString("CODE", "NOT_MODIFIED");
				bundle.putString("MSG", "already have version " + localApkVersion);
			} else {
				bundle.putString("CODE", "OK");
				bundle.putString("MSG", "downloaded " + url);
				bundle.putString("FILENAME", tmpFile.getAbsolutePath());
			}
		} catch (IOException e) {
			bundle.putString("CODE", "ERROR");
			bundle.putString("MSG", "download " + url + " failed: " + e);
		}
		module.onFpkDownloadComplete(bundle);
	}

	/** The apk version the file says it carries, or null when it can't be read (the module then finds it broken). */
	private static String apkVersionOf(File fpk) {
		try {
			return new VersionXMLParser().parse(new FpkParser(fpk.getPath()).getVersionXML()).apkVersion;
		} catch (Exception e) {
			return null;
		}
	}

	/** Thrown when a renderer .fpk file is broken or holds no renderer class. */
	public static final class FpkBrokenException extends Exception {
		private static final long serialVersionUID = 267370249776948952L;

		public FpkBrokenException(String msg) { super(msg); }
	}
}
