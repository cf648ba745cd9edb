/*
 * Input 128 gives 165, 140 and 85, and white gives 255, 240 and 170, for red, green and blue.
 */
package com.veldenia.effects;

import android.graphics.Bitmap;

/** Gold Rush: golden tones. */
public class GoldRush {

	private static final int[][] RGB = { { 0, 20, 128, 165, 255, 255 },
			{ 0, 10, 128, 140, 255, 240 },
			{ 0, 0, 128, 85, 255, 170 } };

	/** Returns a new bitmap with this look's tone curves; src is untouched. */
	public Bitmap CurveCall(Bitmap src) {
		return ToneCurve.apply(src, RGB);
	}
}
