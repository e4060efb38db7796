/*
 * URL encoding, plus phone and e-mail format checks for strings.
 */
package com.m.base.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

public class MStringUtil {

	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/**
	 * Percent-encodes (UTF-8) the non-ASCII characters of a URL and keeps the rest; null stays null.
	 */
	public static String encodeUrlZhPart(String url) {
		if (url == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			// ASCII is kept as is, spaces and reserved characters included.
			if (c < 0x80) {
				sb.append(c);
			} else {
				int end = i + 1;
				// A surrogate pair is encoded as one code point; a lone high surrogate at the end
				// is encoded by itself.
				if (Character.isHighSurrogate(c) && end < url.length()) {
					end++;
				}
				try {
					// é becomes %C3%A9, its two UTF-8 bytes.
					sb.append(URLEncoder.encode(url.substring(i, end), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					throw new RuntimeException(e);
				}
				i = end - 1;
			}
		}
		return sb.toString();
	}

	/**
	 * An 11-digit mobile number starting with 1.
	 */
	public static boolean isPhone(String s) {
		return s != null && PHONE.matcher(s).matches();
	}

	public static boolean isEmail(String s) {
		return s != null && EMAIL.matcher(s).matches();
	}
}
