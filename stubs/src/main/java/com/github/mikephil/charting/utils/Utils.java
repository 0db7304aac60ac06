// Stand-in for MPAndroidChart 2.x's com.github.mikephil.charting.utils.Utils (number formatting and
// dp conversion), which the app's jar copy provided; that version is not served on Maven Central.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public abstract class Utils {

	/** The number rounded to digitCount decimals, with ',' between thousands if asked. */
	public static String formatNumber(float number, int digitCount, boolean separateThousands) {
		StringBuilder pattern = new StringBuilder(separateThousands ? "#,##0" : "0");
		if (digitCount > 0) {
			pattern.append('.');
			for (int i = 0; i < digitCount; i++) {
				pattern.append('0');
			}
		}
		DecimalFormat format = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.US));
		format.setRoundingMode(RoundingMode.HALF_UP);
		return format.format(number);
	}

	public static float convertDpToPixel(Resources res, float dp) {
		return dp * res.getDisplayMetrics().density;
	}
}
