/*
 * Parameters tab: requests the goods record from app/goodsdetail by id, turns each element of its
 * attribute array into a key/value pair and shows the pairs as rows in a RecyclerView through
 * ParamsAdapter. The adapter is made in onCreate and attached to each new RecyclerView in
 * onCreateView, which also starts the request, so a recreated view shows the last list at once and
 * then replaces it when the reply arrives.
 */
package cn.norrilor.goods;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyladex.lija.model.KeyValueBean;
import cn.yzgx.R;

import com.net.beanbase.Bean;
import com.net.beanbase.DataBean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;
import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.base.SparseViewHolder;
import com.belrovel.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品参数
 */

public class F_goods_params_params_2 extends Fragment {
    private String TAG = F_goods_params_params_2.class.getSimpleName();

    private Context mContext;
    /**
     * Goods id from the arguments, sent as the id parameter.
     */
    private String goodsRecordId;

    private ParamsAdapter adapter;
    private RecyclerView recyclerView;

    public static F_goods_params_params_2 newInstance(String goodsRecordId) {
        F_goods_params_params_2 fragment = new F_goods_params_params_2();
        Bundle args = new Bundle();
        args.putString("goodsRecordId", goodsRecordId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        if (getArguments() != null) {
            goodsRecordId = getArguments().getString("goodsRecordId");
        }
        // Created here rather than in onCreateView, so its items outlive the view.
        adapter = new ParamsAdapter(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_goodsparams_params_2, container, false);
        recyclerView = view.findViewById(R.id.listview);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerDecoration(mContext));
        recyclerView.setAdapter(adapter);
        loadParams();
        return view;
    }

    /**
     * 获取商品参数
     */
    public void loadParams() {
        HttpClient2.getInstance().url("app/goodsdetail")
                .param("id", goodsRecordId)
                .build().enqueue(new BeanCallback() {
            @Override
            public void showBeanInfo(Bean bean, int state) {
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
                // Only status 1 replies are read; any other leaves the list as it was.
                if (dataBean.getStatus() == 1) {
                    Object objJson = dataBean.getData();
                    String dataStr = objJson.toString();
                    try {
                        JSONObject jobj = new JSONObject(dataStr);
                        JSONArray attributeArr = jobj.optJSONArray("attribute");
                        // A reply with no attribute array leaves the current rows in place.
                        if (attributeArr == null)
                            return;
                        // The list is built in full before setItems, so a JSONException from any
                        // element missing name or value leaves the adapter unchanged. Example:
                        // [{"name":"Color","value":"Red"}] gives one row, Color and Red.
                        List<KeyValueBean> data = new ArrayList<KeyValueBean>();
                        int length = attributeArr.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject obj = attributeArr.optJSONObject(i);
                            String key = obj.getString("name");
                            String value = obj.getString("value");
                            KeyValueBean bean = new KeyValueBean(key, value);
                            data.add(bean);
                        }
                        adapter.setItems(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Binds each KeyValueBean to the key and value text views of layout_item_params; item storage
     * comes from ClickableRecyclerAdapter.
     */
    public class ParamsAdapter extends ClickableRecyclerAdapter<KeyValueBean> {

        public ParamsAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindItem(SparseViewHolder holder, int position) {
            TextView txt_key = (TextView) holder.findView(R.id.txt_key);
            TextView txt_value = (TextView) holder.findView(R.id.txt_value);
            // position indexes the list last passed to setItems.
            KeyValueBean bean = getItems().get(position);
            txt_key.setText(bean.getKey());
            txt_value.setText(bean.getValue());
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_item_params;
        }
    }
}
