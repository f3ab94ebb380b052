package com.fenvezo.android.wordweb.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Convenience definitions for Bookmarks
 */
public final class Bookmarks implements BaseColumns {


	/**
	 * The content:// style URL for this bookmark is Uri.parse("content://" + authority + "/bookmarks")
	 */
	public static Uri getBookmarksUri(String authority) {
		// The path must stay equal to the "bookmarks" pattern in WordWebProvider's matcher.
		// Otherwise the row URIs returned by insert will not match.
		return Uri.parse("content://" + authority + "/bookmarks");
	}

	/**
	 * The MIME type of {@link #getBookmarksUri(String)} providing a directory of Bookmarks.
	 */
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.daffodil.bookmark";

	/**
	 * The MIME type of a {@link #getBookmarksUri(String)} sub-directory of a single bookmark.
	 */
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.daffodil.bookmark";

	/**
	 * The default sort order for this table
	 */
	public static final String DEFAULT_SORT_ORDER = "_id DESC";

	/**
	 * The name of the main table.
	 */
	public static final String TABLE = "bookmarks";

	/**
	 * <P>Type: TEXT</P>
	 */
	public static final String BOOKMARK_TEXT = "bookmark_text";

}
