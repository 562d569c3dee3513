/*
 * Opens one shared SQLite helper over a single chat table, created at schema version 1. Inserts
 * skip rows that clash on a unique column, and delete and query pass their arguments straight to
 * the database.
 */
package net.ixvavan.success.app.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite store; it holds the chat table. SRV_ID is unique, so a message that arrives both
 * by push and by chat sync is stored once.
 */
public class DBManager extends SQLiteOpenHelper {

    private static final String DB_NAME = "game.db";
    private static final int DB_VERSION = 1;

    /**
     * One helper for the whole process; getInstance is synchronized, so two threads cannot each
     * create one.
     */
    private static DBManager instance;

    private DBManager(Context context) {
        // Uses the application context, so the singleton does not hold on to an activity.
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    public synchronized static DBManager getInstance(Context context) {
        // Only the first caller's context is used; contexts passed in later calls are ignored.
        if (instance == null) instance = new DBManager(context);
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE chat (ID INTEGER PRIMARY KEY AUTOINCREMENT, GAME_ID INTEGER, USER_ID INTEGER, MESSAGE TEXT, "
                + "SRV_ID INTEGER UNIQUE, SRV_TIMESTAMP INTEGER, TIMESTAMP DATETIME DEFAULT CURRENT_TIMESTAMP)");
    }

    /**
     * Does nothing; if DB_VERSION is raised without adding steps here, an existing table keeps its
     * old schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        // With CONFLICT_IGNORE, a row whose SRV_ID already exists is dropped without an exception,
        // and the call returns -1.
        return getWritableDatabase().insertWithOnConflict(table, nullColumnHack, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return getWritableDatabase().delete(table, whereClause, whereArgs);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        // The caller owns the returned cursor and must close it.
        return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }
}
