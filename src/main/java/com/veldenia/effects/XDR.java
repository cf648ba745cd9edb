/*
 * Input 50 falls to 30, 25 and 35 and input 205 rises to 235, 230 and 220; blue's white tops out
 * at 250.
 */
package com.veldenia.effects;

import android.graphics.Bitmap;

/** XDR: punchy S-curve contrast. */
public class XDR {

	private static final int[][] RGB = { { 0, 0, 50, 30, 128, 140, 205, 235, 255, 255 },
			{ 0, 0, 50, 25, 128, 135, 205, 230, 255, 255 },
			{ 0, 0, 50, 35, 128, 130, 205, 220, 255, 250 } };

	/** Returns a new bitmap with this look's tone curves; src is untouched. */
	public Bitmap CurveCall(Bitmap src) {
		return ToneCurve.apply(src, RGB);
	}
}
