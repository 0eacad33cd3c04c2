/*
 * Copies text to the system clipboard, showing a toast for each outcome, and builds an
 * android.resource URI for a resource id from the application's resources.
 */
package cn.obbelix;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;

import cn.yzgx.R;

import com.app.MyApplication;
import com.tools.ToastUtil;

public class ClipboardUtils {

    public static void copyToClipboard(Context context, String text) {
        // Empty text is refused with a toast, and the clipboard is left unchanged.
        if (com.app.sd.StringUtils.isEmpty(text)) {
            ToastUtil.show(context.getResources().getString(R.string.not_copy_empty));
            return;
        }

        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A missing clipboard service ends the call with a failure toast.
        if (cm == null) {
            ToastUtil.show(context.getResources().getString(R.string.copy_empty_fail));
            return;
        }

        ClipData mClipData = ClipData.newPlainText("Label", text);
        cm.setPrimaryClip(mClipData);
        ToastUtil.show(context.getResources().getString(R.string.copy_succeed));

    }

    public static String getResourceUri(int res) {
        String path = "android.resource://";
        Resources resources = MyApplication.getInstance().getResources();
        return path + resources.getResourcePackageName(res) + "/" + resources.getResourceTypeName(res) + "/" + resources.getResourceEntryName(res);
    }


}
