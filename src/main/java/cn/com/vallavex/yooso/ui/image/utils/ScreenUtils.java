/*
 * Stores the display metrics in static fields. They stay 0 until initScreen is called, then keep
 * the values of the latest call.
 */
package cn.com.vallavex.yooso.ui.image.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen size, kept by initScreen for the photo wall's grid.
 */
public class ScreenUtils {

	public static int screenW;
	public static int screenH;
	public static float density;

	public static void initScreen(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		// The metrics of the default display give its width, height and density in one call.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenW = metrics.widthPixels;
		screenH = metrics.heightPixels;
		density = metrics.density;
	}
}
