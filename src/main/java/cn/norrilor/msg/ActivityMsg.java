/*
 * Shows a message hub with two rows, one for notices and one for system messages, each opening
 * ActivityMsgList with "type" 1 or 2. On creation it wires the rows and sends two one-item
 * requests, and the first result's title fills each row's second line. refresh() queries
 * app/allcount for the user and sets a count badge and the notice row's second line. All five view
 * fields are filled by ActivityMsg_ViewBinding and must be non-null before onAfterCreate runs
 * initView.
 */
package cn.norrilor.msg;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.landerix.BeanNotic;
import cn.landerix.net.BeanMyCount;
import cn.yzgx.R;

import com.app.MyApplication;
import com.net.callback.BeanCallback;
import com.net.beanbase.DataBean;
import com.net.beanbase.ListBean;
import com.net.okhttp.HttpClient2;
import com.belrovel.base.BaseRefreshActivity;

public class ActivityMsg extends BaseRefreshActivity {

    /**
     * Count badge: shown with the voucher number when it is above zero, hidden otherwise.
     */
    TextView mTxtCount;
    /**
     * Written by both loadNotice (latest title) and refresh (order count), so whichever response
     * arrives last decides the text.
     */
    TextView mTxtTitle2;
    RelativeLayout mLayoutMsg;
    TextView mTxtSysMsgTitle2;
    RelativeLayout mLayoutSysMsg;


    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        setBarTitle("消息");
        initView();
        loadNotice();
        loadSysNotice();
    }

    private void initView() {
        mLayoutMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityMsg.this, ActivityMsgList.class);
                // The list screen reads this extra in handleIntent, and 1 selects its app/notice
                // query.
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        mLayoutSysMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityMsg.this, ActivityMsgList.class);
                // In the list, 2 selects the app/sixin query, hides each row's detail link and
                // makes the whole row open the notice.
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches one notice (cid 7, limit 1) without a uid. A null, missing or empty list leaves
     * mTxtTitle2 unchanged; otherwise it shows the first item's title.
     */
    public void loadNotice() {
        HttpClient2.getInstance().url("app/notice")
                .addParams("cid", 7)
                .addParams("limit", 1)
                .build()
                .execute(new BeanCallback<ListBean<BeanNotic>>() {
                    @Override
                    public void onResponse(ListBean<BeanNotic> bean, int id) {
                        super.onResponse(bean, id);
                        if (bean != null && bean.getData() != null && bean.getData().size() != 0) {
                            mTxtTitle2.setText(bean.getData().get(0).getTitle());
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }
                });
    }

    /** The latest system message (app/sixin, limit 1) titles the system row. */
    public void loadSysNotice() {
        HttpClient2.getInstance().url("app/sixin")
                .addParams("uid", MyApplication.getUid())
                .addParams("cid", 7)
                .addParams("limit", 1)
                .build()
                .execute(new BeanCallback<ListBean<BeanNotic>>() {
                    @Override
                    public void onResponse(ListBean<BeanNotic> bean, int id) {
                        super.onResponse(bean, id);
                        if (bean != null && bean.getData() != null && bean.getData().size() != 0) {
                            mTxtSysMsgTitle2.setText(bean.getData().get(0).getTitle());
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg;
    }


    /**
     * Fetches per-user counters from app/allcount. A null bean changes nothing, and a null data
     * object hides the badge and leaves mTxtTitle2 as it is.
     */
    public void refresh() {
        HttpClient2.getInstance().url("app/allcount")
                .addParams("uid", MyApplication.getUid())
                .build()
                .execute(new BeanCallback<DataBean<BeanMyCount>>() {
                    @Override
                    public void onResponse(DataBean<BeanMyCount> bean, int id) {
                        super.onResponse(bean, id);
                        if (bean == null) return;
                        if (bean.getData() != null && bean.getData().getVoucher()>0) {
                            mTxtCount.setVisibility(View.VISIBLE);
                            // Concatenating with "" turns the number into text, because passing an
                            // int alone to setText would pick the resource-id overload.
                            mTxtCount.setText(""+bean.getData().getVoucher());
                        }else mTxtCount.setVisibility(View.GONE);
                        if (bean.getData()!=null) {
                            mTxtTitle2.setText(""+bean.getData().getOrder());
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }
                });
    }

}
