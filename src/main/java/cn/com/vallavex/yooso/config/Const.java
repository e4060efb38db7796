/*
 * Holds app-wide state in a mutable static field that any class may set.
 */
package cn.com.vallavex.yooso.config;

public class Const {

	/**
	 * Access token of the logged-in user, set at login, register and start-up. MNetWork sends it as
	 * a header (AppYooso.addHeaders).
	 */
	public static String ACCESS_TOKEN;
}
