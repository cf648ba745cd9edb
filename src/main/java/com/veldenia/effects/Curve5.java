/*
 * White drops to 215, 225 and 240 and input 128 to 95, 105 and 130 for red, green and blue.
 */
package com.veldenia.effects;

import android.graphics.Bitmap;

/** Curve 5: dark, moody blue. */
public class Curve5 {

	private static final int[][] RGB = { { 0, 0, 128, 95, 255, 215 },
			{ 0, 0, 128, 105, 255, 225 },
			{ 0, 15, 128, 130, 255, 240 } };

	/** Returns a new bitmap with this look's tone curves; src is untouched. */
	public Bitmap CurveCall(Bitmap src) {
		return ToneCurve.apply(src, RGB);
	}
}
