/*
 * Shows the children of one category in a three-column grid, titled with that category's name,
 * reading both from the local CategoryDao. The starting parent id comes from the newInstance
 * arguments; later ids arrive through showCategory, which the category screen calls when a
 * top-level entry is chosen. Tapping a child opens ActivityGoodsList with a Bundle naming the
 * type, parent and category. A category with no children instead posts CategoryBackEvent and opens
 * the goods list for that category directly.
 */
package cn.norrilor.categorygoods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.rallazo.CategoryAdapter;
import cn.cyladex.lija.model.M_categroy;
import cn.norrilor.goods.ActivityGoodsList;
import cn.welrolor.CategoryBackEvent;
import cn.yzgx.R;

import com.shop.dao.CategoryDao;
import com.belrovel.base.BaseRefreshFragment;
import com.belrovel.base.ClickableRecyclerAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class F_category_child extends BaseRefreshFragment {
    /**
     * Id of the category whose children are shown; 0 until set from the arguments or by
     * showCategory.
     */
    private int parentId = 0;
    private CategoryDao categoryDao;

    TextView txtTitle;
    RecyclerView recyclerView;

    private CategoryAdapter adapter;

    public static F_category_child newInstance(int parentId) {
        F_category_child fragment = new F_category_child();
        Bundle bundle = new Bundle();
        // Kept in the arguments so the id survives fragment recreation.
        bundle.putInt("parentId", parentId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.f_category_child;
    }

    @Override
    public void onViewInflated(View view) {
        super.onViewInflated(view);

        view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        txtTitle = (TextView) view.findViewById(R.id.txt_title);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // Without arguments parentId keeps its current value, 0 for a fresh instance.
        if (getArguments() != null)
            parentId = getArguments().getInt("parentId");

        categoryDao = new CategoryDao(mContext);

        // The DAO looks categories up by a string id, so the int is concatenated; for example 12
        // becomes "12".
        M_categroy current = categoryDao.findById(parentId + "");

        if (current != null) {
            txtTitle.setText(current.getName());
        }

        adapter = new CategoryAdapter(mContext);
        // Three cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(adapter);

        adapter.setItemClickListener(new ClickableRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                M_categroy category = (M_categroy) item;
                openGoodsList(position, category);
            }

            public void openGoodsList(int position, M_categroy category) {
                Intent intent = new Intent(getActivity(), ActivityGoodsList.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", ActivityGoodsList.TYPE_CATEGORY);
                // Both ids come from the tapped child, so the parent sent is the child's parent_id
                // rather than this fragment's parentId.
                bundle.putInt("parentId", category.getParent_id());
                bundle.putInt("categoryId", category.getId());
                intent.putExtra("KEY_bundle", bundle);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Called from F_category; needs onViewInflated to have run first, since categoryDao, txtTitle
     * and adapter are set there.
     */
    public void showCategory(int id) {
        this.parentId = id;
        M_categroy currentCate = categoryDao.findById(parentId + "");

        if (currentCate != null) {
            txtTitle.setText(currentCate.getName());
        }

        List<M_categroy> items = categoryDao.findByParentId(id);

        // Null or an empty list means the chosen category has no children.
        if (items != null && items.size() > 0) {
            //填充子分类
            adapter.setItems(items);
        } else {
            // F_category.categoryBack receives this and calls goBack on the top-level list.
            EventBus
                    .getDefault().post(new CategoryBackEvent());
            // The title falls back to the category stored under id "1".
            M_categroy cate = categoryDao.findById("1");
            if (cate != null) {
                txtTitle.setText(cate.getName());
            }

            Intent intent = new Intent(getActivity(), ActivityGoodsList.class);
            Bundle bundle = new Bundle();
            bundle.putInt("type", ActivityGoodsList.TYPE_CATEGORY);
            // Unlike a child tap, this bundle carries no parentId.
            bundle.putInt("categoryId", id);
            intent.putExtra("KEY_bundle", bundle);
            getActivity().startActivity(intent);
        }
    }
}
