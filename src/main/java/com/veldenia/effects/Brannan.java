/*
 * Passes three control-point curves, for red, green and blue, to ToneCurve.apply; red input 30
 * lies between points (0,0) and (60,40), so it becomes 20.
 */
package com.veldenia.effects;

import android.graphics.Bitmap;

/** Brannan: high contrast with a slight yellow cast. */
public class Brannan {

	private static final int[][] RGB = { { 0, 0, 60, 40, 190, 215, 255, 255 },
			{ 0, 0, 60, 38, 190, 210, 255, 250 },
			{ 0, 10, 70, 40, 190, 190, 255, 225 } };

	/** Returns a new bitmap with this look's tone curves; src is untouched. */
	public Bitmap CurveCall(Bitmap src) {
		return ToneCurve.apply(src, RGB);
	}
}
