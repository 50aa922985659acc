// Stand-in for the Easemob IM SDK 2.x (not served): the text of a chat message.
package com.easemob.chat;

public class TextMessageBody {
    private final String message;

    public TextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
