/*
 * After-sales tab: fetches the same goods record as the description tab from app/goodsdetail and
 * shows its after_service field as HTML in a WebView through HtmlView. It reuses the description
 * tab's layout and sends the request again each time its view is created.
 */
package cn.norrilor.goods;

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
 * 售后服务
 */

public class F_goods_params_server_2 extends Fragment {

    private String TAG = F_goods_params_server_2.class.getSimpleName();

    private HtmlView htmlView;

    private String goodsRecordId;

    public static F_goods_params_server_2 newInstance(String goodsRecordId) {
        F_goods_params_server_2 fragment = new F_goods_params_server_2();
        Bundle args = new Bundle();
        args.putString("goodsRecordId", goodsRecordId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            goodsRecordId = getArguments().getString("goodsRecordId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shares layout_goodsparams_detail_2 with the description tab; only its webview is looked
        // up.
        View view = inflater.inflate(R.layout.layout_goodsparams_detail_2, container, false);
        WebView webView = (WebView) view.findViewById(R.id.webview);
        htmlView = new HtmlView(getContext(), webView);
        // htmlView must exist first because the reply writes into it.
        loadServer();
        return view;
    }

    /**
     * 售后保障
     */
    public void loadServer() {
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
                // Only status 1 is handled; if after_service is missing, the JSONException is
                // logged and the page stays blank.
                if (dataBean.getStatus() == 1) {
                    Object objJson = dataBean.getData();
                    String dataStr = objJson.toString();
                    try {
                        JSONObject jobj = new JSONObject(dataStr);
                        String content = jobj.getString("after_service");
                        htmlView.loadHtml(content);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }
}
