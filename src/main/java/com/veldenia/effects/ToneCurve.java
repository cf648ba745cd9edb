/*
 * Every effect funnels through here. Control points become 256-entry tables, and pixels come out
 * as one int array. Each channel is looked up in its table, and the result goes into a fresh
 * bitmap of the same size.
 */
package com.veldenia.effects;

import android.graphics.Bitmap;

/**
 * Shared pixel machinery: tone curves built from control points, and int-array pixel access.
 */
final class ToneCurve {

	private ToneCurve() {
	}

	/**
	 * Maps R, G and B of src through the curves given as {in0,out0,in1,out1,...} control points
	 * (ins rising from 0 to 255), one array per channel. Alpha is kept.
	 */
	static Bitmap apply(Bitmap src, int[][] rgb) {
		return map(src, table(rgb[0]), table(rgb[1]), table(rgb[2]));
	}

	/** Builds a 256-entry table by linear interpolation between the control points. */
	static int[] table(int[] p) {
		int[] t = new int[256];
		for (int i = 0, k = 0; i < 256; i++) {
			// Advances k to the segment whose end is at or above i; k + 5 < p.length keeps k from
			// passing the start of the last segment.
			while (k + 5 < p.length && i > p[k + 2])
				k += 2;
			// The product is in int and the division in float. With points (60,40) and (190,215),
			// i = 128 gives 40 + round(175 * 68 / 130f) = 132.
			t[i] = clamp(p[k + 1] + Math.round((p[k + 3] - p[k + 1]) * (i - p[k]) / (float) (p[k + 2] - p[k])));
		}
		return t;
	}

	/** Returns a new bitmap with R, G and B looked up in the 256-entry tables r, g and b. */
	static Bitmap map(Bitmap src, int[] r, int[] g, int[] b) {
		int[] px = pixels(src);
		for (int i = 0; i < px.length; i++) {
			int c = px[i];
			// & 0xff drops the sign bits the arithmetic shift carries in from alpha. The table
			// values are already 0..255, so they never spill into a neighbouring channel.
			px[i] = (c & 0xff000000) | r[c >> 16 & 0xff] << 16 | g[c >> 8 & 0xff] << 8 | b[c & 0xff];
		}
		return bitmap(src, px);
	}

	/** Returns src's pixels, row by row. */
	static int[] pixels(Bitmap src) {
		int w = src.getWidth(), h = src.getHeight();
		int[] px = new int[w * h];
		src.getPixels(px, 0, w, 0, 0, w, h);
		return px;
	}

	/** Returns a new mutable ARGB_8888 bitmap of src's size holding px. */
	static Bitmap bitmap(Bitmap src, int[] px) {
		int w = src.getWidth(), h = src.getHeight();
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(px, 0, w, 0, 0, w, h);
		return out;
	}

	/** Luminance grey 0.299R + 0.587G + 0.114B, rounded. */
	static int luma(int c) {
		// The weights add to 1000 and + 500 rounds, so white gives exactly 255 and no clamp is
		// needed.
		return (299 * (c >> 16 & 0xff) + 587 * (c >> 8 & 0xff) + 114 * (c & 0xff) + 500) / 1000;
	}

	/** Clamps v to 0..255. */
	static int clamp(int v) {
		return v < 0 ? 0 : v > 255 ? 255 : v;
	}
}
