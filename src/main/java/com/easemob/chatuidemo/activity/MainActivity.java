/*
 * Every onResume recomputes both badges and then the list, in that order, because
 * updateUnreadAddressLable writes the invitation count into the item_new_friends contact that
 * refreshByMain shows. rowNames and the adapter are filled in step through addRow, so a click
 * position maps to the contact or conversation id of that row. The contact map comes from
 * DemoHXSDKHelper, conversations and groups from the IM SDK, and invitations from InviteMessgeDao.
 */
package com.easemob.chatuidemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.domain.InviteMessage;
import com.easemob.chatuidemo.domain.User;
import com.example.taojinzi_seller.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Home of the chat module: the unread-message and unread-invitation counts, and one list of the
 * contacts (by index letter, "申请与通知" and "群聊" first) followed by the other conversations.
 * A contact or conversation opens the chat with it; "群聊" opens the group list.
 */
public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TextView unreadLabel;
    private TextView unreadAddressLable;
    private ArrayAdapter<String> adapter;
    /**
     * Row ids parallel to the adapter's labels: position i in one is row i in the other.
     */
    private final List<String> rowNames = new ArrayList<String>();
    private InviteMessgeDao inviteMessgeDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_main);
        unreadLabel = (TextView) findViewById(R.id.chat_unread_msg_number);
        unreadAddressLable = (TextView) findViewById(R.id.chat_unread_address_number);
        ListView list = (ListView) findViewById(R.id.chat_contact_list);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        inviteMessgeDao = new InviteMessgeDao(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUnreadLabel();
        updateUnreadAddressLable();
        refreshByMain();
    }

    public void updateUnreadLabel() {
        // Total unread count over all conversations; the label is hidden at zero.
        int count = EMChatManager.getInstance().getUnreadMsgsCount();
        unreadLabel.setText("未读消息：" + count);
        unreadLabel.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public void updateUnreadAddressLable() {
        int count = 0;
        for (InviteMessage message : inviteMessgeDao.getMessagesList()) {
            // Rows with isRead 0 count as unread; any other value counts as read.
            if (message.getIsRead() == 0) {
                count++;
            }
        }
        // The count is also stored on the item_new_friends pseudo-contact, if present, as that
        // row's badge.
        User newFriends = DemoHXSDKHelper.getInstance().getContactList().get("item_new_friends");
        if (newFriends != null) {
            newFriends.setUnreadMsgCount(count);
        }
        unreadAddressLable.setText("未读申请与通知：" + count);
        unreadAddressLable.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /** Rebuilds the list from the contact map and the conversations. */
    public void refreshByMain() {
        Map<String, User> contacts = DemoHXSDKHelper.getInstance().getContactList();
        Map<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        List<User> users = new ArrayList<User>(contacts.values());
        // The sort key is header then username, with a null header taken as empty. For example,
        // header "A" plus "zoe" gives "Azoe", which sorts before "Bamy".
        Collections.sort(users, new Comparator<User>() {
            public int compare(User a, User b) {
                return key(a).compareTo(key(b));
            }
        });
        rowNames.clear();
        adapter.clear();
        for (User user : users) {
            String name = user.getUsername();
            int unread = user.getUnreadMsgCount();
            // A conversation's unread count replaces the stored count. The User count therefore
            // shows only for ids without a conversation, such as item_new_friends.
            if (conversations.containsKey(name)) {
                unread = conversations.get(name).getUnreadMsgCount();
            }
            addRow(name, user.getNick() != null ? user.getNick() : name, unread);
        }
        // Conversations with non-contacts come after all contacts, in the map's iteration order.
        // They are labelled by group name when the id is a group, otherwise by the raw id.
        for (Map.Entry<String, EMConversation> entry : conversations.entrySet()) {
            if (!contacts.containsKey(entry.getKey())) {
                EMGroup group = EMGroupManager.getInstance().getGroup(entry.getKey());
                addRow(entry.getKey(), group != null ? group.getGroupName() : entry.getKey(),
                        entry.getValue().getUnreadMsgCount());
            }
        }
    }

    private static String key(User user) {
        return (user.getHeader() == null ? "" : user.getHeader()) + user.getUsername();
    }

    private void addRow(String name, String label, int unread) {
        rowNames.add(name);
        // A label "Amy" with 3 unread shows as "Amy（3）"; with zero unread it shows the bare label.
        adapter.add(unread > 0 ? label + "（" + unread + "）" : label);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = rowNames.get(position);
        // item_groups opens the group list and item_new_friends opens nothing; any other id is a
        // chat peer or a group.
        if (name.equals("item_groups")) {
            startActivity(new Intent(this, GroupsActivity.class));
        } else if (!name.equals("item_new_friends")) {
            startActivity(new Intent(this, ChatActivity.class).putExtra("userId", name));
        }
    }
}
