/*
 * Blue has only two points, so it is one straight line: input 128 gives 40 + round(160 * 128 /
 * 255) = 120.
 */
package com.veldenia.effects;

import android.graphics.Bitmap;

/** Curve 1: cross-processed, contrasty red and green, flat blue. */
public class Curve1 {

	private static final int[][] RGB = { { 0, 0, 64, 45, 192, 220, 255, 255 },
			{ 0, 0, 64, 50, 192, 210, 255, 255 },
			{ 0, 40, 255, 200 } };

	/** Returns a new bitmap with this look's tone curves; src is untouched. */
	public Bitmap CurveCall(Bitmap src) {
		return ToneCurve.apply(src, RGB);
	}
}
