/*
 * Builds one 256-entry table from value and maps all three channels through it; with integer
 * division, value 50 sends input 0 to 64 and 255 to 191.
 */
package com.veldenia.effects;

import android.graphics.Bitmap;

/** Contrast slider. */
public class Contrast {

	/**
	 * Returns a new bitmap with each channel pulled toward 128: out = 128 + (in - 128) * value /
	 * 100. So value 100 keeps the picture and 0 gives flat grey.
	 */
	public Bitmap ContrastCall(Bitmap src, int value) {
		int[] t = new int[256];
		for (int i = 0; i < 256; i++)
			t[i] = ToneCurve.clamp(128 + (i - 128) * value / 100);
		return ToneCurve.map(src, t, t, t);
	}
}
