/*
 * Shows one of three kinds of HTML text in a WebView, chosen by an int in the launching Intent.
 * handleIntent reads that type, an id and an optional BeanNotic before onAfterCreate runs.
 * onAfterCreate then sets the bar title. For a notice it fills the header straight from the
 * BeanNotic; otherwise it stores a RequestBuilder in the shared request field and calls the
 * matching loader. Each loader adds its own parameter, executes the request and routes both
 * callback entry points into one handler that passes the received content to WebViewHelper.
 */
package cn.norrilor.msg.html;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.TextView;

import cn.landerix.BeanNotic;
import cn.yzgx.R;

import com.net.callback.BeanCallback;
import com.net.beanbase.Bean;
import com.net.beanbase.DataBean;
import com.net.okhttp.builder.RequestBuilder;
import com.net.okhttp.HttpClient2;
import com.belrovel.base.BaseRefreshActivity;
import com.tools.DateTimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityHtml extends BaseRefreshActivity {

    /**
     * Stays 0 when the Intent is null or has no KEY_TYPE extra; 0 matches no case in
     * onAfterCreate, so the screen then sets no title and sends no request.
     */
    private int type = 0;
    public static final int TYPE_HELP = 1;//帮助中心
    public static final int TYPE_AGREEMENT = 2;//注册协议
    public static final int TYPE_DETAIL = 3;//公告详情
    public static final String KEY_TYPE = "KEY_TYPE";


    private WebViewHelper webViewHelper;
    private BeanNotic notice;

    private String id;
    /**
     * txtTitle is assigned only in the TYPE_DETAIL and TYPE_HELP branches, txtTime only in
     * TYPE_DETAIL, each by a lookup inside topLayout after an inflate.
     */
    private TextView txtTitle, txtTime;


    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null) {
            this.type = intent.getIntExtra(KEY_TYPE, 0);
            this.id = intent.getStringExtra("id");
            // An empty or missing id is replaced by the html_help string resource, so the help
            // request always carries a title value.
            if (TextUtils.isEmpty(id))
                id = getString(R.string.html_help);
            notice = (BeanNotic) intent.getSerializableExtra("data");

        }
    }


    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        WebView webView = findViewById(R.id.webview);
        this.webViewHelper = new WebViewHelper(this, webView);
        switch (this.type) {
            case TYPE_DETAIL:
                setBarTitle("详情");//公告详情
                // The inherited topLayout is emptied before the header is inflated into it with
                // attachToRoot true, so the header replaces whatever it held.
                topLayout.removeAllViews();
                LayoutInflater.from(this).inflate(R.layout.item_html_head, topLayout, true);
                txtTitle = topLayout.findViewById(R.id.textView);
                txtTime = topLayout.findViewById(R.id.txt_time);
                txtTitle.setText(notice.getTitle() + "");
                // Multiplying by the long literal 1000L makes the product a long, so an addtime of
                // 1500 reaches DateTimeUtils as 1,500,000 without int overflow.
                DateTimeUtils dateTimeUtils = new DateTimeUtils(notice.getAddtime() * 1000L);
                txtTime.setText(dateTimeUtils.format());
                webViewHelper.setContent(notice.getIntro());
                break;
            case TYPE_HELP:
                setBarTitle("帮助中心");//帮助中心
                topLayout.removeAllViews();
                LayoutInflater.from(this).inflate(R.layout.layout_item_txt, topLayout, true);
                txtTitle = topLayout.findViewById(R.id.textView);
                txtTitle.setTextColor(Color.BLACK);
                // The request has to be stored before the loader runs, because loadHelpDetail
                // appends its parameter to this shared field.
                request = HttpClient2.getInstance().newRequest("app/helpdetails");
                loadHelpDetail();
                break;
            case TYPE_AGREEMENT:
                setBarTitle("注册协议");//注册协议
                request = HttpClient2.getInstance().newRequest("app/grvp");
                loadAgreement();
                break;
        }
    }



    /**
     * Assigned per type in onAfterCreate and read by the loaders, so a loader only works after its
     * branch has set it.
     */
    RequestBuilder request;

    /**
     * Sends the stored request with the id, parses the response data as JSON and shows its title
     * and content; the time shown is the device clock when the response is handled, not a value
     * from the response.
     */
    public void loadDetailById(){
        request
                .param("id", id)
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void showBeanInfo(Bean bean, int reqCode) {
                        showDataInfo((DataBean) bean, reqCode);
                    }

                    @Override
                    public void onResponse(Object response, int reqCode) {
                        showDataInfo((DataBean) response, reqCode);
                    }

                    public void showDataInfo(DataBean dataBean, int reqCode) {
                        super.showBeanInfo(dataBean, reqCode);
                        if (dataBean == null)
                            return;
                        try {
                            JSONObject jsonObject=new JSONObject(dataBean.getData().toString());
                            txtTitle.setText(jsonObject.getString("title")+"");
                            DateTimeUtils dateTimeUtils = new DateTimeUtils(System.currentTimeMillis());
                            txtTime.setText(dateTimeUtils.format());
                            String content=jsonObject.getString("content");
                            webViewHelper.setContent(content);
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fetches help content by title; both callback methods funnel into showDataInfo, which lets
     * the base BeanCallback handle the bean first and then stops on a null bean or null data.
     */
    public void loadHelpDetail() {
        request
                .param("title", id)
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void showBeanInfo(Bean bean, int reqCode) {
                        showDataInfo((DataBean) bean, reqCode);
                    }

                    @Override
                    public void onResponse(Object response, int reqCode) {
                        showDataInfo((DataBean) response, reqCode);
                    }

                    public void showDataInfo(DataBean dataBean, int reqCode) {
                        super.showBeanInfo(dataBean, reqCode);
                        if (dataBean == null || dataBean.getData() == null)
                            return;
                        try {
                            // A missing title or content key throws JSONException, which is only
                            // printed; with content missing, the bar title has already changed but
                            // the WebView keeps its old page.
                            JSONObject jsonObject=new JSONObject(dataBean.getData().toString());
                            setBarTitle(jsonObject.getString("title")+"");
                            String content=jsonObject.getString("content");
                            webViewHelper.setContent(content);
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Requests the agreement with type 1; here the data is used directly as the HTML string, with
     * no JSON parsing.
     */
    public void loadAgreement() {
        request
                .param("type",1)
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void showBeanInfo(Bean bean, int reqCode) {
                        showDataInfo((DataBean<String>) bean, reqCode);
                    }

                    @Override
                    public void onResponse(Object response, int reqCode) {
                        showDataInfo((DataBean<String>) response, reqCode);
                    }

                    public void showDataInfo(DataBean<String> dataBean, int reqCode) {
                        super.showBeanInfo(dataBean, reqCode);
                        if (dataBean == null || dataBean.getData() == null)
                            return;
                        String content = dataBean.getData();
                        webViewHelper.setContent(content);
                    }
                });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_help_html;
    }
}
