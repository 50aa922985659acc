/*
 * Both DAOs share the one helper from getInstance. onCreate builds both tables when chat.db is
 * first opened at version 1. contacts is keyed by username, and invite_messages gets an
 * autoincrement id that fixes insertion order.
 */
package com.easemob.chatuidemo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the chat module's local database, which holds the contacts and the invitation messages.
 */
class DbOpenHelper extends SQLiteOpenHelper {

    private static DbOpenHelper instance;

    private final Context appContext;

    private DbOpenHelper(Context appContext) {
        super(appContext, "chat.db", null, 1);
        this.appContext = appContext;
    }

    /** One helper for the running application. */
    static synchronized DbOpenHelper getInstance(Context context) {
        // Keyed to the application context so no activity is held; a different application context
        // makes a new helper.
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new DbOpenHelper(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Table names come from the DAOs; the column names here must match the keys in their
        // ContentValues and cursor reads.
        db.execSQL("CREATE TABLE " + UserDao.TABLE_NAME
                + " (username TEXT PRIMARY KEY, nick TEXT, header TEXT, avatar TEXT)");
        db.execSQL("CREATE TABLE " + InviteMessgeDao.TABLE_NAME
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, groupid TEXT, groupname TEXT,"
                + " reason TEXT, status INTEGER, isread INTEGER, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
