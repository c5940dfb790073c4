/*
 * Keeps the screen's pixel size and three width ratios in static fields that init fills from an
 * activity's display metrics, and scales design sizes by them. It also converts between dp and px
 * using the resource density. Every getter and getPixel method reads the shared statics, so init
 * must run first or they see the -1 start values.
 */
package com.telroria.iserver.tools;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

public class ScreenUtility {

    public static float ratio = -1;
    public static float ratio2 = -1;
    public static float ratio3 = -1;
    public static int widthPixels = -1;
    public static int heightPixels = -1;


    /**
     * The ratios are width over 800, 1080 and 414; a 1080-pixel-wide screen gives 1.35, 1.0 and
     * about 2.61.
     */
    public static void init(Activity activity){
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        widthPixels = metrics.widthPixels;
        heightPixels = metrics.heightPixels;
        Log.i("", String.valueOf(widthPixels) + "-----" + heightPixels);
        ratio = (float)widthPixels / 800;
        ratio2 = (float)widthPixels / 1080;
        ratio3 = (float)widthPixels / 414;
        Log.i("",  String.valueOf(ratio) + "+++");

    }

    public static int getScreenWidth()
    {
        return widthPixels;
    }
    public static int getScreenHight()
    {
        return heightPixels;
    }

    public static float getRatio()
    {
        return ratio;
    }

    public static float getRatio2()
    {
        return ratio2;
    }

    public static float getRatio3()
    {
        return ratio3;
    }

    /**
     * The cast truncates, so with ratio 1.35, getPixel(100) gives 135 and getPixel(7) gives 9
     * (9.45 cut down).
     */
    public static int getPixel(int x)
    {
        return (int)(x * ratio);
    }

    public static int getPixel2 (int x)
    {
        return (int)(x * ratio2);
    }

    public static int getPixel3 (int x)
    {
        return (int)(x * ratio3);
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.0, 10.3 dp gives
     * 20.6 + 0.5, so 21.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Uses the same rounding in reverse: 45 px at density 3 gives 15.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
