/*
 * Hosts the two-pane category screen: a top-level category list and a child-category grid, both
 * added as child fragments, plus a search box and two buttons that return the host to tab 0. The
 * top-level list reports a tap through onCategorySelected, which forwards the id to the child
 * grid. If the grid does not exist yet, the id is parked in parentId and handed to newInstance
 * when the grid is created. A CategoryBackEvent on the default EventBus asks the top-level list to
 * reset its selection, so the fragment stays registered from onCreate to onDestroy.
 */
package cn.norrilor.categorygoods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norrilor.OnFragmentChangeListener;
import cn.norrilor.categorygoods.callback.OnCategorySelectedListener;
import cn.norrilor.goods.ActivityGoodsList;
import cn.welrolor.CategoryBackEvent;
import cn.yzgx.R;

import com.app.DensityUtils;
import com.app.degexce.LogUtil;
import com.shop.dao.SearchHistoryDao;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class F_category extends Fragment implements OnCategorySelectedListener {
    private ImageView backView;
    private EditText searchView;
    private TextView txtCancel;
    /**
     * Cast from the host activity in onAttach; used only by the cancel and back buttons to switch
     * to tab 0.
     */
    private OnFragmentChangeListener mainListener;
    private  F_goods_category goodsFragment;
    private  F_category_child childFragment;

    /**
     * Stays 0 unless a selection arrives before childFragment is set; it is read once, when the
     * child grid is first created.
     */
    private int parentId;//临时存放一级分类id
    String TAG = F_category.class.getSimpleName();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The cast fails when the host activity does not implement OnFragmentChangeListener;
            // the exception is rethrown, so attaching to such an activity crashes rather than
            // leaving mainListener null.
            mainListener = (OnFragmentChangeListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
            throw new ClassCastException(context.getPackageName() + " must implement OnMainFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so categoryBack keeps receiving events
        // for the whole fragment lifetime, including after onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_goods_category, container, false);
        backView = view.findViewById(R.id.back);
        searchView = view.findViewById(R.id.search);
        txtCancel=view.findViewById(R.id.cancel);
        //一级分类fragment（重建时沿用已恢复的，不再添加）
        goodsFragment = (F_goods_category) getChildFragmentManager().findFragmentByTag(F_goods_category.class.getSimpleName());
        // Looking up by tag first avoids adding a second copy after the child fragment manager
        // restores its fragments; the class simple name serves as the tag.
        if (goodsFragment == null) {
            goodsFragment = F_goods_category.newInstance();
            // Each add is also pushed on the child back stack under the same name as its tag.
            getChildFragmentManager().beginTransaction().add(R.id.layout_goods_category, goodsFragment, F_goods_category.class.getSimpleName()).addToBackStack(F_goods_category.class.getSimpleName()).commit();
        }

        //子分类fragment
        childFragment = (F_category_child) getChildFragmentManager().findFragmentByTag(F_category_child.class.getSimpleName());
        if (childFragment == null) {
            // parentId is 0 here unless onCategorySelected ran before this view was created.
            childFragment = F_category_child.newInstance(parentId);
            getChildFragmentManager().beginTransaction().add(R.id.layout_category_child, childFragment, F_category_child.class.getSimpleName()).addToBackStack(F_category_child.class.getSimpleName()).commit();
        }

        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts both the keyboard's search action and an Enter key; event can be null
                // for a plain editor action, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String key = v.getText().toString();
                    // The keyword is saved and the search launched without any emptiness check on
                    // the text.
                    SearchHistoryDao dao = new SearchHistoryDao(getContext());
                    dao.saveKeyword(key);
                    LogUtil.log(TAG, "搜索:" + v.getText() + "---");
                    Intent intent = new Intent(getContext(), ActivityGoodsList.class);
                    // Here KEY_bundle carries a plain String, whereas the child grid puts a Bundle
                    // under the same key.
                    intent.putExtra("KEY_bundle", key);
                    startActivity(intent);
                    DensityUtils.hideKeyboard(getContext(), v);
                    // Returning true consumes the action so the editor does not also run its
                    // default handling.
                    return true;
                }
                return false;
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel and back behave the same: both switch the host to tab 0.
                mainListener.onTabSelected(0);
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainListener.onTabSelected(0);
            }
        });
        return view;
    }

    @Override
    public void onCategorySelected(int id) {
        // Before onCreateView has run, the grid is null and the id is kept for newInstance;
        // afterwards it is shown at once.
        if (childFragment != null) {
            childFragment.showCategory(id);
        } else {
            parentId = id;
        }
    }

    @Subscribe
    public void categoryBack(CategoryBackEvent event) {
        // goodsFragment is null before the first onCreateView, and the event is then dropped.
        if (goodsFragment != null) {
            goodsFragment.goBack();
        }
    }
}
