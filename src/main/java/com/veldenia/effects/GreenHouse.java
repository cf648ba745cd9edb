/*
 * At input 128 green rises to 160 while red and blue drop to 110 and 115.
 */
package com.veldenia.effects;

import android.graphics.Bitmap;

/** Green House: green cast. */
public class GreenHouse {

	private static final int[][] RGB = { { 0, 0, 128, 110, 255, 230 },
			{ 0, 20, 128, 160, 255, 255 },
			{ 0, 0, 128, 115, 255, 225 } };

	/** Returns a new bitmap with this look's tone curves; src is untouched. */
	public Bitmap CurveCall(Bitmap src) {
		return ToneCurve.apply(src, RGB);
	}
}
