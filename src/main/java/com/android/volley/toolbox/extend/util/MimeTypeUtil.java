package com.android.volley.toolbox.extend.util;

import android.media.MediaMetadataRetriever;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class MimeTypeUtil {

	/**
	 * 取得文件的后缀(suffix)
	 * 
	 * @param file
	 * @return
	 */
	private static String getSuffix(File file) {
		if (file == null || !file.exists() || file.isDirectory()) {
			return null;
		}

		String fileName = file.getName();

		if (fileName.equals("") || fileName.endsWith(".")) {
			return null;
		}

		// Takes the text after the last dot, so "a.tar.GZ" gives "gz"; names ending in a dot were
		// already rejected above.
		int index = fileName.lastIndexOf(".");
		if (index != -1) {
			return fileName.substring(index + 1).toLowerCase(Locale.US);
		} else {
			return null;
		}
	}

	/**
	 * 取得文件的MimeType
	 * 
	 * @param file
	 * @return
	 */
	public static String getMimeType(File file) {
		String suffix = getSuffix(file);
		if (suffix == null) {
			return "file/*"; // 未知的文件类型
		}

		// 在MimeTypeMap中取得文件的MimeType
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				suffix);
		if (type == null || type.isEmpty()) {
			return "file/*"; // 没取得
		}
		return type;
	}
	
	
	public static String getMimeType(String path) {
		MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
		// This default is kept for a null path or when the retriever throws; a null from
		// extractMetadata is returned as is.
		String type = "text/plain";
		try {
			if (path != null) {
				metadataRetriever.setDataSource(path);
				type = metadataRetriever
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
			}
		} catch (IllegalStateException e) {
		} catch (IllegalArgumentException e) {
		} catch (RuntimeException e) {
		} finally {
			// Release runs on every path so the retriever is freed; a failure here is ignored.
			try {
				metadataRetriever.release();
			} catch (IOException e) {
			}
		}
		return type;
	}
	
	

}
