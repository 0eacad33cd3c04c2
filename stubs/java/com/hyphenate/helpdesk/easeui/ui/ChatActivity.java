// Stand-in for Easemob customer-service UI's chat screen: lists the messages sent to the service (UI built in code).
package com.hyphenate.helpdesk.easeui.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;

public class ChatActivity extends Activity {
    public static final String EXTRA_IM_NUMBER = "chat_im_number";
    public static final String EXTRA_TITLE = "chat_title";

    private LinearLayout list;
    private String imNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imNumber = getIntent().getStringExtra(EXTRA_IM_NUMBER);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        setTitle(title == null ? "" : title);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView head = new TextView(this);
        head.setTextSize(18);
        head.setText(title);
        root.addView(head);
        ScrollView scroll = new ScrollView(this);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        list.removeAllViews();
        // Only messages sent through this process's ChatManager are listed, and no agent replies
        // ever appear, unlike the SDK's chat screen, which also shows the messages the service
        // sends back.
        for (Message m : ChatClient.getInstance().chatManager().getSentMessages()) {
            if (imNumber == null || imNumber.equals(m.getTo())) {
                TextView row = new TextView(this);
                row.setText(m.toString());
                row.setPadding(0, 8, 0, 8);
                list.addView(row);
            }
        }
    }
}
