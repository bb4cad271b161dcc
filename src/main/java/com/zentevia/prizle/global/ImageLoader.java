/*
 * Keeps the bitmap cache and a five-thread pool in static fields, so every ImageLoader shares
 * them. A cache hit is shown at once; a miss clears the view, then downloads, decodes, optionally
 * rounds, caches and posts the result to the UI thread.
 */
package com.zentevia.prizle.global;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images off the UI thread into ImageViews, with a memory cache shared by all loaders.
 * Callers set the view's tag to the url first; a bitmap is shown only while the tag still equals
 * its url, so recycled list rows never get another row's image.
 */
public class ImageLoader {
	/**
	 * The limit is an eighth of the VM's max heap in bytes, and sizeOf counts bitmap bytes, so the
	 * units match; a 64 MB heap gives an 8 MB budget.
	 */
	static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	};
	static final ExecutorService executor = Executors.newFixedThreadPool(5);

	public ImageLoader(Activity activity) {
	}

	/**
	 * Shows the image with rounded corners (MyFragment.getRoundedCornerBitmap).
	 */
	public void DisplayImage(String url, Activity activity, ImageView imageView) {
		DisplayImage(url, activity, imageView, true);
	}

	/**
	 * rounded false shows the image as it is, as for the campaign detail's picture.
	 */
	public void DisplayImage(final String url, final Activity activity, final ImageView imageView, final boolean rounded) {
		// The flag is part of the key, so for url X the rounded and plain copies are cached apart
		// as "trueX" and "falseX".
		final String key = rounded + url;
		Bitmap cached = cache.get(key);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		// Clearing first keeps a reused view from showing its old image while the download runs.
		imageView.setImageDrawable(null);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap;
				try {
					InputStream in = new URL(url).openStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					return;
				}
				if (bitmap == null) {
					return;
				}
				final Bitmap shown = rounded ? MyFragment.getRoundedCornerBitmap(bitmap) : bitmap;
				cache.put(key, shown);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(shown);
						}
					}
				});
			}
		});
	}
}
