/*
 * Stand-in for the Umeng share SDK, which no registry serves, written from this app's callers:
 * an image (by URL) to attach to a share. Shares here are plain text handed to Android's share
 * chooser, which carries no image, so the URL is not kept.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	public UMImage(Context context, String imageUrl) {
	}
}
