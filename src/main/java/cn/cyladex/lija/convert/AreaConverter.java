/*
 * Turns each BeanArea in a ListBean into one ContentValues row with _id, name and parent_id,
 * keeping the list's order.
 */
package cn.cyladex.lija.convert;

import android.content.ContentValues;

import com.net.beanbase.ListBean;

import java.util.ArrayList;
import java.util.List;

import cn.landerix.BeanArea;

/**
 * 地区列表转为 AreaDao 的行（_id, name, parent_id）；没有数据时返回 null
 */
public class AreaConverter {
    public List<ContentValues> toContentValues(ListBean<BeanArea> list) {
        // A null list or null data gives null rather than an empty list, so callers must
        // null-check the result.
        if (list == null || list.getData() == null) return null;
        List<ContentValues> rows = new ArrayList<>();
        for (BeanArea area : list.getData()) {
            ContentValues cv = new ContentValues();
            cv.put("_id", area.getId());
            cv.put("name", area.getName());
            cv.put("parent_id", area.getParent_id());
            rows.add(cv);
        }
        return rows;
    }
}
