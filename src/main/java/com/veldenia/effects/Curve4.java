/*
 * Black lifts to 40, 40 and 50 and input 128 to 175, 175 and 180, while white stays 255.
 */
package com.veldenia.effects;

import android.graphics.Bitmap;

/** Curve 4: bright and airy. */
public class Curve4 {

	private static final int[][] RGB = { { 0, 40, 128, 175, 255, 255 },
			{ 0, 40, 128, 175, 255, 255 },
			{ 0, 50, 128, 180, 255, 255 } };

	/** Returns a new bitmap with this look's tone curves; src is untouched. */
	public Bitmap CurveCall(Bitmap src) {
		return ToneCurve.apply(src, RGB);
	}
}
