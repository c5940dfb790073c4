/*
 * Converts dp and sp values to pixels using the display metrics of the given Resources.
 */
package com.quaritec.cleanandpurify.tools;

import android.content.res.Resources;

public class Utils {
	public static float dp2px(Resources resources, float dp) {
		final float scale = resources.getDisplayMetrics().density;
		// Adds 0.5 so an int cast rounds.
		return dp * scale + 0.5f;
    }
 
    public static float sp2px(Resources resources, float sp){
        final float scale = resources.getDisplayMetrics().scaledDensity;
        return  sp * scale;
    }
}
