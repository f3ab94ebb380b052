package com.fenvezo.android.wordweb.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.fenvezo.android.wordweb.util.WordWebException;

/**
 * Singleton holder for the shared word database connection.
 */
public class WordDatabaseHolder {
    // debug tag
    private static final String logTag = "d";

    /** Open connection to the database. */
    private static SQLiteDatabase database;
    /** Static singleton instance. */
    private static WordDatabaseHolder instance;

    /**
     * Private constructor to prevent instantiation.
     */
    private WordDatabaseHolder() {
        // this constructor should not be called outside the singleton class.
    }

    /**
     * Obtain unique singleton instance of WordDatabaseHolder.
     * 
     * @return WordDatabaseHolder
     */
    public static synchronized WordDatabaseHolder getInstance() {
        // Created lazily under the class lock, so concurrent callers share one instance.
        if (instance == null) {
            instance = new WordDatabaseHolder();
        }
        return instance;
    }

    /**
     * Obtain shared SQLiteDatabase instance.
     * 
     * @return SQLiteDatabase database shared instance
     */
    private SQLiteDatabase getOpenDatabase() {
        // Reopens when never opened, or when the shared connection has since been closed.
        if ((database == null) || !database.isOpen()) {
            openDatabase();
        }
        return database;
    }

    /**
     * Open the SQL database on the SDCARD, read-only if it cannot be opened for writing;
     * exit if database not found.
     */
    private void openDatabase() {
        try {
            // A missing file jumps to the outer catch, which logs and ends the process.
            if (!WordDatabase.databaseFile.exists()) {
                throw new WordWebException("Database on SD card does not exist.");
            }
            // Read-write is tried first. An SQLiteException falls back to read-only, and a failure
            // there also reaches the outer catch.
            try {
                database = SQLiteDatabase.openDatabase(WordDatabase.databaseFile.getAbsolutePath(), null,
                    SQLiteDatabase.OPEN_READWRITE);
            } catch (SQLiteException e) {
                database = SQLiteDatabase.openDatabase(WordDatabase.databaseFile.getAbsolutePath(), null,
                    SQLiteDatabase.OPEN_READONLY);
            }
        } catch (Exception e1) {
            Log.e(logTag, "Error finding database on SDCARD. " + e1, e1);
            // Ends the whole process, so getOpenDatabase does not return after a failed open.
            System.exit(0);
        }
    }

    /**
     * @return SQLiteDatabase database reference
     */
    public SQLiteDatabase getDatabase() {
        // Locks the single instance, so two callers cannot open the static connection twice.
        synchronized (this) {
            return getOpenDatabase();
        }
    }
}
