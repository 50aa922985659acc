/*
 * Writes go through values(), which maps a User to the four contacts columns; other User fields
 * and the unread count are not stored.
 */
package com.easemob.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.chatuidemo.domain.User;

import java.util.List;

/**
 * Keeps the IM contact list in the local database.
 */
public class UserDao {

    static final String TABLE_NAME = "contacts";

    private final DbOpenHelper dbHelper;

    public UserDao(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }

    public void saveContact(User user) {
        // replace inserts or overwrites by the username key, so saving a known contact updates its
        // row.
        dbHelper.getWritableDatabase().replace(TABLE_NAME, null, values(user));
    }

    /** Replaces the stored list with this one. */
    public void saveContactList(List<User> contactList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The delete and the inserts share one transaction: if any step throws, endTransaction
        // rolls back and the old list remains. An empty list leaves the table empty, and for
        // duplicate usernames the last one is kept.
        db.beginTransaction();
        try {
            db.delete(TABLE_NAME, null, null);
            for (User user : contactList) {
                db.replace(TABLE_NAME, null, values(user));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteContact(String username) {
        dbHelper.getWritableDatabase().delete(TABLE_NAME, "username = ?", new String[] { username });
    }

    private static ContentValues values(User user) {
        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        values.put("nick", user.getNick());
        values.put("header", user.getHeader());
        values.put("avatar", user.getAvatarUrl());
        return values;
    }
}
