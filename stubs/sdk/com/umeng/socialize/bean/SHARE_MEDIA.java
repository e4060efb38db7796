/*
 * Stand-in for the Umeng share SDK, which no registry serves, written from this app's callers:
 * the share platforms the app names (Sina Weibo only).
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA
}
