package cn.prirarel.presenter.ui;

import java.util.List;

import cn.prirarel.presenter.SubItem;

/**
 * Called after a tap changes the checked tags; selected holds the checked items in order.
 */
public interface TagSelectListener {

    void onTagSelect(FlowTagLayout parent, List<SubItem> selected);
}
