/*
 * A read-only holder whose two fields Gson fills by name; absent keys leave them null.
 */
package cn.com.vallavex.yooso.model;

/**
 * One of the user's own discoveries as getMyDiscovery.action sends it.
 */
public class EntryEntityPersonMyFind {

	private String name;
	private String content;

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}
}
