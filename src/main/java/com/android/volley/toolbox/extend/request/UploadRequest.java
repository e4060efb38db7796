/*
 * Builds a multipart/form-data body for Volley from text fields and files added before the request
 * is queued. getBodyContentType and getBody share one random boundary per instance. getBody writes
 * each text field, then each file with its field name and MIME type, then the closing delimiter.
 * The reply goes to the listener as an unparsed string.
 */
package com.android.volley.toolbox.extend.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.extend.util.MimeTypeUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A multipart/form-data request: text parts, then file parts (a name may repeat). The reply is
 * read as UTF-8 text.
 */
public class UploadRequest extends Request<String> {

	private static final String CHARSET = "UTF-8";
	private static final String CRLF = "\r\n";

	private final Response.Listener<String> listener;
	/**
	 * Random per request, so it is unlikely to occur inside a file's bytes.
	 */
	private final String boundary = "----MUpload" + UUID.randomUUID().toString().replace("-", "");
	/**
	 * Insertion order is the order of the text parts; a key added twice keeps the last value.
	 */
	private final Map<String, String> stringParts = new LinkedHashMap<String, String>();
	/**
	 * fileNames and files are parallel lists: index i pairs a form field name with its file.
	 */
	private final List<String> fileNames = new ArrayList<String>();
	private final List<File> files = new ArrayList<File>();

	public UploadRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.listener = listener;
		setShouldCache(false);
	}

	public void addStringUpload(Map<String, String> params) {
		stringParts.putAll(params);
	}

	public void addFileUpload(String name, File file) {
		fileNames.add(name);
		files.add(file);
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + boundary;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// The whole body, files included, is built in memory. For field a=1 it starts with
		// --boundary, the Content-Disposition and Content-Type lines, a blank line, then 1.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			for (Map.Entry<String, String> entry : stringParts.entrySet()) {
				write(out, "--" + boundary + CRLF);
				write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + CRLF);
				write(out, "Content-Type: text/plain; charset=" + CHARSET + CRLF + CRLF);
				// The CRLF after each value is the line break that comes before the next
				// delimiter.
				write(out, entry.getValue() + CRLF);
			}
			for (int i = 0; i < files.size(); i++) {
				File file = files.get(i);
				write(out, "--" + boundary + CRLF);
				write(out, "Content-Disposition: form-data; name=\"" + fileNames.get(i) + "\"; filename=\""
						+ file.getName() + "\"" + CRLF);
				write(out, "Content-Type: " + MimeTypeUtil.getMimeType(file) + CRLF + CRLF);
				InputStream in = new FileInputStream(file);
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} finally {
					in.close();
				}
				write(out, CRLF);
			}
			// The closing delimiter is the boundary with -- on both sides.
			write(out, "--" + boundary + "--" + CRLF);
		} catch (IOException e) {
			// A file that cannot be read fails the request; the error listener gets it.
			throw new RuntimeException(e);
		}
		return out.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, String s) throws UnsupportedEncodingException {
		// Headers and values are written as UTF-8, so non-ASCII field and file names go out as
		// multibyte sequences.
		byte[] bytes = s.getBytes(CHARSET);
		out.write(bytes, 0, bytes.length);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			parsed = new String(response.data, CHARSET);
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		listener.onResponse(response);
	}
}
