/*
 * Checks the effect classes on tiny bitmaps: a 3x2 solid colour for per-pixel formulas and a 256x1
 * grey ramp for tone curves. Each test runs one effect and compares pixel (1,1), or the whole
 * pixel array, with values worked out by hand.
 */
package com.veldenia.effects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.selnerel.sketchcamera.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

	private static final int C = Color.rgb(200, 100, 50); // luminance grey 124

	private static Bitmap solid(int color) {
		int[] px = new int[6];
		Arrays.fill(px, color);
		return Bitmap.createBitmap(px, 3, 2, Bitmap.Config.ARGB_8888);
	}

	private static int pixel(Bitmap b) {
		// All pixels of a solid bitmap are equal, so any one would do.
		return b.getPixel(1, 1);
	}

	private static void near(int expected, int actual, int tolerance) {
		// The blue, green and red bytes are each compared within the tolerance, and alpha is
		// ignored.
		for (int s = 0; s <= 16; s += 8)
			assertEquals(expected >> s & 0xff, actual >> s & 0xff, tolerance);
	}

	@Test
	public void curvesAllDifferAndLeaveInputAlone() {
		int[] ramp = new int[256];
		for (int i = 0; i < 256; i++)
			ramp[i] = 0xff000000 | i * 0x010101;
		Bitmap src = Bitmap.createBitmap(ramp, 256, 1, Bitmap.Config.ARGB_8888);
		Bitmap[] outs = { new Brannan().CurveCall(src), new Gotham().CurveCall(src),
				new LordKelvin().CurveCall(src), new Neshwille().CurveCall(src), new XDR().CurveCall(src),
				new Burn().CurveCall(src), new Wintage().CurveCall(src), new GoldRush().CurveCall(src),
				new Hollywood().CurveCall(src), new GreenHouse().CurveCall(src), new Curve1().CurveCall(src),
				new Curve2().CurveCall(src), new Curve3().CurveCall(src), new Curve4().CurveCall(src),
				new Curve5().CurveCall(src), new Curve6().CurveCall(src), new Curve7().CurveCall(src),
				new Curve8().CurveCall(src), new Curve9().CurveCall(src), new Curve10().CurveCall(src),
				new Curve11().CurveCall(src) };
		Set<String> seen = new HashSet<>();
		// Seeding the set with the ramp makes each curve change the ramp and keeps any two curves
		// from giving the same result.
		seen.add(Arrays.toString(ramp));
		for (Bitmap out : outs) {
			assertEquals(256, out.getWidth());
			assertTrue(seen.add(Arrays.toString(ToneCurve.pixels(out))));
		}
		// src must be unchanged afterwards, so every curve has to write into a new bitmap.
		assertArrayEquals(ramp, ToneCurve.pixels(src));
	}

	@Test
	public void grayScaleUsesLuminance() {
		assertEquals(Color.rgb(124, 124, 124), pixel(new GrayScale().GrayScaleCall(solid(C))));
	}

	@Test
	public void sepiaRaisesRedAndGreenClamped() {
		// At depth 8, grey 124 becomes red 124+16 = 140 and green 124+8 = 132, with blue kept at
		// 124. White stays white because the raised channels stop at 255.
		assertEquals(Color.rgb(140, 132, 124), pixel(new Sepia().SepiaCall(solid(C), 8)));
		assertEquals(Color.WHITE, pixel(new Sepia().SepiaCall(solid(Color.WHITE), 8)));
	}

	@Test
	public void invertNegates() {
		// Each channel becomes 255 minus itself: 200, 100 and 50 give 55, 155 and 205.
		assertEquals(Color.rgb(55, 155, 205), pixel(new Invert().InvertCall(solid(C))));
	}

	@Test
	public void tintTurnsHue() {
		// Turning pure red by 120 degrees of hue lands on pure green.
		assertEquals(Color.GREEN, pixel(new Tint().tintCall(solid(Color.RED), 120)));
	}

	@Test
	public void hotWarmsAndCoolCools() {
		int grey = Color.rgb(128, 128, 128);
		int hot = pixel(new Hot().HotCall(solid(grey)));
		int cool = pixel(new Cool().CoolCall(solid(grey)));
		assertTrue(Color.red(hot) > 128 && Color.blue(hot) < 128);
		assertTrue(Color.red(cool) < 128 && Color.blue(cool) > 128);
	}

	@Test
	public void contrastPullsTowardGrey() {
		Bitmap src = solid(C);
		// Level 100 leaves the pixels unchanged and 0 flattens them to 128. Level 50 halves each
		// channel's distance from 128: 200 becomes 128 + 72/2 = 164, 100 becomes 114 and 50
		// becomes 89.
		assertArrayEquals(ToneCurve.pixels(src), ToneCurve.pixels(new Contrast().ContrastCall(src, 100)));
		assertEquals(Color.rgb(128, 128, 128), pixel(new Contrast().ContrastCall(src, 0)));
		assertEquals(Color.rgb(164, 114, 89), pixel(new Contrast().ContrastCall(src, 50)));
	}

	@Test
	public void alphaSliderBlendsContrastResultOverSource() {
		Bitmap src = solid(C);
		Bitmap flat = new Contrast().ContrastCall(src, 0);
		Resources res = RuntimeEnvironment.getApplication().getResources();
		// The result is RGB_565, so allow a few levels.
		near(Color.rgb(128, 128, 128), pixel(new CurveLayerTask().OverlayCall(src, res, flat, 255)), 8);
		near(C, pixel(new CurveLayerTask().OverlayCall(src, res, flat, 0)), 8);
	}

	@Test
	public void overlayScreensSourceOverTexture() {
		// tan_paper is (210, 180, 140); screen gives 255 - (255 - a)(255 - b) / 255 per channel.
		Bitmap out = new OverlayEffects().OverlayCall(solid(Color.rgb(100, 150, 200)),
				RuntimeEnvironment.getApplication().getResources(), R.drawable.tan_paper);
		assertEquals(3, out.getWidth());
		assertEquals(2, out.getHeight());
		// The output keeps the source's 3x2 size. Per channel, red gives 255 - 155*45/255 ≈ 228,
		// green 255 - 105*75/255 ≈ 224, and blue 255 - 55*115/255 ≈ 230.
		near(Color.rgb(228, 224, 230), pixel(out), 2);

		// At the size of the blank drawable nothing is scaled.
		Resources res = RuntimeEnvironment.getApplication().getResources();
		Bitmap blank = BitmapFactory.decodeResource(res, R.drawable.blank);
		Bitmap same = Bitmap.createBitmap(blank.getWidth(), blank.getHeight(), Bitmap.Config.ARGB_8888);
		same.eraseColor(Color.rgb(100, 150, 200));
		near(Color.rgb(228, 224, 230), pixel(new OverlayEffects().OverlayCall(same, res, R.drawable.tan_paper)), 2);
	}
}
