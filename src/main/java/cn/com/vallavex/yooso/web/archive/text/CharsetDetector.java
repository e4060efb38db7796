/*
 * Wraps ICU4J's charset detector behind this package's own types.
 */
package cn.com.vallavex.yooso.web.archive.text;

/**
 * Guesses the charset of a byte array. The detection is handed on to ICU4J's detector.
 */
public class CharsetDetector {

	/**
	 * setText must come before detect; a new setText replaces the previous input.
	 */
	private final com.ibm.icu.text.CharsetDetector detector = new com.ibm.icu.text.CharsetDetector();

	public CharsetDetector setText(byte[] in) {
		detector.setText(in);
		return this;
	}

	/**
	 * The best match, or null when no charset fits the input.
	 */
	public CharsetMatch detect() {
		com.ibm.icu.text.CharsetMatch match = detector.detect();
		// The ICU match is wrapped so that callers see only CharsetMatch.
		return match == null ? null : new CharsetMatch(match);
	}
}
