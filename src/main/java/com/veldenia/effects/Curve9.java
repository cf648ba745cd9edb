/*
 * Black comes out as 0, 15 and 50 and white as 255, 245 and 200 for red, green and blue.
 */
package com.veldenia.effects;

import android.graphics.Bitmap;

/** Curve 9: teal shadows, orange highlights. */
public class Curve9 {

	private static final int[][] RGB = { { 0, 0, 80, 60, 170, 200, 255, 255 },
			{ 0, 15, 128, 130, 255, 245 },
			{ 0, 50, 80, 90, 170, 140, 255, 200 } };

	/** Returns a new bitmap with this look's tone curves; src is untouched. */
	public Bitmap CurveCall(Bitmap src) {
		return ToneCurve.apply(src, RGB);
	}
}
