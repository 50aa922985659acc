/*
 * The chat screen keeps the conversation, a string adapter and a resumed flag that tells its
 * broadcast receivers whether it is on screen. refresh is the single redraw path: onResume, send
 * and both receivers call it, and it also clears the unread count and sends read acks. Two
 * ChatReceiver objects are registered in onCreate and unregistered in onDestroy, one for new
 * messages and one for acks. One class serves both and tells them apart by the intent action.
 */
package com.easemob.chatuidemo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.domain.User;
import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.TJZApplication;

import java.util.ArrayList;

/**
 * The conversation with the user or group named by the extra "userId": its messages, and a text
 * box that sends through the IM SDK. Opening it reads the conversation and acks the peer's
 * messages.
 */
public class ChatActivity extends BaseActivity {

    /**
     * Static handle to the latest chat screen; onDestroy clears it only if no newer screen has
     * replaced it.
     */
    public static ChatActivity activityInstance = null;

    private String toChatUsername;
    private boolean isGroup;
    private EMConversation conversation;
    private ArrayAdapter<String> adapter;
    private EditText input;
    private boolean resumed;
    private final BroadcastReceiver newMessageReceiver = new ChatReceiver();
    private final BroadcastReceiver ackMessageReceiver = new ChatReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity);
        activityInstance = this;
        toChatUsername = getIntent().getStringExtra("userId");
        EMGroup group = EMGroupManager.getInstance().getGroup(toChatUsername);
        // The id names a group exactly when the group manager knows it. That choice sets the chat
        // type of sends and turns read acks off.
        isGroup = group != null;
        User user = DemoHXSDKHelper.getInstance().getContactList().get(toChatUsername);
        // The title falls back from group name to contact nick to the raw id, so a contact with no
        // nick shows its id.
        String title = toChatUsername;
        if (isGroup) {
            title = group.getGroupName();
        } else if (user != null && user.getNick() != null) {
            title = user.getNick();
        }
        ((TextView) findViewById(R.id.chat_title)).setText(title);
        input = (EditText) findViewById(R.id.chat_input);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.chat_message_list)).setAdapter(adapter);
        conversation = EMChatManager.getInstance().getConversation(toChatUsername);

        // New messages come after the app's own receiver (priority 3), which lets through only those
        // of this conversation; acks come before it, since it leaves the acks of this chat to us.
        registerReceiver(newMessageReceiver, new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction()));
        IntentFilter ackFilter = new IntentFilter(EMChatManager.getInstance().getAckMessageBroadcastAction());
        ackFilter.setPriority(4);
        registerReceiver(ackMessageReceiver, ackFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    public String getToChatUsername() {
        return toChatUsername;
    }

    public void send(View v) {
        String text = input.getText().toString();
        // Empty input sends nothing, but whitespace-only text is still sent.
        if (text.length() == 0) {
            return;
        }
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setChatType(isGroup ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat);
        message.setTo(toChatUsername);
        message.addBody(new TextMessageBody(text));
        TJZApplication.getInstance().addUserInfo(message);
        // On failure the text stays in the box so it can be sent again. The box is cleared and the
        // list redrawn only after sendMessage returns.
        try {
            EMChatManager.getInstance().sendMessage(message);
        } catch (IllegalStateException e) {
            Toast.makeText(this, "发送失败，私信未登录", Toast.LENGTH_SHORT).show();
            return;
        }
        input.setText("");
        refresh();
    }

    /** Shows the messages, marks them read and acks the peer's ones not acked yet. */
    private void refresh() {
        String me = EMChatManager.getInstance().getCurrentUser();
        // Opening or redrawing the screen counts as reading everything in the conversation.
        conversation.resetUnreadMsgCount();
        adapter.clear();
        for (EMMessage message : conversation.getAllMessages()) {
            boolean mine = message.getFrom().equals(me);
            // Only peer messages in one-to-one chats are acked. isAcked is set at once so later
            // redraws don't ack the same message again.
            if (!mine && !isGroup && !message.isAcked) {
                EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                message.isAcked = true;
            }
            // Each row is the sender, a full-width colon, then the text. For example, peer "bob"
            // saying "hi" gives "bob：hi", and one's own acked "ok" gives the 我 label with the read
            // mark appended.
            adapter.add((mine ? "我" : message.getFrom()) + "：" + message.getBody().getMessage()
                    + (mine && message.isAcked ? "（已读）" : ""));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(newMessageReceiver);
        unregisterReceiver(ackMessageReceiver);
        if (activityInstance == this) {
            activityInstance = null;
        }
    }

    private class ChatReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String from = intent.getStringExtra("from");
            String msgid = intent.getStringExtra("msgid");
            // An ack marks the message read only if it is in this conversation and came from this
            // peer. The return keeps an ack from ever being handled as a new message.
            if (intent.getAction().equals(EMChatManager.getInstance().getAckMessageBroadcastAction())) {
                EMMessage message = conversation.getMessage(msgid);
                if (from.equals(toChatUsername) && message != null) {
                    message.isAcked = true;
                    refresh();
                }
                return;
            }
            EMMessage message = EMChatManager.getInstance().getMessage(msgid);
            // For a group message the conversation id is the group in getTo; for a one-to-one
            // message it is the sender.
            String peer = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : from;
            // Only a visible screen showing this peer consumes the message; abortBroadcast keeps
            // lower-priority receivers from also handling it. A paused screen lets the message
            // pass on.
            if (resumed && peer.equals(toChatUsername)) {
                abortBroadcast();
                refresh();
            }
        }
    }
}
