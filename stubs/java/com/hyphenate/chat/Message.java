// Stand-in for Easemob customer-service SDK's com.hyphenate.chat.Message (a text message with attached contents).
package com.hyphenate.chat;

import com.hyphenate.helpdesk.model.Content;

import java.util.ArrayList;
import java.util.List;

public class Message {
    private final String text;
    private final String to;
    private final List<Content> contents = new ArrayList<>();

    private Message(String text, String to) {
        this.text = text;
        this.to = to;
    }

    public static Message createTxtSendMessage(String content, String to) {
        return new Message(content, to);
    }

    public void addContent(Content content) {
        if (content != null) {
            contents.add(content);
        }
    }

    public String getTo() {
        return to;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(text == null ? "" : text);
        for (Content c : contents) {
            sb.append('\n').append(c);
        }
        return sb.toString();
    }
}
