/*
 * Builds an Android color filter from four slider values. createFilter starts from an identity
 * ColorMatrix and post-concatenates hue rotation, contrast, brightness and saturation in that
 * order. Each step therefore acts on the output of the one before, so reordering the calls changes
 * the result. Every apply method clamps its input and returns without touching the matrix when the
 * clamped value is zero, so zero means no change.
 */
package com.velvitia.face.blender.util;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class ColorFilterUtil {
	/**
	 * Contrast stays an int because applyContrast uses it as an index into contrastCurve.
	 */
	public static ColorFilter createFilter(int brightness, int contrast, int saturation, int hue) {
		float _brightness = brightness;
		float _saturation = saturation;
		float _hue = hue;
		
		ColorMatrix colormatrix = new ColorMatrix();
		applyHueRotate(colormatrix, _hue);
		applyContrast(colormatrix, contrast);
		applyBrightness(colormatrix, _brightness);
		applySaturation(colormatrix, _saturation);
		
		return new ColorMatrixColorFilter(colormatrix);
	}

	/**
	 * Symmetric clamp to [-maxValue, maxValue]: clamp(150, 100) gives 100, and clamp(-130, 100)
	 * gives -100.
	 */
	protected static float clamp(float value, float maxValue) {
		return Math.min(maxValue, Math.max(-maxValue, value));
	}
	
	public static void applyBrightness(ColorMatrix m, float brightness) {
		brightness = clamp(brightness, 100);
		if (brightness == 0) {
			return;
		}

		// Adds the clamped value to the offset column of the red, green and blue rows. For
		// example, 30 lifts every color channel by 30 while alpha is untouched.
		float[] a = new float[] { 1, 0, 0, 0, brightness, 0, 1, 0, 0, brightness, 0, 0, 1, 0, brightness, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1 };
		m.postConcat(new ColorMatrix(a));
	}
	
	/**
	 * Maps positive contrast to a gain. Its 101 entries cover every index the clamp allows, from 0
	 * at index 0 through 1.0 at 50 to 10.0 at 100.
	 */
	private static double[] contrastCurve = new double[] { 0, .01, .02, .04, .05, .06, .07, .08, .1, .11, .12, .14, .15, .16, .17, .18, .20, .21, .22, .24, .25, .27,
			.28, .30, .32, .34, .36, .38, .40, .42, .44, .46, .48, .5, .53, .56, .59, .62, .65, .68, .71, .74, .77, .80, .83, .86, .89, .92, .95, .98, 1.0, 1.06, 1.12,
			1.18, 1.24, 1.30, 1.36, 1.42, 1.48, 1.54, 1.60, 1.66, 1.72, 1.78, 1.84, 1.90, 1.96, 2.0, 2.12, 2.25, 2.37, 2.50, 2.62, 2.75, 2.87, 3.0, 3.2, 3.4, 3.6,
			3.8, 4.0, 4.3, 4.7, 4.9, 5.0, 5.5, 6.0, 6.5, 6.8, 7.0, 7.3, 7.5, 7.8, 8.0, 8.4, 8.7, 9.0, 9.4, 9.6, 9.8, 10.0 };
	
	public static void applyContrast(ColorMatrix m, int contrast) {
		contrast = (int)clamp(contrast, 100);
		if (contrast == 0) {
			return;
		}
		
		float c;
		if (contrast < 0) { // 0-127
			// Negative contrast gives a gain below 1. For example, -50 gives c = 63.5, a scale of
			// 0.5 and an offset of 31.75.
			c = 127 + 127 * ((float) contrast) / 100;
		} else { // above 127
			if (contrast % 1.0f == 0) {
				c = (float) contrastCurve[contrast];
			} else {
				// linear interpolation
				c = (float) ((1.0f - contrast % 1.0f) * contrastCurve[contrast] + contrast % 1.0f * contrastCurve[contrast + 1]);
			}
			// Positive example: contrast 50 reads 1.0 from the curve, so c = 254, giving a scale
			// of 2 and an offset of -63.5.
			c = c * 127 + 127;
		}

		float[] a = new float[] { c / 127f, 0, 0, 0, (127 - c) * 0.5f, 0, c / 127f, 0, 0, (127 - c) * 0.5f, 0, 0, c / 127f, 0, (127 - c) * 0.5f, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1 };
		m.postConcat(new ColorMatrix(a));
	}
	
	public static void applySaturation(ColorMatrix m, float saturation) {
		saturation = clamp(saturation, 100);
		if (saturation == 0) {
			return;
		}
		if(saturation > 0) {
			// Positive saturation is tripled before scaling, so 50 gives s = 2.5. At -100, s = 0
			// and every channel becomes the same weighted gray.
			saturation = saturation * 3;
		}

		float s = 1.0f + (saturation / 100.0f);
		float[] a = new float[] { 0.3086f * (1 - s) + s, 0.6094f * (1 - s), 0.0820f * (1 - s), 0, 0, 0.3086f * (1 - s), 0.6094f * (1 - s) + s, 0.0820f * (1 - s), 0, 0, 0.3086f * (1 - s),
				0.6094f * (1 - s), 0.0820f * (1 - s) + s, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, };
		m.postConcat(new ColorMatrix(a));
	}

	public static void applyHueRotate(ColorMatrix m, float degree) {
		degree = clamp(degree, 180);
		// Degrees become radians: 90 gives pi/2, so cosv is 0 and sinv is 1. At 0 the matrix would
		// be identity, hence the early return.
		degree = (degree / 180.0f) * (float)Math.PI;
		if (degree == 0) {
			return;
		}
		float cosv, sinv;
		cosv = (float) Math.cos(degree);
		sinv = (float) Math.sin(degree);
		float[] mat = new float[] { 0.213f + cosv * 0.787f + sinv * -0.213f, 0.715f + cosv * -0.715f + sinv * -0.715f,
				0.072f + cosv * -0.072f + sinv * 0.928f, 0, 0, 0.213f + cosv * -0.213f + sinv * 0.143f, 0.715f + cosv * 0.285f + sinv * 0.140f,
				0.072f + cosv * -0.072f + sinv * -0.283f, 0, 0, 0.213f + cosv * -0.213f + sinv * -0.787f,
				0.715f + cosv * -0.715f + sinv * 0.715f, 0.072f + cosv * 0.928f + sinv * 0.072f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1 };
		m.postConcat(new ColorMatrix(mat));
	}
}
