/*
 * Each channel bends at input 128, where red gives 150, green 160 and blue 90; ToneCurve.apply
 * builds the tables.
 */
package com.veldenia.effects;

import android.graphics.Bitmap;

/** Curve 11: lemon yellow. */
public class Curve11 {

	private static final int[][] RGB = { { 0, 10, 128, 150, 255, 255 },
			{ 0, 15, 128, 160, 255, 255 },
			{ 0, 0, 128, 90, 255, 200 } };

	/** Returns a new bitmap with this look's tone curves; src is untouched. */
	public Bitmap CurveCall(Bitmap src) {
		return ToneCurve.apply(src, RGB);
	}
}
