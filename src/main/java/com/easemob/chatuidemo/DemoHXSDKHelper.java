/*
 * The constructor publishes the new object through the static instance field, so getInstance
 * returns null until the application builds one. The contact map is handed out by reference:
 * ChatActivity and MainActivity read it directly. setContactList swaps the reference rather than
 * refilling the old map, so a caller holding the old map keeps stale entries.
 */
package com.easemob.chatuidemo;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.domain.User;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts the IM SDK for the app and holds the IM login (id and password) and the contact map in
 * memory. The one instance is the one the application creates.
 */
public class DemoHXSDKHelper {

    /**
     * Set by every constructor call, so the last object built wins.
     */
    private static DemoHXSDKHelper instance;

    private Map<String, User> contactList = new HashMap<String, User>();
    private String hxId;
    private String password;

    public DemoHXSDKHelper() {
        instance = this;
    }

    public static DemoHXSDKHelper getInstance() {
        return instance;
    }

    public void onInit(Context context) {
        EMChat.getInstance().init(context);
    }

    /**
     * The answer comes from the SDK's current user, not from hxId or password, which can be set
     * while no session exists.
     */
    public boolean isLogined() {
        return EMChatManager.getInstance().getCurrentUser() != null;
    }

    public Map<String, User> getContactList() {
        return contactList;
    }

    public void setContactList(Map<String, User> contactList) {
        this.contactList = contactList;
    }

    public String getHXId() {
        return hxId;
    }

    public void setHXId(String hxId) {
        this.hxId = hxId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** Ends the IM session and forgets the password and the contacts. */
    public void logout(EMCallBack callback) {
        // hxId is kept after logout. callback must not be null, because onSuccess is called right
        // after the SDK call returns.
        EMChatManager.getInstance().logout();
        setPassword(null);
        setContactList(new HashMap<String, User>());
        callback.onSuccess();
    }
}
