/*
 * readWebArchive loads the whole stream into memory, takes the boundary from the outer
 * Content-Type header, and hands each part between delimiters to readPart. readPart undoes the
 * transfer encoding. It keeps the first text/html part as the page text, with its Content-Location
 * as base URL, and files every other part in parts. loadToWebView needs a successful read first:
 * it answers WebView requests from parts and leaves the rest to the network. Subclasses supply
 * onFinished, the hook for a loaded page.
 */
package cn.com.vallavex.yooso.web.archive;

import android.util.Base64;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.vallavex.yooso.web.archive.text.CharsetDetector;
import cn.com.vallavex.yooso.web.archive.text.CharsetMatch;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Reads the MHTML file that WebView.saveWebArchive writes (Android 4.4 and later): a
 * multipart/related message whose first text/html part is the page and whose other parts are
 * its resources. loadToWebView shows the page with its original URL as base, serves the
 * resources from the archive, and calls onFinished once the page has loaded.
 */
public abstract class WebArchiveReader {

	/** Raw bytes are kept one char per byte, so indexes in the text are byte offsets. */
	private static final String RAW = "ISO-8859-1";

	/**
	 * Content-Location of the page part; null when that header is missing.
	 */
	private String baseUrl;
	private String html;
	/** Resources by Content-Location, and by "cid:" + Content-ID. */
	private final Map<String, Part> parts = new HashMap<String, Part>();

	private static class Part {
		String mimeType;
		String charset;
		byte[] data;
	}

	/**
	 * Package-private, so only subclasses in this package can implement it.
	 */
	abstract void onFinished(WebView v);

	/**
	 * Parses the archive and closes the stream. Returns false when it holds no text/html part.
	 */
	public boolean readWebArchive(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = is.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			is.close();
		}
		// ISO-8859-1 maps every byte value to one char and back, so getBytes(RAW) on a slice
		// returns exactly its bytes.
		String text = new String(out.toByteArray(), RAW);

		int headerEnd = bodyStart(text, 0);
		if (headerEnd < 0) {
			return false;
		}
		String boundary = param(headers(text.substring(0, headerEnd)).get("content-type"), "boundary");
		if (boundary == null) {
			return false;
		}
		String delimiter = "--" + boundary;
		// Searching from the end of the outer headers keeps the boundary parameter itself from
		// counting as a delimiter.
		int pos = text.indexOf(delimiter, headerEnd);
		while (pos >= 0) {
			int start = pos + delimiter.length();
			// A delimiter followed by -- is the closing one, such as --b-- for boundary b;
			// anything after it is ignored.
			if (text.startsWith("--", start)) {
				break;
			}
			int next = text.indexOf(delimiter, start);
			// The slice starts with the line break of the delimiter line, and headers skips the
			// empty line this yields. With no later delimiter, the part runs to the end of the
			// text.
			readPart(text.substring(start, next < 0 ? text.length() : next));
			pos = next;
		}
		return html != null;
	}

	private void readPart(String part) throws IOException {
		int bodyStart = bodyStart(part, 0);
		if (bodyStart < 0) {
			return;
		}
		Map<String, String> headers = headers(part.substring(0, bodyStart));
		String body = part.substring(bodyStart);
		// The line break before the next delimiter belongs to the delimiter.
		if (body.endsWith("\r\n")) {
			body = body.substring(0, body.length() - 2);
		} else if (body.endsWith("\n")) {
			body = body.substring(0, body.length() - 1);
		}

		String encoding = headers.get("content-transfer-encoding");
		byte[] data;
		if ("quoted-printable".equalsIgnoreCase(encoding)) {
			data = decodeQuotedPrintable(body);
		} else if ("base64".equalsIgnoreCase(encoding)) {
			data = Base64.decode(body, Base64.DEFAULT);
		} else {
			data = body.getBytes(RAW);
		}

		String contentType = headers.get("content-type");
		Part p = new Part();
		p.mimeType = contentType == null ? "application/octet-stream"
				: contentType.split(";")[0].trim().toLowerCase(Locale.US);
		p.charset = param(contentType, "charset");
		p.data = data;
		String location = headers.get("content-location");

		// Only the first HTML part becomes the page, and it is not put in parts; later HTML parts
		// are served as resources.
		if (html == null && "text/html".equals(p.mimeType)) {
			String charset = p.charset;
			if (charset == null) {
				// Without a charset parameter ICU guesses from the bytes; UTF-8 is used when
				// nothing fits.
				CharsetMatch match = new CharsetDetector().setText(data).detect();
				charset = match == null ? "UTF-8" : match.getName();
			}
			html = new String(data, charset);
			baseUrl = location;
			Lt.d("Main page " + location + " (" + charset + ")");
			return;
		}
		if (location != null) {
			// A later part with the same key replaces the earlier one; one Part may sit under both
			// keys.
			parts.put(location, p);
		}
		String id = headers.get("content-id");
		if (id != null) {
			// Angle brackets are stripped, so <a@b> is stored as cid:a@b, the form a cid: URL in
			// the page takes.
			parts.put("cid:" + id.replace("<", "").replace(">", ""), p);
		}
	}

	public void loadToWebView(WebView v) {
		v.setWebViewClient(new WebViewClient() {
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				// Lookup is by the exact URL string; misses go to super, which lets WebView fetch
				// them normally.
				Part p = parts.get(url);
				if (p == null) {
					return super.shouldInterceptRequest(view, url);
				}
				return new WebResourceResponse(p.mimeType, p.charset, new ByteArrayInputStream(p.data));
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				onFinished(view);
			}
		});
		// Using the page's original location as base makes relative links resolve to the same
		// absolute URLs as the stored Content-Location keys.
		v.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
	}

	/**
	 * Index just after the blank line that ends the headers starting at from, or -1.
	 */
	private static int bodyStart(String text, int from) {
		int crlf = text.indexOf("\r\n\r\n", from);
		int lf = text.indexOf("\n\n", from);
		// Picks whichever kind of blank line comes first. In a\r\n\r\nb the CRLF pair is at 1, so
		// the body starts at 5.
		if (crlf >= 0 && (lf < 0 || crlf < lf)) {
			return crlf + 4;
		}
		return lf < 0 ? -1 : lf + 2;
	}

	/**
	 * Header names in lower case; folded lines are joined.
	 */
	private static Map<String, String> headers(String block) {
		Map<String, String> map = new HashMap<String, String>();
		String name = null;
		for (String line : block.split("\r?\n")) {
			int colon = line.indexOf(':');
			if (name != null && (line.startsWith(" ") || line.startsWith("\t"))) {
				map.put(name, map.get(name) + " " + line.trim());
			} else if (colon > 0) {
				name = line.substring(0, colon).trim().toLowerCase(Locale.US);
				map.put(name, line.substring(colon + 1).trim());
			}
		}
		return map;
	}

	/**
	 * A parameter of a header value such as {@code multipart/related; boundary="x"}, or null.
	 */
	private static String param(String value, String key) {
		if (value == null) {
			return null;
		}
		for (String p : value.split(";")) {
			int eq = p.indexOf('=');
			if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(key)) {
				// The name match ignores case and quotes are dropped, so boundary="x" gives x.
				return p.substring(eq + 1).trim().replace("\"", "");
			}
		}
		return null;
	}

	private static byte[] decodeQuotedPrintable(String s) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c != '=') {
				// Every char came from RAW, so it is below 256 and write keeps it as the same
				// byte.
				out.write(c);
			} else if (s.startsWith("\r\n", i + 1)) {
				// soft line break
				i += 2;
			} else if (s.startsWith("\n", i + 1)) {
				i += 1;
			} else if (i + 2 < s.length()) {
				// =C3 writes the byte 0xC3 and skips both hex digits. An = with fewer than two
				// chars after it is dropped on its own.
				out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			}
		}
		return out.toByteArray();
	}
}
