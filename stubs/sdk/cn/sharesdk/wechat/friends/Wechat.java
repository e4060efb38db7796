/*
 * Stand-in for ShareSDK, which no registry serves, written from this app's callers: the name
 * under which the app asks OnekeyShare for this platform.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {
	public static final String NAME = "Wechat";
}
