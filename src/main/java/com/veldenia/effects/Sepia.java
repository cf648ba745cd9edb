/*
 * Greys each pixel with ToneCurve.luma, then lifts red by twice depth and green by depth with
 * clamping. Depth 20 turns grey 100 into 140, 120, 100, and a negative depth is floored at 0.
 */
package com.veldenia.effects;

import android.graphics.Bitmap;

/** Sepia toning. */
public class Sepia {

	/**
	 * Returns a new bitmap made grey by luminance, then red raised by 2 * depth and green by
	 * depth (clamped to 255); blue stays the grey.
	 */
	public Bitmap SepiaCall(Bitmap src, int depth) {
		int[] px = ToneCurve.pixels(src);
		for (int i = 0; i < px.length; i++) {
			int y = ToneCurve.luma(px[i]);
			px[i] = (px[i] & 0xff000000) | ToneCurve.clamp(y + 2 * depth) << 16
					| ToneCurve.clamp(y + depth) << 8 | y;
		}
		return ToneCurve.bitmap(src, px);
	}
}
