/*
 * Each channel bends at input 100, giving 150, 135 and 115; black lifts to 30, 20 and 15.
 */
package com.veldenia.effects;

import android.graphics.Bitmap;

/** Hollywood: bright and warm. */
public class Hollywood {

	private static final int[][] RGB = { { 0, 30, 100, 150, 255, 255 },
			{ 0, 20, 100, 135, 255, 255 },
			{ 0, 15, 100, 115, 255, 235 } };

	/** Returns a new bitmap with this look's tone curves; src is untouched. */
	public Bitmap CurveCall(Bitmap src) {
		return ToneCurve.apply(src, RGB);
	}
}
