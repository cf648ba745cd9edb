/*
 * Turns each pixel's HSV hue and rebuilds the pixel with its own alpha. The + 360 before the
 * second % 360 handles negative turns, so 10 turned by -30 gives 340.
 */
package com.veldenia.effects;

import android.graphics.Bitmap;
import android.graphics.Color;

/** Hue rotation. */
public class Tint {

	/** Returns a new bitmap with every pixel's hue turned by degree degrees. */
	public Bitmap tintCall(Bitmap src, int degree) {
		int[] px = ToneCurve.pixels(src);
		float[] hsv = new float[3];
		for (int i = 0; i < px.length; i++) {
			Color.colorToHSV(px[i], hsv);
			hsv[0] = ((hsv[0] + degree) % 360 + 360) % 360;
			px[i] = Color.HSVToColor(px[i] >>> 24, hsv);
		}
		return ToneCurve.bitmap(src, px);
	}
}
