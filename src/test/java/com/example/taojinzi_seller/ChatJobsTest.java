/*
 * Exercises the app's instant-messaging features through Robolectric and the IM SDK singletons
 * (EMChatManager, EMContactManager, EMGroupManager): IM login, contact sync, the unread badge,
 * profiles, chatting, and peer events that arrive during a chat. Every test begins with
 * freshImAccounts, which resets app-level state, creates two brand-new IM accounts, writes them
 * into the seeded seller and peer users, and marks the process as foreground. The helpers act as
 * the peer while the app is away by logging in as the peer and acting. They then log back in as
 * the seller so that waiting events reach the app. TickerRecorder is installed for the whole
 * class, and the assertions read which events raised a ticker.
 */
package com.example.taojinzi_seller;

import static com.example.taojinzi_seller.HomeJobsTest.shown;
import static com.example.taojinzi_seller.HomeJobsTest.text;
import static com.example.taojinzi_seller.HomeJobsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.UserDetailInformationActivity;
import com.example.taojinzi_seller.util.ActivityListManage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** IM jobs through the IM stand-in. */
@Config(shadows = ChatJobsTest.TickerRecorder.class)
public class ChatJobsTest extends AppTestCase {
    /**
     * IM name of the seller, unique for each test; freshImAccounts writes it into the seller's
     * backend user row so the app logs in to this account.
     */
    private String seller;
    private String peer;

    /** Keeps every notification's ticker, also of those cancelled at once (the app's new-message ticker). */
    @Implements(NotificationManager.class)
    public static class TickerRecorder extends ShadowNotificationManager {
        /**
         * Static, so it is shared across tests; freshImAccounts clears it, and
         * peerEventsWhileChatting also clears it before a phase whose tickers it checks.
         */
        static final List<String> tickers = new ArrayList<>();

        @Implementation
        @Override
        protected void notify(int id, Notification notification) {
            // String.valueOf records a missing ticker as "null" instead of failing, so the list
            // printed in assertion messages shows every notify call.
            tickers.add(String.valueOf(notification.tickerText));
            // Calling the shadow's own notify keeps its normal bookkeeping, so other notification
            // queries still see this notification.
            super.notify(id, notification);
        }
    }

    @Before
    public void freshImAccounts() {
        // With the singleton field cleared, ActivityListManage builds a new instance and does not
        // carry activities over from an earlier test.
        ReflectionHelpers.setStaticField(ActivityListManage.class, "instance", null);
        TJZApplication.currentUser = null;
        DemoHXSDKHelper.getInstance().setContactList(new HashMap<>());
        // Ends any IM session left by an earlier test before this test's accounts are created and
        // used.
        EMChatManager.getInstance().logout();
        // Starts each test with no recorded tickers.
        TickerRecorder.tickers.clear();
        // Removes group listeners registered during earlier tests, so only the listeners of this
        // test's app receive group events.
        ReflectionHelpers.<List<?>>getField(EMGroupManager.getInstance(), "listeners").clear();
        // The IM stand-in keeps its accounts for the whole run: this test's users are new ones.
        long n = System.nanoTime();
        // The nanoTime suffix gives names that have not been created yet in this run, for example
        // "tjzs" + n and "tjzp" + n with the same n.
        seller = "tjzs" + n;
        peer = "tjzp" + n;
        // user(...) returns the backend user row, and the app takes its IM account from
        // im_user_name after the shop login.
        user(SELLER_PHONE).put("im_user_name", seller);
        user("13800000000").put("im_user_name", peer);
        // These passwords must match the ones imAs uses for the same names, or the login callback
        // fails the test.
        EMChatManager.getInstance().createAccountOnServer(seller, "im1001");
        EMChatManager.getInstance().createAccountOnServer(peer, "im1000");
        // The app is in the foreground (it shows new-message tickers only then).
        ActivityManager.RunningAppProcessInfo foreground = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), 1, null);
        // The app's foreground check looks at this importance; without it, new messages would
        // raise no ticker.
        foreground.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // setProcesses replaces the whole list of running processes, so the app finds exactly one
        // process, its own package, in the foreground.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(foreground));
    }

    /**
     * Logs in to IM with the given account; any error reported to the callback is thrown as an
     * AssertionError carrying the SDK's message.
     */
    private static void imAs(String name, String password) {
        EMChatManager.getInstance().login(name, password, new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String message) {
                throw new AssertionError(message);
            }

            public void onProgress(int progress, String status) {
            }
        });
    }

    /** While the app is away the seller invites the peer, who agrees and writes to him. */
    private void peerBecomesContactAndWrites(String text) {
        imAs(seller, "im1001");
        // The invitation is sent while logged in as the seller; logging in as the peer next ends
        // that session.
        EMContactManager.getInstance().addContact(peer, "");
        imAs(peer, "im1000");
        // Accepting makes the two contacts and leaves the seller a notice, which is the second
        // unread item counted in the home badge.
        EMContactManager.getInstance().acceptInvitation(seller);
        // The message is addressed to the seller, who is offline now, so it waits until the
        // seller's next connection.
        EMChatManager.getInstance().sendMessage(textTo(seller, text));
        // Logging out leaves the app's own IM login as the only session.
        EMChatManager.getInstance().logout();
    }

    /**
     * Only the type, the recipient and one text body are set; the sender is whoever is logged in
     * when sendMessage runs.
     */
    private static EMMessage textTo(String to, String text) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setTo(to);
        message.addBody(new TextMessageBody(text));
        return message;
    }

    /** The peer acts on his own device; then the seller's connection hands over what waits for him. */
    private void peerOnline(Runnable acts) {
        // Steps run in a fixed order: peer login, peer actions, seller login, then setAppInited.
        // Reordering would let the seller's connection start before the peer's events exist.
        imAs(peer, "im1000");
        acts.run();
        imAs(seller, "im1001");
        // Called after the seller's login so the events handed over on connection reach the app's
        // listeners.
        EMChat.getInstance().setAppInited();
    }

    /** Home logs in to IM with the stored account, syncs contacts, and a waiting message raises badge and ticker. */
    @Test
    public void imLoginSyncsContactsAndNewMessageRaisesBadge() throws Exception {
        peerBecomesContactAndWrites("你好");
        Activity home = logIn(SELLER_PHONE, SELLER_PASSWORD);
        // All three conditions are awaited together because login, contact sync and message
        // delivery finish asynchronously; "item_groups" is a key the contact sync adds next to the
        // real contacts.
        waitFor(() -> shown(home, R.id.unread_num) && TJZApplication.getInstance().getContactList().containsKey(peer)
                && TJZApplication.getInstance().getContactList().containsKey("item_groups"));
        assertEquals(seller, EMChatManager.getInstance().getCurrentUser());
        assertEquals("张老师", TJZApplication.getInstance().getContactList().get(peer).getNick());
        // One unread message and one unread notice (the peer agreed).
        assertEquals("2", text(home, R.id.unread_num));
        // The ticker uses "name: text" with an ASCII colon, while the chat message list below uses
        // a full-width colon.
        assertTrue(TickerRecorder.tickers.toString(), TickerRecorder.tickers.contains(peer + ": 你好"));

        // 设置 opens the IM module: its list shows the contact with the unread count.
        home.findViewById(R.id.setting).performClick();
        // The setting button starts a splash screen first; the IM home comes only after the
        // splash's delay.
        Activity splash = follow(home);
        // Advancing the main looper by one second lets the splash's delayed start run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity chatHome = follow(splash);
        ListView list = chatHome.findViewById(R.id.chat_contact_list);
        List<String> rows = new ArrayList<>();
        // Each adapter item's toString is taken as the row text: the contact's nick followed by
        // its unread count in full-width parentheses.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        assertTrue(rows.toString(), rows.contains("张老师（1）"));
    }

    /** A user's profile shows the queried data; 发消息 opens the chat, where a sent text then stands. */
    @Test
    public void profileOpensChatAndSentTextStands() throws Exception {
        peerBecomesContactAndWrites("你好");
        Activity home = logIn(SELLER_PHONE, SELLER_PASSWORD);
        // The badge shows only after IM login and delivery of the waiting message.
        waitFor(() -> shown(home, R.id.unread_num));
        // the contact sync (queryimuserinfo) gives the chat its title
        waitFor(() -> DemoHXSDKHelper.getInstance().getContactList().containsKey(peer)
                && "张老师".equals(DemoHXSDKHelper.getInstance().getContactList().get(peer).getNick()));

        // The profile is opened directly, keyed by the peer's IM name.
        Activity profile = launch(UserDetailInformationActivity.class, new Intent().putExtra("username", peer));
        waitFor(() -> text(profile, R.id.head).equals("张老师"));
        assertEquals("店主", text(profile, R.id.role));
        assertEquals("zhang_expert", text(profile, R.id.wechat));
        assertEquals("服务专家，有问必答", text(profile, R.id.indi_sign));
        profile.findViewById(R.id.send_message).performClick();
        // The click only records the started intent; its userId extra carries the IM name of the
        // chat partner.
        Intent open = shadowOf(profile).getNextStartedActivity();
        assertEquals(peer, open.getStringExtra("userId"));
        // Launching the recorded intent gives a ChatActivity whose title is the nick from the
        // contact sync.
        ChatActivity chat = (ChatActivity) launch(open);
        assertEquals("张老师", text(chat, R.id.chat_title));
        ((TextView) chat.findViewById(R.id.chat_input)).setText("收到，马上回复");
        pressButton(chat, "发送");
        ListView messages = chat.findViewById(R.id.chat_message_list);
        // Item 0 is the waiting message from the peer and item 1 the text just sent.
        assertEquals(peer + "：你好", messages.getAdapter().getItem(0));
        assertEquals("我：收到，马上回复", messages.getAdapter().getItem(1));
        assertEquals("收到，马上回复",
                EMChatManager.getInstance().getConversation(peer).getAllMessages().get(1).getBody().getMessage());
        // Opening the chat marks the peer's waiting message read, so nothing is left unread.
        assertEquals(0, EMChatManager.getInstance().getUnreadMsgsCount());
    }

    /** Own profile hides 发消息; a guest (name starting with a) is shown without a query. */
    @Test
    public void ownAndGuestProfiles() throws Exception {
        Activity home = logIn(SELLER_PHONE, SELLER_PASSWORD);
        // The own profile is launched only once the IM login has finished, so the current IM user
        // is the seller.
        waitFor(() -> seller.equals(EMChatManager.getInstance().getCurrentUser()));
        Activity own = launch(UserDetailInformationActivity.class, new Intent().putExtra("username", seller));
        waitFor(() -> text(own, R.id.head).equals("金子小店"));
        assertFalse(shown(own, R.id.send_message));
        assertEquals("我的签名", text(own, R.id.mode_title));
        // "a9001" starts with 'a', so the guest view fills at once and the assertions run without
        // waitFor.
        Activity guest = launch(UserDetailInformationActivity.class, new Intent().putExtra("username", "a9001"));
        assertEquals("游客", text(guest, R.id.role));
        assertEquals("淘信号：a9001", text(guest, R.id.im_user_name));
    }

    /** While chatting with the peer: his ack and reply show in the chat with no ticker, his group invitation is
     * kept as a notice, and his removing the seller closes the chat. */
    @Test
    public void peerEventsWhileChatting() throws Exception {
        peerBecomesContactAndWrites("你好");
        Activity home = logIn(SELLER_PHONE, SELLER_PASSWORD);
        waitFor(() -> TJZApplication.getInstance().getContactList().containsKey(peer));
        // The chat is opened with the peer already in the synced contacts.
        ChatActivity chat = (ChatActivity) launch(new Intent(home, ChatActivity.class).putExtra("userId", peer));
        ((TextView) chat.findViewById(R.id.chat_input)).setText("收到");
        pressButton(chat, "发送");
        // Index 1 is the seller's own text (index 0 is the peer's first message); its id is what
        // the peer acknowledges below.
        String sent = EMChatManager.getInstance().getConversation(peer).getAllMessages().get(1).getMsgId();
        // Only tickers raised by the following peer actions should count.
        TickerRecorder.tickers.clear();
        peerOnline(() -> {
            // The read acknowledgement turns the sent row into "我：收到（已读）".
            EMChatManager.getInstance().ackMessageRead(seller, sent);
            EMChatManager.getInstance().sendMessage(textTo(seller, "在吗"));
        });
        ListView messages = chat.findViewById(R.id.chat_message_list);
        // Three rows: the first message, the sent text and the new reply.
        waitFor(() -> messages.getAdapter().getCount() == 3);
        assertEquals("我：收到（已读）", messages.getAdapter().getItem(1));
        assertEquals(peer + "：在吗", messages.getAdapter().getItem(2));
        // With this chat open, the reply counts as read at once and raises no ticker.
        assertEquals(0, EMChatManager.getInstance().getUnreadMsgsCount());
        assertTrue(TickerRecorder.tickers.isEmpty());

        // A one-element array so the lambda can hand the group id back out.
        String[] group = new String[1];
        peerOnline(() -> group[0] = EMGroupManager.getInstance().createPrivateGroup("周末团购", "", new String[] {seller}).getGroupId());
        // The invitation belongs to another conversation, so it raises a ticker; waiting for it
        // means the event has arrived.
        waitFor(() -> !TickerRecorder.tickers.isEmpty());
        assertEquals(peer + "邀请你加入了群聊",
                EMChatManager.getInstance().getConversation(group[0]).getAllMessages().get(0).getBody().getMessage());
        // The one unread item is the invitation notice kept in the group's conversation.
        assertEquals(1, EMChatManager.getInstance().getUnreadMsgsCount());

        // The peer deletes the seller from his contacts; the app reacts by finishing the open
        // chat, showing a toast and dropping the contact.
        peerOnline(() -> EMContactManager.getInstance().deleteContact(seller));
        waitFor(chat::isFinishing);
        assertEquals(peer + "已把你从他好友列表里移除", ShadowToast.getTextOfLatestToast());
        assertFalse(TJZApplication.getInstance().getContactList().containsKey(peer));
    }
}
