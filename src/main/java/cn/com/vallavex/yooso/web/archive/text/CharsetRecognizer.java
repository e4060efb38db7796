/*
 * Base for charset recognizers; getLanguage returns null unless a subclass overrides it.
 */
package cn.com.vallavex.yooso.web.archive.text;

abstract class CharsetRecognizer {

	abstract String getName();

	abstract CharsetMatch match(CharsetDetector det);

	public String getLanguage() {
		return null;
	}

}
