package com.galvitia.nanchuanfacecard.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows network pictures through Universal Image Loader, which FaceCardApplication sets up.
 */
public class ImageUtil {

	/**
	 * Pictures are cached in memory and on disk, so scrolling back does not download them again.
	 * All calls share these options.
	 */
	private static final DisplayImageOptions DEF_OPTIONS = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();

	public static void displayImageUseDefOptions(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, DEF_OPTIONS);
	}

	/** Frees the pictures held in memory (screens call it when they close). */
	public static void initClear() {
		// Only the memory cache is cleared; pictures on disk stay.
		ImageLoader.getInstance().clearMemoryCache();
	}
}
