/*
 * Lets a caller show an image from a URL: setImageUrl builds display options around one
 * placeholder resource and passes the URL and this view to the shared ImageLoader singleton, which
 * does the loading and caching.
 */
package com.m.uikit.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * An ImageView that loads its image from a URL through Universal-Image-Loader.
 */
public class MImageView extends ImageView {

	public MImageView(Context context) {
		super(context);
	}

	public MImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows defaultResId while loading, on failure and for a null or empty url; a new call on a
	 * recycled view replaces the previous load.
	 */
	public void setImageUrl(String url, int defaultResId) {
		// The options are rebuilt on every call. Caching in memory and on disk lets a URL shown
		// before be displayed again without a new download.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultResId)
				.showImageOnFail(defaultResId)
				.showImageForEmptyUri(defaultResId)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		ImageLoader.getInstance().displayImage(url, this, options);
	}
}
