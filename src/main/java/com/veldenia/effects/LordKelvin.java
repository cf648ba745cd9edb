/*
 * Red input 100 gives 170; white gives 255, 230 and 160 for red, green and blue.
 */
package com.veldenia.effects;

import android.graphics.Bitmap;

/** Lord Kelvin: warm orange glow. */
public class LordKelvin {

	private static final int[][] RGB = { { 0, 40, 100, 170, 200, 240, 255, 255 },
			{ 0, 10, 120, 120, 255, 230 },
			{ 0, 0, 130, 80, 255, 160 } };

	/** Returns a new bitmap with this look's tone curves; src is untouched. */
	public Bitmap CurveCall(Bitmap src) {
		return ToneCurve.apply(src, RGB);
	}
}
