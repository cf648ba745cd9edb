/*
 * All three channels share the same five points, so grey stays grey; input 64 falls to 30, 192
 * rises to 225, and 32 gives 15.
 */
package com.veldenia.effects;

import android.graphics.Bitmap;

/** Curve 6: strong neutral S-curve. */
public class Curve6 {

	private static final int[][] RGB = { { 0, 0, 64, 30, 128, 128, 192, 225, 255, 255 },
			{ 0, 0, 64, 30, 128, 128, 192, 225, 255, 255 },
			{ 0, 0, 64, 30, 128, 128, 192, 225, 255, 255 } };

	/** Returns a new bitmap with this look's tone curves; src is untouched. */
	public Bitmap CurveCall(Bitmap src) {
		return ToneCurve.apply(src, RGB);
	}
}
