/*
 * saveMessage flattens an InviteMessage into one invite_messages row, and getMessagesList rebuilds
 * the objects in id order; deleteMessage removes rows by sender. status is stored as the enum's
 * ordinal and read back by index into values(), so the enum order is part of the stored data.
 */
package com.easemob.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.easemob.chatuidemo.domain.InviteMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the friend and group invitation messages in the local database, oldest first.
 */
public class InviteMessgeDao {

    static final String TABLE_NAME = "invite_messages";

    private final DbOpenHelper dbHelper;

    public InviteMessgeDao(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }

    public void saveMessage(InviteMessage message) {
        ContentValues values = new ContentValues();
        values.put("username", message.getFrom());
        values.put("groupid", message.getGroupId());
        values.put("groupname", message.getGroupName());
        values.put("reason", message.getReason());
        // A null status throws NullPointerException here. The ordinal is what gets stored, for
        // example 1 for BEAGREED.
        values.put("status", message.getStatus().ordinal());
        values.put("isread", message.getIsRead());
        values.put("time", message.getTime());
        dbHelper.getWritableDatabase().insert(TABLE_NAME, null, values);
    }

    public List<InviteMessage> getMessagesList() {
        List<InviteMessage> messages = new ArrayList<InviteMessage>();
        // Ordered by the autoincrement id, so rows come back in insertion order, not by the time
        // column.
        Cursor cursor = dbHelper.getReadableDatabase().query(TABLE_NAME, null, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                InviteMessage message = new InviteMessage();
                message.setFrom(cursor.getString(cursor.getColumnIndex("username")));
                message.setGroupId(cursor.getString(cursor.getColumnIndex("groupid")));
                message.setGroupName(cursor.getString(cursor.getColumnIndex("groupname")));
                message.setReason(cursor.getString(cursor.getColumnIndex("reason")));
                // A stored number beyond the enum's size throws ArrayIndexOutOfBoundsException,
                // and reordering the constants changes the meaning of old rows.
                message.setStatus(InviteMessage.InviteMesageStatus.values()[cursor.getInt(cursor.getColumnIndex("status"))]);
                message.setIsRead(cursor.getInt(cursor.getColumnIndex("isread")));
                message.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                messages.add(message);
            }
        } finally {
            // Closed in finally so a failed read still frees the cursor.
            cursor.close();
        }
        return messages;
    }

    public void deleteMessage(String from) {
        // Removes every row from that sender, friend and group ones alike.
        dbHelper.getWritableDatabase().delete(TABLE_NAME, "username = ?", new String[] { from });
    }
}
