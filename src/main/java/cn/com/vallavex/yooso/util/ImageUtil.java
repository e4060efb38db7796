/*
 * Shows avatar images through Universal Image Loader with one shared set of display options.
 */
package cn.com.vallavex.yooso.util;

import android.widget.ImageView;

import cn.com.vallavex.yooso.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageUtil {

	/**
	 * Avatars: cached in memory and on disk; the default avatar shows for an empty URL or a failed
	 * load.
	 */
	private static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.test_avatar).showImageOnFail(R.drawable.test_avatar)
			.cacheInMemory(true).cacheOnDisk(true).build();

	/**
	 * Loads url into iv in the background.
	 */
	public static void loadImage(ImageView iv, String url) {
		// ImageLoader must be initialised with a configuration before the first call, or
		// displayImage throws.
		ImageLoader.getInstance().displayImage(url, iv, options);
	}
}
