package com.fenvezo.android.wordweb.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Convenience definitions for Recents
 */
public final class Recents implements BaseColumns {

	
	/**
	 * The content:// style URL for this recent is Uri.parse("content://" + authority + "/recents")
	 */
	public static Uri getRecentsUri(String authority) {
		// The path must stay equal to the "recents" pattern registered in WordWebProvider.
		// Otherwise the row URIs returned from insert will not resolve.
		return Uri.parse("content://" + authority + "/recents");
	}
	
	/**
	 * The MIME type of {@link #getRecentsUri(String)} providing a directory of recent lookups.
	 */
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.daffodil.recent";

	/**
	 * The MIME type of a {@link #getRecentsUri(String)} sub-directory of a single recent lookup.
	 */
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.daffodil.recent";

	/**
	 * The default sort order for this table
	 */
	public static final String DEFAULT_SORT_ORDER = "_id DESC";

	/**
	 * The name of the main table.
	 */
	public static final String TABLE = "recents";

	/**
	 * <P>Type: TEXT</P>
	 */
	public static final String RECENT_TEXT = "recent_text";

	/**
	 * <P>Type: INTEGER</P>
	 */
	public static final String SCROLL_POSITION = "scroll_position";

}
