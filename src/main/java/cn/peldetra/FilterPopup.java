/*
 * Builds a full-screen product filter: three mutually exclusive check boxes choose a type code and
 * a VIP flag, and a list of groups (price order, subcategories from the local CategoryDao, brands
 * fetched over the network) chooses sort order, category and brand. The constructor seeds the
 * boxes and the fields type and vipSelected from its arguments, then populateGroups fills the
 * shared groups list shown by GoodsTypeAdapter. OK reads the groups by position plus the two
 * fields and sends them to FilterListener; Reset clears them all. Taps left of the panel close the
 * popup.
 */
package cn.peldetra;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.rallazo.GoodsTypeAdapter;
import cn.landerix.BeanGoodsBrand;
import cn.cyladex.lija.model.M_categroy;
import cn.cyladex.lija.model.TypeItem;
import cn.prirarel.presenter.SubItem;
import cn.yzgx.R;

import com.app.DensityUtils;
import com.shop.dao.CategoryDao;
import com.net.beanbase.Bean;
import com.net.beanbase.ListBean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;
import com.belrovel.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

public class FilterPopup extends PopupWindow {

    private View contentView;
    private FilterListener listener;
    private TextView txtRefer;
    private TextView resetButton;
    private RecyclerView recyclerView;
    private List<TypeItem> groups;
    private GoodsTypeAdapter groupAdapter;
    private CheckBox saleCheck;
    private CheckBox vipCheck;
    private CheckBox newsCheck;
    /**
     * Type code sent to the listener: 5 while the sale box was last checked, 1 for the news box, 0
     * otherwise.
     */
    private int type = 0;
    /**
     * The initial true is overwritten in every constructor branch below.
     */
    private boolean vipSelected = true;
    Resources resources;
    private Context mContext;
    /**
     * Parent id whose child categories fill the category group; the OK handler declares a local of
     * the same name for the chosen child id.
     */
    private int categoryId;

    public FilterPopup(Context context, int type, boolean isvip, boolean priceOrderAsc, int categoryId, int currentCategory, int curBrand, FilterListener listener) {
        super(context);
        mContext = context;
        resources = mContext.getResources();
        this.categoryId = categoryId;
        this.listener = listener;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.layout_pop_select, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        saleCheck = (CheckBox) contentView.findViewById(R.id.txt_sale);
        vipCheck = (CheckBox) contentView.findViewById(R.id.txt_vip);
        newsCheck = (CheckBox) contentView.findViewById(R.id.txt_news);
        // isvip wins over type: when it is true the VIP box is checked and type is forced to 0
        // whatever was passed. The boxes are set here before their listeners are attached below,
        // so these calls trigger no listener.
        if (isvip) {
            saleCheck.setChecked(false);
            vipCheck.setChecked(true);
            newsCheck.setChecked(false);
            vipSelected = true;
            this.type = 0;
        } else {
            // Only 5 and 1 have their own boxes; any other value, for example 3, leaves all boxes
            // clear and stores 0.
            switch (type) {
                case 5: {
                    saleCheck.setChecked(true);
                    vipCheck.setChecked(false);
                    newsCheck.setChecked(false);
                    vipSelected = false;
                    this.type = 5;
                    break;
                }
                case 1: {
                    saleCheck.setChecked(false);
                    vipCheck.setChecked(false);
                    newsCheck.setChecked(true);
                    vipSelected = false;
                    this.type = 1;
                    break;
                }
                default: {
                    saleCheck.setChecked(false);
                    vipCheck.setChecked(false);
                    newsCheck.setChecked(false);
                    vipSelected = false;
                    this.type = 0;
                    break;
                }
            }
        }

        recyclerView = (RecyclerView) contentView.findViewById(R.id.listview);
        txtRefer = (TextView) contentView.findViewById(R.id.txt_ok);
        resetButton = (TextView) contentView.findViewById(R.id.txt_reboot);
        groups = new ArrayList<>();
        saleCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Acts only on checking. Clearing the other two boxes fires their listeners with
                // false, which do nothing, so the boxes never bounce off each other; unchecking
                // this box leaves type and vipSelected as they were.
                if (isChecked) {
                    FilterPopup.this.type = 5;
                    vipSelected = false;
                    vipCheck.setChecked(false);
                    newsCheck.setChecked(false);
                }
            }
        });
        vipCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The VIP box clears type to 0, as isvip does in the constructor.
                    FilterPopup.this.vipSelected = true;
                    FilterPopup.this.type = 0;
                    saleCheck.setChecked(false);
                    newsCheck.setChecked(false);
                }
            }
        });
        newsCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    FilterPopup.this.type = 1;
                    vipSelected = false;
                    vipCheck.setChecked(false);
                    saleCheck.setChecked(false);
                }
            }
        });
        groupAdapter = new GoodsTypeAdapter(context);
        // groups is still empty here; populateGroups fills it at the end of the constructor and
        // the brand callback hands it to the adapter again once brands arrive.
        groupAdapter.setItems(groups);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new DividerDecoration(mContext));
        recyclerView.setAdapter(groupAdapter);

        txtRefer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isPriceAsc = false;
                // Groups are read by position: 0 price, 1 category, 2 brand. The brand group
                // exists only after the network reply, so pressing OK before then leaves brandId
                // at 0.
                if (groups.size() > 0)
                    isPriceAsc = groups.get(0).getSelected() == 0;
                int categoryId = 0;
                if (groups.size() > 1) {
                    int selected = groups.get(1).getSelected();
                    // A selection of -1 (nothing chosen, as after Reset) leaves the id at 0;
                    // otherwise the index picks the SubItem whose id is sent, so selected 2 sends
                    // the third subcategory's id.
                    if (selected != -1)
                        categoryId = groups.get(1).getSubItems().get(selected).getId();
                }
                int brandId = 0;
                if (groups.size() > 2) {
                    int selected = groups.get(2).getSelected();
                    if (selected != -1)
                        brandId = groups.get(2).getSubItems().get(selected).getId();
                }

                if (FilterPopup.this.listener != null) {
                    FilterPopup.this.listener.onFilterSelected(vipSelected, FilterPopup.this.type, isPriceAsc, categoryId, brandId);
                }
                dismiss();
            }
        });
        // Clears every group selection and the type checkboxes
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < groups.size(); i++) {
                    // Both the group index and each SubItem flag are cleared, because OK reads the
                    // index while each SubItem keeps its own select flag.
                    groups.get(i).setSelected(-1);
                    List<SubItem> items = groups.get(i).getSubItems();
                    for (int j = 0; j < items.size(); j++) {
                        items.get(j).setSelect(false);
                    }
                }
                groupAdapter.setItems(groups);
                FilterPopup.this.type = 0;
                // After reset vipSelected is false and type 0, the same state as the constructor's
                // default branch.
                vipSelected = false;
                // Setting false fires the box listeners with false, which change nothing, so the
                // values just set stay.
                saleCheck.setChecked(false);
                vipCheck.setChecked(false);
                newsCheck.setChecked(false);
            }
        });
        // Dismiss when tapping left of the popup content
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int left = contentView.findViewById(R.id.pop_layout).getLeft();
                int x = (int) event.getX();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (x < left) {
                        dismiss();
                    }
                }
                // Consumes every touch on the root view, whether or not it closed the popup.
                return true;
            }
        });
        populateGroups(priceOrderAsc, currentCategory, curBrand);
    }

    private void populateGroups(boolean priceOrderAsc, int currentCategory, int curBrand) {
        // Cleared first so the price group lands at index 0, the position the OK handler reads it
        // from.
        groups.clear();
        TypeItem group = new TypeItem();
        group.setTypeName(resources.getString(R.string.price));
        List<SubItem> items = new ArrayList<>();
        // Two SubItems, descending first and ascending second; only the one matching priceOrderAsc
        // starts marked.
        items.add(new SubItem(!priceOrderAsc, resources.getString(R.string.price_desc)));
        items.add(new SubItem(priceOrderAsc, resources.getString(R.string.price_asc)));
        group.setSubItems(items);
        // The group records the preselected index too, as OK reads it from there.
        group.setSelected(priceOrderAsc ? 1 : 0);
        groups.add(group);
        group = new TypeItem();
        group.setTypeName(resources.getString(R.string.category));
        items = new ArrayList<>();
        // Child categories of categoryId are read synchronously from the local store, so this
        // group is always at index 1 before the brand request is sent.
        List<M_categroy> result = new CategoryDao(mContext).findByParentId(categoryId);
        for (M_categroy m_categroy : result) {
            // The preselected index is items.size() taken before the add, so a match found as the
            // third child gets index 2; with no match the group's selection is left as the
            // TypeItem default.
            if (m_categroy.getId() == currentCategory) group.setSelected(items.size());
            items.add(new SubItem(m_categroy.getId() == currentCategory, m_categroy.getName(), m_categroy.getId()));
        }
        group.setSubItems(items);
        groups.add(group);
        // Brands are loaded asynchronously and appended as the third group
        HttpClient2.request().url("Shop/brand").build().execute(new BeanCallback() {
            @Override
            public void showBeanInfo(Bean bean, int actionId) {
                // Both callback entry points route to handleBrands, which casts the payload to a
                // brand list.
                handleBrands((ListBean<BeanGoodsBrand>) bean, actionId);
            }

            @Override
            public void onResult(Object result, int actionId) {
                handleBrands((ListBean<BeanGoodsBrand>) result, actionId);
            }

            void handleBrands(ListBean<BeanGoodsBrand> bean, int actionId) {
                // Runs the BeanCallback base handling first, then builds the group from
                // bean.getData().
                super.showBeanInfo(bean, actionId);
                TypeItem group = new TypeItem();
                group.setTypeName(resources.getString(R.string.brand));
                List<SubItem> items = new ArrayList<>();
                for (BeanGoodsBrand brand : bean.getData()) {
                    // Same preselection rule as categories: the index of the brand whose id equals
                    // curBrand.
                    if (brand.getId() == curBrand) group.setSelected(items.size());
                    items.add(new SubItem(brand.getId() == curBrand, brand.getName(), brand.getId()));
                }
                group.setSubItems(items);
                // Appended at the end, which is index 2 while only price and category come before
                // it.
                groups.add(group);
                groupAdapter.setItems(groups);
            }
        });
    }

    public void toggle(View anchor) {
        if (!isShowing()) {
            // Shown at the top of the anchor's window, shifted horizontally by 70 dp converted to
            // pixels.
            showAtLocation(anchor, Gravity.TOP, DensityUtils.dip2px(mContext, 70.0F), 0);
        } else {
            dismiss();
        }
    }

    public interface FilterListener {
        void onFilterSelected(boolean isvip, int type, boolean isPriceAsc, int categoryId, int brandId);
    }
}
