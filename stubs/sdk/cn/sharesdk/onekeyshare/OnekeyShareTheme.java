/*
 * Stand-in for ShareSDK's OnekeyShare, which no registry serves, written from this app's
 * callers: the look of the share menu (only the theme the app names).
 */
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
	CLASSIC
}
