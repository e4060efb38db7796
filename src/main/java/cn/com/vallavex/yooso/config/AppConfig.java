/*
 * Derives the app's fixed locations: the server address and the folders on external storage.
 */
package cn.com.vallavex.yooso.config;

import android.os.Environment;

import java.io.File;

/**
 * All values are computed once, when the class loads, so a later change to the storage path or the
 * system property is not seen.
 */
public class AppConfig {

	/**
	 * The server's base URL, ending with "/". The system property "yooso.server" replaces the
	 * default, so runs and tests can point the app at another server.
	 */
	public static final String BASE_URL = System.getProperty("yooso.server", "https://app-server.example/app/");

	/**
	 * The app's folder on external storage.
	 */
	private static final String PATH_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "yooso";

	/**
	 * Folder of avatar.png and of the images of a new discovery. File names are appended directly,
	 * so it ends with a separator.
	 */
	public static final String IMAGE_SD_CACHE_PATH = PATH_ROOT + File.separator + "image" + File.separator;

	/**
	 * Folder of the offline pages, one archive per entry id. Callers add the separator.
	 */
	public static final String PATH_WEB_ARCHIVE = PATH_ROOT + File.separator + "webarchive";
}
