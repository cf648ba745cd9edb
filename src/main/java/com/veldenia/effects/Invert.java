/*
 * One two-point curve, from 255 at input 0 down to 0 at 255, is shared by all three channels, so
 * 100 becomes 155.
 */
package com.veldenia.effects;

import android.graphics.Bitmap;

/** Negative. */
public class Invert {

	private static final int[] NEG = { 0, 255, 255, 0 };

	/** Returns a new bitmap with each of R, G and B replaced by 255 minus it. */
	public Bitmap InvertCall(Bitmap src) {
		return ToneCurve.apply(src, new int[][] { NEG, NEG, NEG });
	}
}
