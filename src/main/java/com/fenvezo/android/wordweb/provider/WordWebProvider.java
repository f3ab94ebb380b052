package com.fenvezo.android.wordweb.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import app.resource.ids.ResourceStrings;

import java.util.HashMap;

public class WordWebProvider extends ContentProvider {

	/**
	 * Created in onCreate and shared by every operation, which asks it for a readable or writable
	 * database on each call.
	 */
	private DatabaseHelper databaseHelper;
	/**
	 * Stays null until the first call to buildUriMatcher, which reads the authority through the
	 * provider's Context.
	 */
	private UriMatcher uriMatcher = null;

	/**
	 * Identity maps from column name to the same name, handed to SQLiteQueryBuilder in query; a
	 * null projection then selects every column listed in the map.
	 */
	private static HashMap<String, String> xreferenceProjectionMap = new HashMap<String, String>();
	private static HashMap<String, String> recentProjectionMap = new HashMap<String, String>();
	private static HashMap<String, String> bookmarkProjectionMap = new HashMap<String, String>();

	//USED FOR URI MATCHING
	//XREFERENCES
	private static final int XREFERENCES = 1;
	/**
	 * Match codes returned by the UriMatcher: odd codes stand for a whole table, even codes for a
	 * single row addressed by id.
	 */
	private static final int XREFERENCES_ID = 2;

	//BOOKMARKS
	private static final int BOOKMARKS = 3;
	private static final int BOOKMARKS_ID = 4;

	//RECENTS
	private static final int RECENTS = 5;
	private static final int RECENTS_ID = 6;

	static {
		//XREFERENCES
		xreferenceProjectionMap.put(XReferences._ID, XReferences._ID);
		xreferenceProjectionMap.put(XReferences.IS_DEFAULT, XReferences.IS_DEFAULT);		
		xreferenceProjectionMap.put(XReferences.TITLE, XReferences.TITLE);
		xreferenceProjectionMap.put(XReferences.URL, XReferences.URL);
		xreferenceProjectionMap.put(XReferences.IS_DELETED, XReferences.IS_DELETED);
		xreferenceProjectionMap.put(XReferences.ONLINE, XReferences.ONLINE);
		xreferenceProjectionMap.put(XReferences.OFFLINE, XReferences.OFFLINE);

		//RECENTS
		recentProjectionMap.put(Recents._ID, Recents._ID);
		recentProjectionMap.put(Recents.RECENT_TEXT, 
				Recents.RECENT_TEXT);
		recentProjectionMap.put(Recents.SCROLL_POSITION, 
				Recents.SCROLL_POSITION);
		
		//BOOKMARKS
		bookmarkProjectionMap.put(Bookmarks._ID, Bookmarks._ID);
		bookmarkProjectionMap.put(Bookmarks.BOOKMARK_TEXT, 
				Bookmarks.BOOKMARK_TEXT);
	}

	//==========================================================================
	private synchronized UriMatcher buildUriMatcher(){
		//CALLED FROM OVERRIDDEN METHODS OF PROVIDER
		//InitializeS THE uriMatcher IF NOT ALREADY INITIALIZED
		//AND RETURNS IT TO CALLER.

		if(uriMatcher == null){
			// With NO_MATCH, any URI not added below matches -1. Each switch sends that to its
			// default branch, except insert, which falls out of its switch to the closing
			// SQLException.
			uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

			String authority = getAuthority();

			//XREFERENCE
			uriMatcher.addURI(authority, "xreferences", XREFERENCES);
			uriMatcher.addURI(authority, "xreferences/#", XREFERENCES_ID);
			
			//RECENT
			uriMatcher.addURI(authority, "recents", RECENTS);
			uriMatcher.addURI(authority, "recents/#", RECENTS_ID);

			//BOOKMARK
			uriMatcher.addURI(authority, "bookmarks", BOOKMARKS);
			uriMatcher.addURI(authority, "bookmarks/#", BOOKMARKS_ID);
		}
		return uriMatcher;
	}

	public String getAuthority(){
		return getContext().getString(ResourceStrings.provider_authority);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		int count;
		switch (buildUriMatcher().match(uri)) {
		case XREFERENCES:
			count = db.delete(XReferences.TABLE, selection, selectionArgs);
			break;

		case XREFERENCES_ID:
			String mIdXreference = uri.getPathSegments().get(1);
			count = db.delete(XReferences.TABLE, XReferences._ID + "=" + mIdXreference
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
			break;
		case RECENTS:
			count = db.delete(Recents.TABLE, selection, selectionArgs);
			break;
		case RECENTS_ID:
			String mIdRecent = uri.getPathSegments().get(1);
			count = db.delete(Recents.TABLE, Recents._ID + "=" + mIdRecent
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
			break;			
		case BOOKMARKS:
			count = db.delete(Bookmarks.TABLE, selection, selectionArgs);
			break;
		case BOOKMARKS_ID:
			String mIdBook = uri.getPathSegments().get(1);
			count = db.delete(Bookmarks.TABLE, Bookmarks._ID + "=" + mIdBook
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Notifies on the URI as given, even when count is 0; cursors from query on a table URI
		// also hear of changes to its row URIs.
		getContext().getContentResolver().notifyChange(uri, null);
	
		return count;
	}

	/**
	 * Gives the vnd.android.cursor.dir type for a table URI and the vnd.android.cursor.item type
	 * for a row URI, and throws for anything else.
	 */
	@Override
	public String getType(Uri uri) {
		switch (buildUriMatcher().match(uri)) {
		case XREFERENCES:
			return XReferences.CONTENT_TYPE;

		case XREFERENCES_ID:
			return XReferences.CONTENT_ITEM_TYPE;
			
		case RECENTS:
			return Recents.CONTENT_TYPE;

		case RECENTS_ID:
			return Recents.CONTENT_ITEM_TYPE;
			
		case BOOKMARKS:
			return Bookmarks.CONTENT_TYPE;

		case BOOKMARKS_ID:
			return Bookmarks.CONTENT_ITEM_TYPE;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {

		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		long rowId;
		ContentValues values;
		Uri rowUri = null;
		switch (buildUriMatcher().match(uri)) {
		case XREFERENCES:
		case XREFERENCES_ID:
			
			// The id case shares this branch only to be refused here, since inserting needs the
			// table URI.
			if (buildUriMatcher().match(uri) != XREFERENCES) {
				throw new IllegalArgumentException("Unknown URI " + uri);
			}			
			// Copying leaves the caller's ContentValues unchanged when a default is added below; a
			// null argument becomes an empty set.
			if (initialValues != null) {
				values = new ContentValues(initialValues);
			}
			else {
				values = new ContentValues();
			}

			// New cross references get is_deleted 0 unless the caller set it.
			if (values.containsKey(XReferences.IS_DELETED) == false) {
				values.put(XReferences.IS_DELETED, 0);
			}

			// TITLE is the null column hack: empty values still insert a row with a null title.
			// db.insert returns -1 on error, so only a positive id counts as success below.
			rowId = db.insert(XReferences.TABLE, XReferences.TITLE, values);
			if (rowId > 0) {
				// The returned URI uses the same provider_authority resource the matcher accepts,
				// and the notification goes to the new row's URI, not the table URI.
				Uri xreferencesUri = XReferences.getXreferencesUri(getContext().getResources().getString(ResourceStrings.provider_authority));
				rowUri = ContentUris.withAppendedId(xreferencesUri, rowId);
				getContext().getContentResolver().notifyChange(rowUri, null);
				return rowUri;
			}			

			return null;
			
		case BOOKMARKS:
		case BOOKMARKS_ID:
			if (buildUriMatcher().match(uri) != BOOKMARKS) {
				throw new IllegalArgumentException("Unknown URI " + uri);
			}			
			if (initialValues != null) {
				values = new ContentValues(initialValues);
			}
			else {
				values = new ContentValues();
			}

			rowId = db.insert(Bookmarks.TABLE, Bookmarks.BOOKMARK_TEXT, values);
			if (rowId > 0) {
				Uri bookmarksUri = Bookmarks.getBookmarksUri(getContext().getResources().getString(ResourceStrings.provider_authority));
				rowUri = ContentUris.withAppendedId(bookmarksUri, rowId);
				getContext().getContentResolver().notifyChange(rowUri, null);
				return rowUri;
			}			

			return null;
			
		case RECENTS:
		case RECENTS_ID:
			if (buildUriMatcher().match(uri) != RECENTS) {
				throw new IllegalArgumentException("Unknown URI " + uri);
			}			
			if (initialValues != null) {
				values = new ContentValues(initialValues);
			}
			else {
				values = new ContentValues();
			}

			rowId = db.insert(Recents.TABLE, null, values);
			if (rowId > 0) {
				Uri recentsUri = Recents.getRecentsUri(getContext().getResources().getString(ResourceStrings.provider_authority));
				rowUri = ContentUris.withAppendedId(recentsUri, rowId);
				getContext().getContentResolver().notifyChange(rowUri, null);
				return rowUri;
			}			

			return null;

			
		}
		throw new SQLException("Failed to insert row into " + uri);
	}

	/**
	 * Only constructs the helper; creating or upgrading the database waits until the first
	 * operation asks for it.
	 */
	@Override
	public boolean onCreate() {
		databaseHelper = new DatabaseHelper(getContext());
		return true;
	}

	/**
	 * Builds the query from the matched table, its projection map and, for row URIs, an _id
	 * condition. When sortOrder is null or empty it uses the table's default: highest _id first
	 * for recents and bookmarks, lowest first for cross references.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		String orderBy;
		Cursor cursor;

		switch (buildUriMatcher().match(uri)) {
		case XREFERENCES:
			qb.setTables(XReferences.TABLE);
			qb.setProjectionMap(xreferenceProjectionMap);
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = XReferences.DEFAULT_SORT_ORDER;
			} else {
				orderBy = sortOrder;
			}
			break;
			
		case BOOKMARKS:
			qb.setTables(Bookmarks.TABLE);
			qb.setProjectionMap(bookmarkProjectionMap);
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = Bookmarks.DEFAULT_SORT_ORDER;
			} else {
				orderBy = sortOrder;
			}
			break;
			
		case RECENTS:
			qb.setTables(Recents.TABLE);
			qb.setProjectionMap(recentProjectionMap);
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = Recents.DEFAULT_SORT_ORDER;
			} else {
				orderBy = sortOrder;
			}
			break;

		case RECENTS_ID:
			qb.setTables(Recents.TABLE);
			qb.setProjectionMap(recentProjectionMap);
			qb.appendWhere(Recents._ID + "=" + uri.getPathSegments().get(1));
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = Recents.DEFAULT_SORT_ORDER;
			} else {
				orderBy = sortOrder;
			}
			break;

			
		case XREFERENCES_ID:
			qb.setTables(XReferences.TABLE);
			qb.setProjectionMap(xreferenceProjectionMap);
			qb.appendWhere(XReferences._ID + "=" + uri.getPathSegments().get(1));
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = XReferences.DEFAULT_SORT_ORDER;
			} else {
				orderBy = sortOrder;
			}
			break;
			
		case BOOKMARKS_ID:
			qb.setTables(Bookmarks.TABLE);
			qb.setProjectionMap(bookmarkProjectionMap);
			qb.appendWhere(Bookmarks._ID + "=" + uri.getPathSegments().get(1));
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = Bookmarks.DEFAULT_SORT_ORDER;
			} else {
				orderBy = sortOrder;
			}
			break;
			
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		SQLiteDatabase db = databaseHelper.getReadableDatabase();

		cursor = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);

		// Ties the cursor to the requested URI, so a notifyChange on it, or on a row beneath a
		// table URI, reaches the cursor's observers.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		int count;
		switch (buildUriMatcher().match(uri)) {
		case XREFERENCES:
			count = db.update(XReferences.TABLE, values, selection, selectionArgs);
			break;

		case XREFERENCES_ID:
			String mIdXreference = uri.getPathSegments().get(1);
			count = db.update(XReferences.TABLE, values, XReferences._ID + "=" + mIdXreference
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
			break;
		case RECENTS:
			count = db.update(Recents.TABLE, values, selection, selectionArgs);
			break;

		case RECENTS_ID:
			String mIdRecent = uri.getPathSegments().get(1);
			count = db.update(Recents.TABLE, values, Recents._ID + "=" + mIdRecent
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
			break;			
		case BOOKMARKS:
			count = db.update(Bookmarks.TABLE, values, selection, selectionArgs);
			break;
		case BOOKMARKS_ID:
			String mIdBook = uri.getPathSegments().get(1);
			count = db.update(Bookmarks.TABLE, values, Bookmarks._ID + "=" + mIdBook
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * Owns word_web_local.db at schema version 19. SQLiteOpenHelper calls onCreate when the file
	 * does not exist and onUpgrade when the stored version is lower.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, "word_web_local.db", null, 19);
		}

		/**
		 * Creates all three tables and two text indexes. Recents and bookmarks use AUTOINCREMENT,
		 * so ids keep rising and never reuse deleted ones, which makes the _id DESC default order
		 * newest first; xreferences use a plain INTEGER PRIMARY KEY.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {

			//XREFERENCES TABLE					
			db.execSQL("CREATE TABLE " + XReferences.TABLE + " ("
					+ XReferences._ID + " INTEGER PRIMARY KEY,"
					+ XReferences.IS_DEFAULT + " INTEGER,"
					+ XReferences.TITLE + " TEXT,"
					+ XReferences.URL + " TEXT,"
					+ XReferences.IS_DELETED + " INTEGER,"
					+ XReferences.ONLINE + " INTEGER,"
					+ XReferences.OFFLINE + " INTEGER"										
					+ ");");
			
			//RECENTS TABLE					
			db.execSQL("CREATE TABLE " + Recents.TABLE + " ("
					+ Recents._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ Recents.RECENT_TEXT + " TEXT,"
					+ Recents.SCROLL_POSITION + " INTEGER"		
					+ ");");

			//BOOKMARKS TABLE					
			db.execSQL("CREATE TABLE " + Bookmarks.TABLE + " ("
					+ Bookmarks._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ Bookmarks.BOOKMARK_TEXT + " TEXT"		
					+ ");");

			//CREATE INDEXES
			db.execSQL("CREATE INDEX recentix on " + Recents.TABLE +"(" + Recents.RECENT_TEXT + ");");
			db.execSQL("CREATE INDEX bookix on " + Bookmarks.TABLE + "(" + Bookmarks.BOOKMARK_TEXT + ");");
			
		}

		/**
		 * Existing tables and rows are left as they are. Only the two indexes are created, where an
		 * earlier onCreate has not made them already.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("CREATE INDEX IF NOT EXISTS recentix on " + Recents.TABLE +"(" + Recents.RECENT_TEXT + ");");
			db.execSQL("CREATE INDEX IF NOT EXISTS bookix on " + Bookmarks.TABLE + "(" + Bookmarks.BOOKMARK_TEXT + ");");
		}
	}
}
