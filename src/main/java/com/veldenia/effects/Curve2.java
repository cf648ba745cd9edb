/*
 * Input 0 comes out as red 0, green 30 and blue 50, and mid input 128 as 110, 135 and 145.
 */
package com.veldenia.effects;

import android.graphics.Bitmap;

/** Curve 2: cyan shadows. */
public class Curve2 {

	private static final int[][] RGB = { { 0, 0, 128, 110, 255, 255 },
			{ 0, 30, 128, 135, 255, 255 },
			{ 0, 50, 128, 145, 255, 240 } };

	/** Returns a new bitmap with this look's tone curves; src is untouched. */
	public Bitmap CurveCall(Bitmap src) {
		return ToneCurve.apply(src, RGB);
	}
}
