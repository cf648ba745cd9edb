/*
 * Black lifts to 40, 25 and 45, and input 128 gives 160, 130 and 145, for red, green and blue.
 */
package com.veldenia.effects;

import android.graphics.Bitmap;

/** Neshwille: soft, lifted and pinkish. */
public class Neshwille {

	private static final int[][] RGB = { { 0, 40, 128, 160, 255, 255 },
			{ 0, 25, 128, 130, 255, 235 },
			{ 0, 45, 128, 145, 255, 240 } };

	/** Returns a new bitmap with this look's tone curves; src is untouched. */
	public Bitmap CurveCall(Bitmap src) {
		return ToneCurve.apply(src, RGB);
	}
}
