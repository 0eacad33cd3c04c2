/*
 * Lets page JavaScript open a tapped image in ActivityPic, passing the given URL array as a list
 * and the tapped URL's position.
 */
package cn.norrilor.msg.html;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import cn.norrilor.ui.ActivityPic;

import com.app.degexce.LogUtil;

import java.util.ArrayList;

public class JsImageBridge {
    private Context context;

    public JsImageBridge(Context context) {
        this.context = context;
    }


    /**
     * The index is the last position whose URL equals img, or 0 when none does: "b" in
     * ["a","b","b"] gives 2; a null array or element throws NullPointerException.
     */
    @JavascriptInterface
    public void openImage(String img, String[] array) {
        ArrayList<String> imgUrls = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(img)) {
                index = i;
            }
            imgUrls.add(array[i]);
        }
        LogUtil.log("JavascriptInterface", "图片点击：" + "index:" + index + "---" + img);
        Intent intent = new Intent(context, ActivityPic.class);
        intent.putStringArrayListExtra("KEY_listString", imgUrls);
        intent.putExtra("KEY_position", index);
        context.startActivity(intent);
    }
}
