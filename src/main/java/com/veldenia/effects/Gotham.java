/*
 * Black becomes 0, 0 and 20 and white 235, 245 and 255; every channel bends at inputs 70 and 185.
 */
package com.veldenia.effects;

import android.graphics.Bitmap;

/** Gotham: cold and hard, contrasty with bluish shadows. */
public class Gotham {

	private static final int[][] RGB = { { 0, 0, 70, 45, 185, 200, 255, 235 },
			{ 0, 0, 70, 50, 185, 205, 255, 245 },
			{ 0, 20, 70, 75, 185, 225, 255, 255 } };

	/** Returns a new bitmap with this look's tone curves; src is untouched. */
	public Bitmap CurveCall(Bitmap src) {
		return ToneCurve.apply(src, RGB);
	}
}
