/*
 * Two points per channel: black lifts to 35, 40 and 50 and white drops to 220, 225 and 235 for
 * red, green and blue.
 */
package com.veldenia.effects;

import android.graphics.Bitmap;

/** Curve 10: matte, faded and cool. */
public class Curve10 {

	private static final int[][] RGB = { { 0, 35, 255, 220 },
			{ 0, 40, 255, 225 },
			{ 0, 50, 255, 235 } };

	/** Returns a new bitmap with this look's tone curves; src is untouched. */
	public Bitmap CurveCall(Bitmap src) {
		return ToneCurve.apply(src, RGB);
	}
}
