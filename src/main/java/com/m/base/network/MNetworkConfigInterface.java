/*
 * Supplies a base URL, connection timeout, Context and extra request headers for network setup.
 */
package com.m.base.network;

import android.content.Context;

import java.util.Map;

public interface MNetworkConfigInterface {
	
	public String getBaseUrl();
	
	public int getConnectTimeOut();
	
	public Context getContext();
	
	public Map<String, String> addHeaders(Map<String,String> options);
}
