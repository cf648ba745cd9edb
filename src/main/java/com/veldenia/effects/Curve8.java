/*
 * At input 128 red gives 130, green 100 and blue 160; black becomes 25, 0 and 45.
 */
package com.veldenia.effects;

import android.graphics.Bitmap;

/** Curve 8: purple night. */
public class Curve8 {

	private static final int[][] RGB = { { 0, 25, 128, 130, 255, 235 },
			{ 0, 0, 128, 100, 255, 210 },
			{ 0, 45, 128, 160, 255, 255 } };

	/** Returns a new bitmap with this look's tone curves; src is untouched. */
	public Bitmap CurveCall(Bitmap src) {
		return ToneCurve.apply(src, RGB);
	}
}
