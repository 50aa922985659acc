// Stand-in for the Easemob IM SDK 2.x (not served): a chat message of the in-memory IM service.
// Only text messages are carried.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
    public enum Type {
        TXT
    }

    public enum ChatType {
        Chat, GroupChat
    }

    /** For a sent message: the peer has read it. For a received one: the read ack was sent. */
    public boolean isAcked;
    private final Type type;
    private ChatType chatType = ChatType.Chat;
    private String from;
    private String to;
    private String msgId;
    private TextMessageBody body;
    private final Map<String, String> attributes = new HashMap<String, String>();

    private EMMessage(Type type) {
        this.type = type;
    }

    public static EMMessage createReceiveMessage(Type type) {
        return new EMMessage(type);
    }

    /** A message from the logged-in user, with a new id. */
    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type);
        message.from = EMChatManager.getInstance().getCurrentUser();
        message.msgId = UUID.randomUUID().toString();
        return message;
    }

    /** The recipient's own copy, so that each side keeps its own state. */
    EMMessage copy() {
        EMMessage copy = new EMMessage(type);
        copy.chatType = chatType;
        copy.from = from;
        copy.to = to;
        copy.msgId = msgId;
        copy.body = body;
        copy.attributes.putAll(attributes);
        return copy;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public TextMessageBody getBody() {
        return body;
    }

    public void addBody(TextMessageBody body) {
        this.body = body;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }
}
