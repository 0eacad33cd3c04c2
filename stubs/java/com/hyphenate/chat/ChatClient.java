// Stand-in for Easemob customer-service SDK's com.hyphenate.chat.ChatClient: register/login/logout succeed
// locally and the login is remembered (in memory); no chat server.
package com.hyphenate.chat;

import com.hyphenate.helpdesk.callback.Callback;

public class ChatClient {
    private static final ChatClient instance = new ChatClient();
    private final ChatManager chatManager = new ChatManager();
    private String currentUser;

    public static ChatClient getInstance() {
        return instance;
    }

    public void register(String username, String password, Callback callback) {
        callback.onSuccess();
    }

    /**
     * The password is ignored in this stub, unlike the SDK, whose server can reject a login
     * through onError.
     */
    public void login(String username, String password, Callback callback) {
        currentUser = username;
        callback.onSuccess();
    }

    public void logout(boolean unbindToken, Callback callback) {
        currentUser = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public ChatManager chatManager() {
        return chatManager;
    }
}
