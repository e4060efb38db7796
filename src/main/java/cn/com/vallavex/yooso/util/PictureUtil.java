/*
 * Loads image files as reduced bitmaps to limit memory use.
 */
package cn.com.vallavex.yooso.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class PictureUtil {

	private static final int MAX_WIDTH = 480;
	private static final int MAX_HEIGHT = 800;

	/**
	 * Decodes the image at filePath down-sampled to about 480x800 (by a power of 2). Null when the
	 * file cannot be decoded.
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the size; no pixels are allocated.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, options);
			if (options.outWidth <= 0 || options.outHeight <= 0) {
				return null;
			}
			int inSampleSize = 1;
			// Halves while both sides stay at or above the limits. A 2000x3000 image gives 2
			// (1000x1500), because at 4 the height of 750 falls below 800.
			while (options.outWidth / (inSampleSize * 2) >= MAX_WIDTH
					&& options.outHeight / (inSampleSize * 2) >= MAX_HEIGHT) {
				inSampleSize *= 2;
			}
			options.inSampleSize = inSampleSize;
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeFile(filePath, options);
		} catch (Exception e) {
			return null;
		}
	}
}
