/*
 * Stand-in for aFileChooser's FileUtils (not served by a package registry): the GET_CONTENT
 * intent the import opens, and the file path behind the Uri that comes back.
 */
package com.ipaulpro.afilechooser.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class FileUtils {

	/** Any openable file. */
	public static Intent createGetContentIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		return intent;
	}

	/** The path of a file: Uri, or the data column of a content: Uri; null where there is none. */
	public static String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						return cursor.getString(0);
					}
				} finally {
					cursor.close();
				}
			}
		}
		return null;
	}
}
