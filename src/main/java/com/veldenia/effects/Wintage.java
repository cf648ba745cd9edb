/*
 * Black lifts to 50, 40 and 40 and white drops to 235, 220 and 190 for red, green and blue.
 */
package com.veldenia.effects;

import android.graphics.Bitmap;

/** Wintage: faded, warm vintage. */
public class Wintage {

	private static final int[][] RGB = { { 0, 50, 128, 150, 255, 235 },
			{ 0, 40, 128, 135, 255, 220 },
			{ 0, 40, 128, 110, 255, 190 } };

	/** Returns a new bitmap with this look's tone curves; src is untouched. */
	public Bitmap CurveCall(Bitmap src) {
		return ToneCurve.apply(src, RGB);
	}
}
