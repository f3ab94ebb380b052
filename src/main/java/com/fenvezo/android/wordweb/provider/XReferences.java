package com.fenvezo.android.wordweb.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Convenience definitions for XReferences
 */
public final class XReferences implements BaseColumns {

	
	/**
	 * The content:// style URL for this Xreference is Uri.parse("content://" + authority + "/xreferences")
	 */
	public static Uri getXreferencesUri(String authority) {
		// The path must match the "xreferences" pattern in WordWebProvider. Appending a row id
		// gives the single-row form. Unlike bookmarks and recents, queries on this table default
		// to ascending _id order.
		return Uri.parse("content://" + authority + "/xreferences");
	}
		
	/**
	 * The MIME type of {@link #getXreferencesUri(String)} providing a directory of Xreferences.
	 */
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.daffodil.xreference";

	/**
	 * The MIME type of a {@link #getXreferencesUri(String)} sub-directory of a single xreference.
	 */
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.daffodil.xreference";

	/**
	 * The default sort order for this table
	 */
	public static final String DEFAULT_SORT_ORDER = "_id ASC";

	/**
	 * The name of the main table.
	 */
	public static final String TABLE = "xreferences";

	/**
	 * <P>Type: INTEGER</P>
	 */
	public static final String IS_DEFAULT = "is_default";
	
	/**
	 * <P>Type: TEXT</P>
	 * The title for the xreference
	 */
	public static final String TITLE = "title";

	/**
	 * <P>Type: TEXT</P>
	 * The URL of the xreference
	 */
	public static final String URL = "url";

	/**
	 * <P>Type: INTEGER</P>
	 */
	public static final String IS_DELETED = "is_deleted";

	/**
	 * <P>Type: INTEGER</P>
	 */
	public static final String ONLINE = "online";

	/**
	 * <P>Type: INTEGER</P>
	 */
	public static final String OFFLINE = "offline";
	
}
