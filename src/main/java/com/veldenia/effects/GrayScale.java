/*
 * Puts one luma value into R, G and B and keeps alpha; pure red comes out as (299 * 255 + 500) /
 * 1000 = 76 in every channel.
 */
package com.veldenia.effects;

import android.graphics.Bitmap;

/** Grey scale by luminance. */
public class GrayScale {

	/** Returns a new bitmap where R, G and B all become 0.299R + 0.587G + 0.114B. */
	public Bitmap GrayScaleCall(Bitmap src) {
		int[] px = ToneCurve.pixels(src);
		for (int i = 0; i < px.length; i++) {
			int y = ToneCurve.luma(px[i]);
			px[i] = (px[i] & 0xff000000) | y << 16 | y << 8 | y;
		}
		return ToneCurve.bitmap(src, px);
	}
}
