package com.galvitia.nanchuanfacecard.util;

import java.io.File;

public class MobilePhoneCache {

	/** Deletes the files directly inside a cache folder; the folder stays. */
	public static void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.isDirectory()) {
			// Only files go; subfolders are not emptied, and deleting a non-empty one fails.
			for (File file : directory.listFiles()) {
				file.delete();
			}
		}
	}
}
