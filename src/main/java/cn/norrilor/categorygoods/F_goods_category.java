/*
 * Lists the top-level categories (parent id 0) vertically and reports taps to an
 * OnCategorySelectedListener, which is the host activity if it implements the interface, else the
 * parent fragment. The list is first filled from the local CategoryDao. loadCategories then
 * fetches app/good_type, replaces the stored categories with the response, refills the list and
 * selects its first entry so the child grid has something to show. goBack lets the parent reset
 * the selection to the first row.
 */
package cn.norrilor.categorygoods;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.rallazo.CategoryAdapter2;
import cn.landerix.BeanGoodsCate;
import cn.cyladex.lija.model.M_categroy;
import cn.norrilor.categorygoods.callback.OnCategorySelectedListener;
import cn.yzgx.R;

import com.shop.dao.CategoryDao;
import com.net.beanbase.ListBean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;
import com.belrovel.base.BaseRefreshFragment;
import com.belrovel.base.ClickableRecyclerAdapter;

import java.util.List;

public class F_goods_category extends BaseRefreshFragment {
    RecyclerView recyclerView;
    private CategoryDao categoryDao;
    private Context mContext;
    private CategoryAdapter2 adapter;
    private String TAG="F_goods_category";

    /**
     * Set in onAttach and not null after it returns, because onAttach throws when no listener is
     * found.
     */
    private OnCategorySelectedListener selectListener;

    public static F_goods_category newInstance() {
        return new F_goods_category();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is checked first, so an activity implementing the interface takes
        // precedence over the parent fragment.
        if (context instanceof OnCategorySelectedListener) {
            selectListener = (OnCategorySelectedListener) context;
        } else {//是fragment
            Fragment parent = getParentFragment();
            if (parent != null && parent instanceof OnCategorySelectedListener)
                selectListener = (OnCategorySelectedListener) parent;
            else
                throw new ClassCastException(getActivity().getClass().getCanonicalName() + " no implements OnSelectCategoryListener");
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.item_recyclerview;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=getContext();
        // Built in onCreate; onViewInflated and the load callback both read it.
        categoryDao = new CategoryDao(mContext);
    }
    @Override
    public void onViewInflated(View view) {
        super.onViewInflated(view);

        //RecylerView初始化
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        adapter = new CategoryAdapter2(getContext());
        // Shows whatever is already stored before the network request completes; an empty table
        // gives an empty list.
        adapter.setItems(categoryDao.findByParentId(0));
        recyclerView.setAdapter(adapter);

        adapter.setItemClickListener(new ClickableRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                selectCategory(position, (M_categroy) item);
            }

            public void selectCategory(int position, M_categroy cat) {
                // Only the id is passed; F_category forwards it to the child grid.
                selectListener.onCategorySelected(cat.getId());
            }
        });

        // Runs on every view inflation, so each recreation fetches again and reselects the first
        // category.
        loadCategories();
    }

    public void goBack(){
        // Null before the view is inflated, and the call is then skipped.
        if(adapter!=null){
            adapter.setSelectedPosition(0);
        }
    }

    public void loadCategories() {
        HttpClient2
                .request()
                .url("app/good_type")
                .build()
                .execute(new BeanCallback<ListBean<BeanGoodsCate>>() {
                    @Override
                    public void showBeanInfo(ListBean<BeanGoodsCate> bean, int code) {
                        super.showBeanInfo(bean, code);
                        // A null bean or null data leaves the stored table and the list as they
                        // were.
                        if (bean != null && bean.getData() != null) {//有分类数据
                            List<ContentValues> contentValues = new GoodsCateConverter().toContentValues(bean.getData());
                            // The stored categories are replaced by the converted rows, which
                            // carry parent_id so both this list and the child grid can query them.
                            categoryDao.replaceAll(contentValues);

                            // Re-read from the DAO rather than taken from the response, so only
                            // rows with parent_id 0 appear.
                            adapter.setItems(categoryDao.findByParentId(0));

                            if (adapter.getItems().size() > 0) {
                                // After each successful load the first top-level category is
                                // selected, which makes F_category show its children.
                                selectListener.onCategorySelected(adapter.getItems().get(0).getId());
                            }
                        }
                    }

                    @Override
                    public void onFinish(int code) {
                        super.onFinish(code);
                    }
                });
    }
}
