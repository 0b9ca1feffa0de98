package com.obdator.android.defense.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads images off the main thread and keeps them, so each URL is fetched once.
 */
public class ImageDownloader {

	private static ImageDownloader defaultInstance;
	
	/**
	 * Guarded by synchronizing on the map itself. Nothing is ever removed, so each bitmap stays
	 * for the life of the process.
	 */
	private final Map<String, Bitmap> images = new HashMap<String, Bitmap>();
	
	public static synchronized ImageDownloader getDefaultInstance() {
		if (defaultInstance == null)
			defaultInstance = new ImageDownloader();
		return defaultInstance;
	}
	
	/**
	 * Shows the image of the URL in the view, unless the view's tag has changed to another URL by
	 * the time it has loaded.
	 */
	public void displayImage(final String url, final ImageView imageView) {
		Bitmap image;
		// The lock covers only the lookup. Two calls for one URL before it loads both download it.
		synchronized (images) {
			image = images.get(url);
		}
		if (image != null) {
			// A cached image is set at once, with no tag check. This must run on the UI thread.
			imageView.setImageBitmap(image);
			return;
		}
		
		new Thread(new Runnable() {
			public void run() {
				final Bitmap loaded;
				try {
					InputStream in = new URL(url).openStream();
					try {
						loaded = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					Log.w("ImageDownloader", "Could not load " + url, e);
					return;
				}
				// decodeStream gives null for data it cannot decode. Nothing is cached, so the
				// next call tries again.
				if (loaded == null)
					return;
				synchronized (images) {
					images.put(url, loaded);
				}
				// The view is changed only on its own UI thread.
				imageView.post(new Runnable() {
					public void run() {
						// A view whose tag now holds another URL keeps its current image.
						if (url.equals(imageView.getTag()))
							imageView.setImageBitmap(loaded);
					}
				});
			}
		}).start();
	}
}
