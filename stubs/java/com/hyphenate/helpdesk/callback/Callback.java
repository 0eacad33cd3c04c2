// Stand-in for Easemob customer-service SDK's com.hyphenate.helpdesk.callback.Callback.
package com.hyphenate.helpdesk.callback;

public interface Callback {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
