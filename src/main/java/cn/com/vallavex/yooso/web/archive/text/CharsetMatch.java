/*
 * Carries one ICU4J detection result and exposes only its charset name.
 */
package cn.com.vallavex.yooso.web.archive.text;

/**
 * One charset that CharsetDetector found for its input.
 */
public class CharsetMatch {

	private final com.ibm.icu.text.CharsetMatch match;

	/**
	 * Package-private, so only code in this package, such as CharsetDetector, creates these.
	 */
	CharsetMatch(com.ibm.icu.text.CharsetMatch match) {
		this.match = match;
	}

	/**
	 * The Java/IANA name of the charset, e.g. "UTF-8" or "GB18030".
	 */
	public String getName() {
		return match.getName();
	}
}
