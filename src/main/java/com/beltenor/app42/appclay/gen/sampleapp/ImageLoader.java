package com.beltenor.app42.appclay.gen.sampleapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Loads images for list rows off the UI thread, scaled down to about the given size, and keeps a
 * copy of each download in the app's cache directory.
 */
public class ImageLoader {
	private File cacheDir;
	private int size;

	public ImageLoader(Context context, int size) {
		this.size = size;
		cacheDir = getCacheDir(context);
		cacheDir.mkdirs();
	}

	static File getCacheDir(Context context) {
		return new File(context.getCacheDir(), "images");
	}

	/**
	 * The bitmap is set only while the view's tag still equals url, so a recycled row does not get
	 * an earlier row's image.
	 */
	public void DisplayImage(final String url, final Activity activity, final ImageView imageView) {
		new Thread() {
			public void run() {
				final Bitmap bitmap = getBitmap(url);
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if (bitmap != null && url.equals(imageView.getTag()))
							imageView.setImageBitmap(bitmap);
					}
				});
			}
		}.start();
	}

	private Bitmap getBitmap(String url) {
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		try {
			if (!file.exists()) {
				// Written under another name first, so a view loading the same URL meanwhile never
				// reads a half-written file.
				File part = File.createTempFile("part", null, cacheDir);
				InputStream in = new URL(url).openStream();
				OutputStream out = new FileOutputStream(part);
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;)
					out.write(buffer, 0, n);
				out.close();
				in.close();
				part.renameTo(file);
			}
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), bounds);
			// Halves the image while it stays at least size pixels wide and high.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			while (bounds.outWidth / (options.inSampleSize * 2) >= size
					&& bounds.outHeight / (options.inSampleSize * 2) >= size)
				options.inSampleSize *= 2;
			return BitmapFactory.decodeFile(file.getPath(), options);
		} catch (Exception e) {
			file.delete();
			return null;
		}
	}
}
