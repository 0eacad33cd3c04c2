/*
 * Finds the goods variant that matches the user's specification choices. loadGoods indexes each
 * variant by its comma-joined specification string, and collects each spec key's distinct values
 * in first-seen order. buildSpecOptions turns those values into options and preselects the first
 * one. selectValue records later picks. findSelectedGoods joins the chosen values in spec-key
 * order and looks up the variant. Spec keys must be set before goods are loaded, because values
 * are collected only for variants whose part count matches. Static helpers round prices to cents
 * and display them.
 */
package cn.norrilor.cart;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import cn.landerix.BeanGoods;
import cn.prirarel.presenter.SubItem;
import cn.yzgx.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类说明：商品规格帮助类.
 */
public class GoodsSpecHelper {

    private String defaultName;
    private String defaultCover;

    private List<BeanGoods> goodsList;
    /**
     * Ordered spec names: position i matches the i-th comma-separated part of each variant's
     * specification string.
     */
    private List<String> specKeys = new ArrayList<>();

    /**
     * For each key, its distinct values in first-seen order. Neither map is cleared in loadGoods,
     * so values add up across loads.
     */
    Map<String, List<String>> valuesByKey = new HashMap<>();
    /**
     * Maps a full specification string to its variant; a later variant with the same string
     * replaces the earlier one.
     */
    Map<String, BeanGoods> goodsBySpec = new HashMap<>();

    /**
     * The current choice for each key, set to the first value by buildSpecOptions and changed by
     * selectValue.
     */
    Map<String, String> selectedValues = new HashMap<>();

    public String getDefaultName() {
        return defaultName;
    }

    public void setDefaultName(String defaultName) {
        this.defaultName = defaultName;
    }

    public String getDefaultCover() {
        return defaultCover;
    }

    public void setDefaultCover(String defaultCover) {
        this.defaultCover = defaultCover;
    }

    public void setSpecKeys(List<String> specKeys) {
        this.specKeys = specKeys;
    }

    public List<String> getSpecKeys() {
        return specKeys;
    }

    /**
     * A list whose first key is empty also counts as having no specs.
     */
    public boolean isSpecKeysEmpty() {
        return specKeys == null
                || specKeys.size() == 0
                || specKeys.get(0).length() == 0;
    }

    public void setGoods(List<BeanGoods> goods) {
        loadGoods(false, goods);
    }

    /**
     * 加载商品
     */
    public void loadGoods(boolean bSwapGid, List<BeanGoods> goods) {
        this.goodsList = goods;

        for (BeanGoods goodsItem : goods) {
            // With bSwapGid set, id and gid swap values before the variant is indexed.
            if (bSwapGid) {
                String tempGid = goodsItem.getId();
                goodsItem.setId(goodsItem.getGid() + "");
                goodsItem.setGid(tempGid);
            }
            if (TextUtils.isEmpty(goodsItem.getCover())) {
                // A missing cover or name falls back to the defaults, so those should be set
                // before loading.
                goodsItem.setCover(defaultCover + "");
            }
            if (TextUtils.isEmpty(goodsItem.getGoodsname())) {
                goodsItem.setGoodsname(defaultName + "");
            }
            goodsBySpec.put(goodsItem.getSpecifications(), goodsItem);
            String[] arrSpec = goodsItem.getSpecifications().split(",");
            // A variant whose part count differs from the number of keys is still indexed by its
            // full string, but it adds no option values. For example, with keys [color, size],
            // spec "red,L" adds red and L, while "red" adds nothing.
            if (arrSpec.length == specKeys.size()) {
                for (int i = 0; i < specKeys.size(); i++) {
                    String key = specKeys.get(i);
                    if (!valuesByKey.containsKey(key)) {
                        valuesByKey.put(key, new ArrayList<String>());
                    }
                    List<String> arrValue = valuesByKey.get(key);
                    if (!arrValue.contains(arrSpec[i])) {
                        arrValue.add(arrSpec[i]);
                    }
                }
            }
        }
    }

    /**
     * 创建规格选项
     */
    public List<SubItem> buildSpecOptions(String key) {
        List<SubItem> retList = new ArrayList<>();

        // 根据key, 获取相应的选项值.
        List<String> arrValue = valuesByKey.get(key);
        // arrValue is null for a key with no collected values, so the key passed in must be one
        // that a loaded variant supplied.
        for (int i = 0; i < arrValue.size(); i++) {
            SubItem item = new SubItem(i == 0, arrValue.get(i));
            // Only the first option starts selected, and it is also stored as the choice, so
            // findSelectedGoods works before any tap.
            if (i == 0) {
                selectedValues.put(key, arrValue.get(i));
            }
            item.key = key;
            retList.add(item);
        }
        return retList;
    }

    public void selectValue(String key, String value) {
        selectedValues.put(key, value);
    }

    /**
     * 根据已选规格查找商品
     */
    public BeanGoods findSelectedGoods() {
        if (specKeys != null && specKeys.size() != 0) {
            String spec = "";
            // 依次循环拼接, 是否选中.
            for (String key : specKeys) {
                // If any key has no choice, the first variant is returned instead of a partial
                // match.
                if (TextUtils.isEmpty(selectedValues.get(key))) {
                    return goodsList.get(0);
                }
                spec += selectedValues.get(key) + ",";
            }
            // The choices red and L build "red,L,", which is trimmed to "red,L" to match the index
            // key.
            if (spec.endsWith(",")) {
                spec = spec.substring(0, spec.length() - 1);
            }
            // A combination with no exact variant gives null.
            if (goodsBySpec.containsKey(spec)) {
                return goodsBySpec.get(spec);
            }
        } else if (goodsList.size() > 0) {
            // With no spec keys, the first variant stands for the goods; an empty list gives null.
            return goodsList.get(0);
        }
        return null;
    }

    /**
     * Rounds half up from the decimal form: 12.35 stays 12.35 and 12.345 becomes 12.35.
     */
    public static double roundToCents(double sum) {

        // BigDecimal.valueOf starts from the double's shortest decimal text, so 2.675 rounds to
        // 2.68. new BigDecimal(2.675) would give 2.67.
        return BigDecimal.valueOf(sum)
                .setScale(2, RoundingMode.HALF_UP)
                .doubleValue();
    }

    public static double roundedSalePrice(BeanGoods item) {
        return roundToCents(item.getSale_price());
    }


    /**
     * 设置价格
     */
    public static void showPrice(TextView txtPrice, BeanGoods goods) {
        // The text is "¥" followed by the double's default string form, so 12.5 shows as "¥12.5"
        // with no trailing zero.
        String text = "¥" + roundedSalePrice(goods);
        if (txtPrice != null) {
            SpannableString spanText = new SpannableString(text);
            // Spans start at index 1, so the ¥ sign keeps the view's own colour and weight; only
            // the digits turn red and bold.
            spanText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(txtPrice.getContext(), R.color.red)),
                    1,
                    text.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            //加粗
            spanText.setSpan(new StyleSpan(Typeface.BOLD),
                    1,
                    text.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            txtPrice.setText(spanText);
        }
    }


}
