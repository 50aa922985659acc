// Stand-in for the Easemob IM SDK 2.x (not served): the contact lists of the in-memory IM service.
// Invitations, agreements and removals reach the other user's EMContactListener.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps contacts and pending invitations only in this process's maps, keyed by user name, and
 * hands each event to the other user through EMChatManager.deliver. The Easemob SDK instead sends
 * these through its server, so there they reach other devices and outlive the app.
 */
public class EMContactManager {
    private static final EMContactManager instance = new EMContactManager();

    private final Map<String, Set<String>> contacts = new HashMap<String, Set<String>>();
    private final Map<String, Set<String>> invitations = new HashMap<String, Set<String>>();
    private EMContactListener listener;

    public static EMContactManager getInstance() {
        return instance;
    }

    public List<String> getContactUserNames() {
        return new ArrayList<String>(setOf(contacts, me()));
    }

    public void setContactListener(EMContactListener listener) {
        this.listener = listener;
    }

    public void removeContactListener() {
        this.listener = null;
    }

    /** Invites username to become a contact of the logged-in user. */
    public void addContact(String username, final String reason) {
        final String me = me();
        setOf(invitations, username).add(me);
        EMChatManager.getInstance().deliver(username, () -> {
            if (listener != null) {
                listener.onContactInvited(me, reason);
            }
        });
    }

    /** Accepts the invitation that username sent to the logged-in user. */
    public void acceptInvitation(final String username) {
        final String me = me();
        if (!setOf(invitations, me).remove(username)) {
            return;
        }
        setOf(contacts, me).add(username);
        setOf(contacts, username).add(me);
        EMChatManager.getInstance().deliver(username, () -> {
            if (listener != null) {
                listener.onContactAgreed(me);
                listener.onContactAdded(Collections.singletonList(me));
            }
        });
        EMChatManager.getInstance().deliver(me, () -> {
            if (listener != null) {
                listener.onContactAdded(Collections.singletonList(username));
            }
        });
    }

    public void deleteContact(String username) {
        final String me = me();
        setOf(contacts, me).remove(username);
        setOf(contacts, username).remove(me);
        EMChatManager.getInstance().deliver(username, () -> {
            if (listener != null) {
                listener.onContactDeleted(Collections.singletonList(me));
            }
        });
    }

    private static String me() {
        return EMChatManager.getInstance().getCurrentUser();
    }

    private static Set<String> setOf(Map<String, Set<String>> map, String user) {
        if (!map.containsKey(user)) {
            map.put(user, new LinkedHashSet<String>());
        }
        return map.get(user);
    }
}
