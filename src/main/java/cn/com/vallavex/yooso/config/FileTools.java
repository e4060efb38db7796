/*
 * Helpers for external storage: checking that it is mounted and has room, naming the camera's
 * output file, and saving bitmaps as PNG.
 */
package cn.com.vallavex.yooso.config;

import android.graphics.Bitmap;
import android.os.Environment;

import com.m.base.util.DateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class FileTools {

	/**
	 * Below this much free space (10 MB) the external storage counts as full.
	 */
	private static final long MIN_FREE_SPACE = 10L * 1024 * 1024;

	/**
	 * Path of the last file made by createCameraPhoto.
	 */
	public static String tempname;

	public static boolean isExternalStorage() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean storageIsFull() {
		// getUsableSpace counts only the space this app may use; e.g. 9 MB usable gives true.
		return Environment.getExternalStorageDirectory().getUsableSpace() < MIN_FREE_SPACE;
	}

	/**
	 * Makes the file the camera writes to, named by the current time, and keeps its path in
	 * tempname.
	 */
	public static File createCameraPhoto() {
		File dir = new File(AppConfig.IMAGE_SD_CACHE_PATH);
		dir.mkdirs();
		// The name is DateUtil.getStr of the current time plus .jpg, and tempname is overwritten
		// on each call, so only the latest path is kept.
		File file = new File(dir, DateUtil.getStr(new Date()) + ".jpg");
		tempname = file.getAbsolutePath();
		return file;
	}

	/**
	 * Writes bmp as PNG to dir + fileName, making the folder and replacing an older file. A null
	 * bitmap writes nothing.
	 */
	public static void writeBitmap(String dir, String fileName, Bitmap bmp) {
		if (bmp == null) {
			return;
		}
		new File(dir).mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, fileName));
			// The quality of 100 has no effect for PNG, which is lossless.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (IOException e) {
			// A failed write is only logged; the caller receives no signal of it.
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					// The stream is closed after an error too, and a failure to close is dropped.
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
