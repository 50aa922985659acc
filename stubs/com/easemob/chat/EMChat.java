// Stand-in for the Easemob IM SDK 2.x (not served): start-up of the in-memory IM service.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
    private static final EMChat instance = new EMChat();

    public static EMChat getInstance() {
        return instance;
    }

    /** Gives the service the context that it sends its broadcasts through. */
    public void init(Context context) {
        EMChatManager.getInstance().context = context.getApplicationContext();
    }

    /** The app is ready for events: those waiting for the logged-in user are handed over now. */
    public void setAppInited() {
        EMChatManager.getInstance().setAppInited();
    }
}
