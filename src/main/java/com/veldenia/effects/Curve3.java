/*
 * At input 128 red and blue rise to 150 while green drops to 105; white keeps red and blue at 255.
 */
package com.veldenia.effects;

import android.graphics.Bitmap;

/** Curve 3: magenta cast. */
public class Curve3 {

	private static final int[][] RGB = { { 0, 20, 128, 150, 255, 255 },
			{ 0, 0, 128, 105, 255, 235 },
			{ 0, 25, 128, 150, 255, 255 } };

	/** Returns a new bitmap with this look's tone curves; src is untouched. */
	public Bitmap CurveCall(Bitmap src) {
		return ToneCurve.apply(src, RGB);
	}
}
