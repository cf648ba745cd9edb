/*
 * Red stays 0 up to input 30, green is left as is, and blue reaches 255 by input 225;
 * ToneCurve.apply does the mapping.
 */
package com.veldenia.effects;

import android.graphics.Bitmap;

/** Cold shift. */
public class Cool {

	private static final int[][] RGB = { { 0, 0, 30, 0, 255, 225 }, { 0, 0, 255, 255 },
			{ 0, 30, 225, 255, 255, 255 } };

	/** Returns a new bitmap with blue raised by 30 and red lowered by 30, clamped to 0..255. */
	public Bitmap CoolCall(Bitmap src) {
		return ToneCurve.apply(src, RGB);
	}
}
