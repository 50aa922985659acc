// Stand-in for the Easemob IM SDK 2.x (not served): a small in-memory IM service. Accounts,
// conversations, contacts and groups live in this process. An event for a user (a message, a read
// ack, a contact or group change) is handed over at once while he is logged in here and the app has
// called EMChat.setAppInited; until then it waits, as an offline message waits on a server.
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;

import com.easemob.EMCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    /** The error code given to EMCallBack.onError for an unknown user or a wrong password. */
    public static final int ERROR_INVALID_PASSWORD = 202;

    private static final EMChatManager instance = new EMChatManager();

    Context context;
    private final Map<String, String> accounts = new HashMap<String, String>();
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
    private final Map<String, List<Runnable>> pending = new HashMap<String, List<Runnable>>();
    private String currentUser;
    private boolean appInited;

    public static EMChatManager getInstance() {
        return instance;
    }

    /** Registers an IM account, as the app's backend does for the account it hands out at login. */
    public void createAccountOnServer(String username, String password) {
        accounts.put(username, password);
    }

    /**
     * The callback runs at once on the calling thread, before login returns; in the SDK, login is
     * asynchronous and its callback comes later on another thread, so code that touches views from
     * it may need no posting to the main thread here.
     */
    public void login(String username, String password, EMCallBack callback) {
        if (password == null || !password.equals(accounts.get(username))) {
            callback.onError(ERROR_INVALID_PASSWORD, "invalid username or password");
            return;
        }
        currentUser = username;
        appInited = false;
        callback.onSuccess();
    }

    public void logout() {
        currentUser = null;
        appInited = false;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    /** Nothing is held back while the app is in the background, so there is nothing to resume. */
    public void activityResumed() {
    }

    /** Conversations are kept in memory, so there is nothing to load. */
    public void loadAllConversations() {
    }

    public String getNewMessageBroadcastAction() {
        return context.getPackageName() + ".im.newmsg";
    }

    public String getAckMessageBroadcastAction() {
        return context.getPackageName() + ".im.ackmsg";
    }

    public String getCmdMessageBroadcastAction() {
        return context.getPackageName() + ".im.cmdmsg";
    }

    /** The logged-in user's conversations, keyed by peer name or group id. */
    public Map<String, EMConversation> getAllConversations() {
        return conversationsOf(currentUser);
    }

    public EMConversation getConversation(String username) {
        return conversationOf(currentUser, username);
    }

    public EMMessage getMessage(String msgId) {
        for (EMConversation conversation : getAllConversations().values()) {
            EMMessage message = conversation.getMessage(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    public int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /** Stores a message in the logged-in user's conversation; one from someone else counts as unread. */
    public void saveMessage(EMMessage message) {
        conversationOf(currentUser, peer(message, currentUser)).addMessage(message, !currentUser.equals(message.getFrom()));
    }

    /** Sends a message of the logged-in user to its peer, or to every other member of its group. */
    public void sendMessage(final EMMessage message) {
        if (currentUser == null) {
            throw new IllegalStateException("not logged in");
        }
        final String from = currentUser;
        conversationOf(from, peer(message, from)).addMessage(message, false);
        List<String> recipients = message.getChatType() == EMMessage.ChatType.GroupChat
                ? new ArrayList<String>(EMGroupManager.getInstance().getGroup(message.getTo()).members)
                : Collections.singletonList(message.getTo());
        for (String user : recipients) {
            if (!user.equals(from)) {
                conversationOf(user, peer(message, user)).addMessage(message.copy(), true);
                deliver(user, () -> broadcast(getNewMessageBroadcastAction(), message.getMsgId(), from));
            }
        }
    }

    /** Tells the sender of a message that the logged-in user has read it. */
    public void ackMessageRead(String to, final String msgId) {
        final String reader = currentUser;
        deliver(to, () -> broadcast(getAckMessageBroadcastAction(), msgId, reader));
    }

    void deliver(String user, Runnable event) {
        if (appInited && user.equals(currentUser)) {
            event.run();
        } else {
            if (!pending.containsKey(user)) {
                pending.put(user, new ArrayList<Runnable>());
            }
            pending.get(user).add(event);
        }
    }

    void setAppInited() {
        appInited = true;
        List<Runnable> events = pending.remove(currentUser);
        if (events != null) {
            for (Runnable event : events) {
                event.run();
            }
        }
    }

    private void broadcast(String action, String msgId, String from) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        context.sendOrderedBroadcast(intent.putExtra("msgid", msgId).putExtra("from", from), null);
    }

    private static String peer(EMMessage message, String owner) {
        if (message.getChatType() == EMMessage.ChatType.GroupChat || owner.equals(message.getFrom())) {
            return message.getTo();
        }
        return message.getFrom();
    }

    private Map<String, EMConversation> conversationsOf(String user) {
        if (user == null) {
            return new LinkedHashMap<String, EMConversation>();
        }
        if (!conversations.containsKey(user)) {
            conversations.put(user, new LinkedHashMap<String, EMConversation>());
        }
        return conversations.get(user);
    }

    private EMConversation conversationOf(String user, String peer) {
        Map<String, EMConversation> box = conversationsOf(user);
        if (!box.containsKey(peer)) {
            box.put(peer, new EMConversation());
        }
        return box.get(peer);
    }
}
