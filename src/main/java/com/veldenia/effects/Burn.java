/*
 * Hands its red, green and blue curves to ToneCurve.apply; red input 128 falls between (90,50) and
 * (200,200), giving 50 + round(150 * 38 / 110) = 102.
 */
package com.veldenia.effects;

import android.graphics.Bitmap;

/** Burn: dark, burnt contrast with warm highlights. */
public class Burn {

	private static final int[][] RGB = { { 0, 0, 90, 50, 200, 200, 255, 255 },
			{ 0, 0, 100, 40, 210, 180, 255, 235 },
			{ 0, 0, 110, 30, 220, 160, 255, 210 } };

	/** Returns a new bitmap with this look's tone curves; src is untouched. */
	public Bitmap CurveCall(Bitmap src) {
		return ToneCurve.apply(src, RGB);
	}
}
