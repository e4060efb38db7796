/*
 * Static helpers for px and dp sizes, resources, URL checks, the soft keyboard, opening a browser
 * and telling a phone from a tablet.
 */
package com.m.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.m.base.conf.ConfCommon;

/**
 * Screen, resource, keyboard and browser helpers. The one-argument forms use ConfCommon.ctx.
 */
public class Util {

	public static int dipToPx(Context context, float dp) {
		// Rounds to the nearest pixel: 3dp at density 1.5 is 4.5, and adding 0.5 gives 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dipToPx(float dp) {
		return dipToPx(ConfCommon.ctx, dp);
	}

	public static Resources getResources() {
		return ConfCommon.ctx.getResources();
	}

	public static int getResColor(int id) {
		return getResources().getColor(id);
	}

	/**
	 * The dimension in dp (callers pass it to setTextSize as DIP).
	 */
	public static float getResDimens(int id) {
		Resources res = getResources();
		// Turns px back into dp: 24px at density 2 gives 12.
		return res.getDimension(id) / res.getDisplayMetrics().density;
	}

	public static String getResString(int id) {
		return getResources().getString(id);
	}

	/**
	 * Screen width in px.
	 */
	public static int getDisplayWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static boolean isValidUrl(String url) {
		return url != null && (url.startsWith("http://") || url.startsWith("https://")) && url.length() > url.indexOf("//") + 2;
	}

	public static void hideSoftKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view == null) {
			// With nothing focused, the decor view's window token is used, so the keyboard still
			// closes.
			view = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Shows the IME for the focused view.
	 */
	public static void showSoftKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		// Does nothing when no view has focus.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	public static void goBrowser(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * "android_pad" on a large screen, else "android_phone".
	 */
	public static String getDeviceTypeStr(Context context) {
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		// Size classes are ordered, so both large and xlarge screens count as pad.
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "android_pad" : "android_phone";
	}
}
