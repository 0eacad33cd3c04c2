// Stand-in for Easemob customer-service SDK's com.hyphenate.chat.ChatManager: keeps the sent messages locally.
package com.hyphenate.chat;

import com.hyphenate.helpdesk.callback.Callback;

import java.util.ArrayList;
import java.util.List;

public class ChatManager {
    private final List<Message> sent = new ArrayList<>();

    public void sendMessage(Message message, Callback callback) {
        sent.add(message);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The messages sent so far, oldest first. */
    public List<Message> getSentMessages() {
        return new ArrayList<>(sent);
    }
}
