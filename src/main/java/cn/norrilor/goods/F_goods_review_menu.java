package cn.norrilor.goods;

import android.support.v4.app.Fragment;

/**
 * 商品详情评价页的底部菜单（详情页只声明了此字段）。
 */
public class F_goods_review_menu extends Fragment {
}
