/*
 * DisplayImage records which path a view should show and queues the decode on a three-thread pool.
 * It posts the result back to the main thread, where the shared view-to-path map decides whether
 * the result is still wanted.
 */
package com.veldenia.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads gallery pictures into grid cells: each file is decoded off the UI thread, downsampled to
 * about half the screen width, and set only if the cell still shows that path.
 */
public class ImageLoader {

	/**
	 * Weak keys let discarded views drop out; the map is synchronized because it is written by
	 * DisplayImage callers and read in posted runnables.
	 */
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * At most three decodes run at once; further requests queue.
	 */
	private final ExecutorService executorService = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final int cellSize;

	public ImageLoader(Context context) {
		// Half the screen width in pixels, the size decodeFile samples down toward.
		cellSize = context.getResources().getDisplayMetrics().widthPixels / 2;
	}

	/**
	 * Empties the cell at once and fills it when the decode is done. A recycled cell that was
	 * given another path meanwhile keeps that one; a file that doesn't decode leaves it empty.
	 */
	public void DisplayImage(final String path, final ImageView imageView) {
		imageViews.put(imageView, path);
		// Clears the old picture at once, so a reused cell doesn't show the previous image while
		// waiting.
		imageView.setImageBitmap(null);
		executorService.submit(new Runnable() {

			@Override
			public void run() {
				final Bitmap bitmap = decodeFile(path);
				handler.post(new Runnable() {

					@Override
					public void run() {
						// Compares against the view's latest path: if the cell was given another
						// path meanwhile, this result is dropped.
						if (path.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/**
	 * Halves the sample size while both sides stay at least the cell size, e.g. 4000x3000 with a
	 * 160 px cell gives 16.
	 */
	private Bitmap decodeFile(String path) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		int scale = 1;
		// On a 1080-wide screen the cell is 540, and a 4000x3000 file stops at scale 4 because
		// 3000 / 8 = 375 is below 540, decoding to 1000x750.
		while (bounds.outWidth / (scale * 2) >= cellSize
				&& bounds.outHeight / (scale * 2) >= cellSize) {
			scale *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(path, options);
	}
}
