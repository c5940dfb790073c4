package com.quaritec.cleanandpurify.tools;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

public class ScreenUtility {

	/**
	 * Stays -1 until init runs; before that getPixel returns -i, so getPixel(100) gives -100.
	 */
	public static int widthPixels=-1;
	public static int heightPixels=-1;
	public static float ratio=-1;//screen width relative to 800
	public static float ratio2=-1;//screen width relative to 1080
	public static float ratio3=-1;//screen width relative to 414
	/**
	 * initialize the height and the width of the screen
	 */
	public static void init(Activity activity){
		DisplayMetrics dm=new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		widthPixels=dm.widthPixels;
		heightPixels=dm.heightPixels;
		Log.i("R", widthPixels+"-----"+heightPixels);
		// Example: width 1080 gives ratio 1.35, ratio2 1.0 and ratio3 about 2.61, so getPixel(100)
		// returns 135.
		ratio=(float)widthPixels/800;
		ratio2=(float)widthPixels/1080;
		ratio3=(float)widthPixels/414;
		Log.i("R", ratio+"+++");
	}

	/**
	 * action of getting the width of the screen
	 */
	public static int getScreenWidth(){
		return widthPixels;
	}

	/**
	 * action of getting the height of the screen
	 */
	public static int getScreenHight(){
		return heightPixels;
	}

	public static float getRatio(){
		return ratio;
	}

	public static float getRatio2(){
		return ratio2;
	}

	public static float getRatio3(){
		return ratio3;
	}


	public static int getPixel(int i){
		return (int)(ratio*i);
	}

	public static int getPixel2(int i){
		return (int)(ratio2*i);
	}

	public static int getPixel3(int i){
		return (int)(ratio3*i);
	}

	/**
	 * adjust dp to px
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// The +0.5 rounds a positive result to nearest: 10dp at density 2.75 gives 28, not 27.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * adjust px to dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
