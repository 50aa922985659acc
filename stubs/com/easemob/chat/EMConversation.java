// Stand-in for the Easemob IM SDK 2.x (not served): the messages one user exchanged with one peer
// or group, kept in memory, with the count of those not yet read.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private int unreadMsgCount;

    void addMessage(EMMessage message, boolean unread) {
        messages.add(message);
        if (unread) {
            unreadMsgCount++;
        }
    }

    public EMMessage getMessage(String msgId) {
        for (EMMessage message : messages) {
            if (message.getMsgId().equals(msgId)) {
                return message;
            }
        }
        return null;
    }

    public List<EMMessage> getAllMessages() {
        return messages;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void resetUnreadMsgCount() {
        unreadMsgCount = 0;
    }
}
