/*
 * Wraps one Volley RequestQueue as a lazy singleton built from the config passed to init. get and
 * post turn an action and parameters into an MStringRequest, and start applies the timeout and a
 * no-retry policy before queueing. Each request asks the config for headers when it is sent and
 * decodes the reply as UTF-8. The one listener receives both the reply and any error.
 */
package com.m.base.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's one Volley request queue. URLs are the config's base URL plus a relative action.
 */
public class MNetWork {

	private static final String CHARSET = "UTF-8";

	private static MNetworkConfigInterface config;
	private static MNetWork instance;

	private RequestQueue queue;

	/**
	 * Call once from the Application's onCreate, before getInstance.
	 */
	public static synchronized void init(MNetworkConfigInterface config) {
		MNetWork.config = config;
		if (instance != null) {
			// Calling init again stops the old queue and drops the instance, so the next
			// getInstance builds a queue for the new config.
			instance.queue.stop();
			instance = null;
		}
	}

	public static synchronized MNetWork getInstance() {
		if (instance == null) {
			instance = new MNetWork();
		}
		return instance;
	}

	private MNetWork() {
		// This reads config, so it fails with a NullPointerException if init never ran.
		queue = Volley.newRequestQueue(config.getContext());
	}

	/**
	 * GET baseUrl + action, with the params in the query string (null for none).
	 */
	public void get(String action, Map<String, String> params, MNetWorkListener<String> listener) {
		String url = config.getBaseUrl() + action;
		if (params != null && !params.isEmpty()) {
			StringBuilder query = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// The first parameter opens with ?, or with & when the action already has a query.
				// For example, a.action?x=1 with k set to v w becomes a.action?x=1&k=v+w.
				query.append(query.length() == 0 ? (url.contains("?") ? '&' : '?') : '&');
				// A null value is sent as the text null.
				query.append(encode(entry.getKey())).append('=').append(encode(String.valueOf(entry.getValue())));
			}
			url += query;
		}
		start(new MStringRequest(Request.Method.GET, url, null, listener), -1);
	}

	/**
	 * POST baseUrl + action, with the params as a form body.
	 */
	public void post(String action, Map<String, String> params, MNetWorkListener<String> listener) {
		MStringRequest request = new MStringRequest(Request.Method.POST, config.getBaseUrl() + action, params, listener);
		// A POST reply is never answered from the cache.
		request.setShouldCache(false);
		start(request, -1);
	}

	/**
	 * Queues any request; timeout in ms, -1 for the config's connect timeout.
	 */
	public void start(Request<?> request, int timeout) {
		if (timeout == -1) {
			// The timeout is Volley's initial socket timeout; the backoff never applies because
			// retries are zero.
			timeout = config.getConnectTimeOut();
		}
		// No retry: a timed-out POST may have been done already.
		request.setRetryPolicy(new DefaultRetryPolicy(timeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(request);
	}

	public boolean isWifi() {
		ConnectivityManager cm = (ConnectivityManager) config.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// False when there is no active network, or when it is mobile data or any other non-Wi-Fi
		// type.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, CHARSET);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * A StringRequest with the config's headers, form params and a UTF-8 reply.
	 */
	private static class MStringRequest extends StringRequest {

		private final Map<String, String> params;

		MStringRequest(int method, String url, Map<String, String> params, MNetWorkListener<String> listener) {
			// The listener is passed twice, as the success listener and as the error listener.
			super(method, url, listener, listener);
			this.params = params;
		}

		@Override
		public Map<String, String> getHeaders() throws AuthFailureError {
			// A fresh map on each send, which the config fills and returns.
			return config.addHeaders(new HashMap<String, String>());
		}

		@Override
		protected Map<String, String> getParams() throws AuthFailureError {
			// Null for GET, in which case Volley sends no body.
			return params;
		}

		@Override
		protected Response<String> parseNetworkResponse(NetworkResponse response) {
			String parsed;
			try {
				// UTF-8 is used whatever charset the Content-Type header names; StringRequest
				// itself would take the header's charset.
				parsed = new String(response.data, CHARSET);
			} catch (UnsupportedEncodingException e) {
				parsed = new String(response.data);
			}
			return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
		}
	}
}
