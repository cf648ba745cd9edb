/*
 * Red input 40 lies between (0,0) and (80,60) and gives 30; blue is a single line from 35 to 220.
 */
package com.veldenia.effects;

import android.graphics.Bitmap;

/** Curve 7: lomo, contrasty with raised blue blacks. */
public class Curve7 {

	private static final int[][] RGB = { { 0, 0, 80, 60, 180, 210, 255, 255 },
			{ 0, 0, 80, 65, 180, 200, 255, 255 },
			{ 0, 35, 255, 220 } };

	/** Returns a new bitmap with this look's tone curves; src is untouched. */
	public Bitmap CurveCall(Bitmap src) {
		return ToneCurve.apply(src, RGB);
	}
}
