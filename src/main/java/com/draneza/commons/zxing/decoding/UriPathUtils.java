/*
 * Resolves a gallery image Uri to a file system path. On API 19 and later, document Uris are
 * handled by authority. External-storage documents on the primary volume map to a path under the
 * external storage directory, and media documents of type image are looked up in MediaStore by id.
 * Other content Uris are queried for their data column directly, file Uris return their own path,
 * and every other case returns null.
 */
package com.draneza.commons.zxing.decoding;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 相册返回的图片 Uri 转成文件路径（兼容 4.4 以后的文档 Uri）
 */
public final class UriPathUtils {

	private UriPathUtils() {
	}

	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
			String authority = uri.getAuthority();
			String docId = DocumentsContract.getDocumentId(uri);
			// Document ids have the form type:rest. For example, primary:Pictures/a.jpg gives
			// split[0] = primary and split[1] = Pictures/a.jpg, and the path becomes the external
			// storage directory plus /Pictures/a.jpg.
			String[] split = docId.split(":");
			if ("com.android.externalstorage.documents".equals(authority)) {
				// Volumes other than primary fall through to the return null below.
				if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if ("com.android.providers.media.documents".equals(authority) && split.length > 1
					&& "image".equals(split[0])) {
				// An id such as image:42 queries the external images table for the row whose _id
				// is 42.
				return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?",
						new String[] { split[1] });
			}
			// Any other document authority or type yields null.
			return null;
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	/**
	 * Queries a single column and reads it from the first row. The result is null when the query
	 * returns no cursor, has no rows, or throws a RuntimeException (for example, when the column
	 * is missing). Whenever a cursor was returned, it is closed in finally.
	 */
	private static String getDataColumn(Context context, Uri uri, String selection,
			String[] selectionArgs) {
		String column = MediaStore.MediaColumns.DATA;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { column }, selection,
					selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(column));
			}
		} catch (RuntimeException e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
