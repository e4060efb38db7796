/*
 * Keeps offline copies of web pages as files in the web-archive directory, one per entry, named by
 * the entry's id. Saving writes a WebView's archive and then adds the entry to MSharePreference's
 * offline list, and deleting removes both. Loading reads the file through a WebArchiveReader into
 * a WebView.
 */
package cn.com.vallavex.yooso.web.archive;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.vallavex.yooso.config.AppConfig;
import cn.com.vallavex.yooso.db.MSharePreference;
import cn.com.vallavex.yooso.model.EntryEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class WebArchiveUtil {

	public static void delete(EntryEntity entry) {
		File file = new File(AppConfig.PATH_WEB_ARCHIVE + File.separator + entry.getId());
		if (file.exists()) {
			file.delete();
		}
		MSharePreference.getInstance().removeOffLineEntry(entry);
	}
	
	public static void saveArchive(WebView webview, EntryEntity entry) {
		try {
			webview.saveWebArchive(AppConfig.PATH_WEB_ARCHIVE + File.separator + entry.getId());
			// This runs only if saveWebArchive did not throw; if it did, the exception is printed
			// and the entry is not recorded.
			MSharePreference.getInstance().addOffLineEntry(entry);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void loadToWebView(WebView webview, String detailId) {
		try {
			FileInputStream is = new FileInputStream(
					AppConfig.PATH_WEB_ARCHIVE + File.separator + detailId);
			WebArchiveReader wr = new WebArchiveReader() {

				@Override
				void onFinished(WebView v) {
					continueWhenLoaded(v);
				}
			};
			// The archive is shown only when readWebArchive reports success; a missing file throws
			// an IOException that is caught below.
			if (wr.readWebArchive(is)) {
				wr.loadToWebView(webview);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private static void continueWhenLoaded(WebView webView) {
		Lt.d("Page from WebArchive fully loaded.");
		// This runs once the archived page has loaded, and swaps in a client that logs later page
		// loads.
		webView.setWebViewClient(new MyWebClient());
	}

	private static class MyWebClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			Lt.d("Web page loaded: " + url);
			super.onPageFinished(view, url);
		}
	}
	
}
