/*
 * Stand-in for the Umeng share SDK, which no registry serves: a plain stand-in for the share
 * service, written from this app's callers. share() hands the title, text and link on to
 * Android's own share chooser (an ACTION_SEND intent), then tells the callback onResult, or
 * onError if the hand-over failed.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

	private final Activity activity;
	private SHARE_MEDIA platform;
	private UMShareListener callback;
	private String title;
	private String text;
	private String targetUrl;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener callback) {
		this.callback = callback;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	/** A plain-text share carries no image. */
	public ShareAction withMedia(UMImage image) {
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public void share() {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, targetUrl == null ? text : text + " " + targetUrl);
		try {
			activity.startActivity(Intent.createChooser(send, null));
		} catch (RuntimeException e) {
			if (callback != null) {
				callback.onError(platform, e);
			}
			return;
		}
		// The callback hears onResult as soon as the chooser opens, before any app is picked or
		// anything is sent, and never hears onCancel; Umeng's ShareAction reports the outcome the
		// platform returns.
		if (callback != null) {
			callback.onResult(platform);
		}
	}
}
