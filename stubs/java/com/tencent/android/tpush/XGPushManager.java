// Stand-in for Tencent XG push's com.tencent.android.tpush.XGPushManager: no push service, only logs.
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

public class XGPushManager {
    public static void bindAccount(Context context, String account) {
        Log.d("XGPush", "bindAccount " + account);
    }

    public static void delAccount(Context context, String account) {
        Log.d("XGPush", "delAccount " + account);
    }
}
