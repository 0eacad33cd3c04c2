/*
 * Turns fetched category beans into ContentValues rows for CategoryDao, one row per bean in list
 * order, using the columns _id, name, pic, parent_id and sort.
 */
package cn.norrilor.categorygoods;

import android.content.ContentValues;

import cn.landerix.BeanGoodsCate;

import java.util.ArrayList;
import java.util.List;

public class GoodsCateConverter {
    public List<ContentValues> toContentValues(List<BeanGoodsCate> cates) {
        List<ContentValues> contentValues = new ArrayList<>();
        for (int i = 0; i < cates.size(); i++) {
            BeanGoodsCate cate = cates.get(i);
            ContentValues cv = new ContentValues();
            cv.put("_id", cate.getId());
            cv.put("name", cate.getName());
            // When pic is null the row has no pic key at all, rather than a key holding null.
            if (cate.getPic() != null)
                cv.put("pic", cate.getPic());

            cv.put("parent_id", cate.getParent_id());
            cv.put("sort", cate.getSort());
            contentValues.add(cv);
        }
        return contentValues;
    }
}
