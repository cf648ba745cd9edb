/*
 * Red starts at 30 and reaches 255 by input 225, green is left as is, and blue stays 0 up to input
 * 30.
 */
package com.veldenia.effects;

import android.graphics.Bitmap;

/** Warm shift. */
public class Hot {

	private static final int[][] RGB = { { 0, 30, 225, 255, 255, 255 }, { 0, 0, 255, 255 },
			{ 0, 0, 30, 0, 255, 225 } };

	/** Returns a new bitmap with red raised by 30 and blue lowered by 30, clamped to 0..255. */
	public Bitmap HotCall(Bitmap src) {
		return ToneCurve.apply(src, RGB);
	}
}
