/*
 * Description tab: fetches the goods record from app/goodsdetail by the id in its arguments and
 * shows the record's content field as HTML in a WebView wrapped by HtmlView. The request is sent
 * from onCreateView, so it runs again each time the view is recreated.
 */
package cn.norrilor.goods;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.norrilor.msg.html.HtmlView;
import cn.yzgx.R;

import com.net.beanbase.Bean;
import com.net.beanbase.DataBean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 */

public class F_goods_params_detail_2 extends Fragment {
    private Context mContext;
    private String goodsRecordId;
    private HtmlView htmlView;

    public static F_goods_params_detail_2 newInstance(String goodsRecordId) {
        F_goods_params_detail_2 fragment = new F_goods_params_detail_2();
        Bundle args = new Bundle();
        args.putString("goodsRecordId", goodsRecordId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Context kept from onCreate for building the HtmlView in onCreateView.
        mContext = getActivity();
        if (getArguments() != null) {
            goodsRecordId = getArguments().getString("goodsRecordId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_goodsparams_detail_2, null);
        WebView webView = (WebView) view.findViewById(R.id.webview);
        htmlView = new HtmlView(mContext, webView);
        // htmlView is assigned just above, since the reply handler writes into it.
        refresh();
        return view;
    }

    private void refresh() {
        HttpClient2.getInstance().url("app/goodsdetail")
                .param("id", goodsRecordId)
                .build().enqueue(new BeanCallback() {
            @Override
            public void showBeanInfo(Bean bean, int state) {
                // Both callback paths cast their payload to DataBean and share onData.
                onData((DataBean) bean, state);
            }

            @Override
            public void showObjectInfo(Object object, int state) {
                onData((DataBean) object, state);
            }

            public void onData(DataBean dataBean, int state) {
                // The base class handles the reply before the checks below.
                super.showBeanInfo(dataBean, state);
                if (dataBean == null) {
                    return;
                }
                // Only status 1 is used; the data is turned into a string and parsed again as
                // JSON, and a missing content field is caught and logged, leaving the page empty.
                if (dataBean.getStatus() == 1) {
                    Object objJson = dataBean.getData();
                    String dataStr = objJson.toString();
                    try {
                        JSONObject jobj = new JSONObject(dataStr);
                        String content = jobj.getString("content");
                        htmlView.loadHtml(content);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
