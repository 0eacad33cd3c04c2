/*
 * Lists one kind of message, chosen by the "type" extra, in a paged RecyclerView with
 * pull-to-refresh, load-more and an edit mode for batch mark-read and delete. The page,
 * isLoadingMore and hasMore fields are shared state: the refresh and load-more listeners set them,
 * refresh() sends page as p, and its callback uses isLoadingMore to choose between replacing and
 * appending and then advances page. Edit mode, toggled from the bar's right text, shows per-row
 * check images and the bottom bar, and batch actions send the checked rows' ids joined by commas.
 * Each row also has its own delete button, and the detail link, or for type 2 the whole row, opens
 * the notice in ActivityHtml.
 */
package cn.norrilor.msg;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.landerix.BeanNotic;
import cn.norrilor.msg.html.ActivityHtml;
import cn.yzgx.R;

import com.app.MyApplication;
import com.loading.LoadingHelper;
import com.net.callback.BeanCallback;
import com.net.beanbase.Bean;
import com.net.beanbase.ListBean;
import com.net.okhttp.HttpClient2;
import com.net.okhttp.builder.RequestBuilder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belrovel.base.BaseRefreshActivity;
import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.base.SparseViewHolder;
import com.belrovel.decoration.DividerDecoration;
import com.belrovel.view.SwipeMenuView;
import com.tools.DateTimeUtils;
import com.tools.ToastUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Request;

public class ActivityMsgList extends BaseRefreshActivity {

    private MsgAdapter msgAdapter;
    /**
     * Next page to request; 1 means the next response replaces the list. It is advanced after each
     * non-null response.
     */
    private int page = 1;
    /**
     * Whether the last non-null response held at least one item. It is handed to onRefreshFinished
     * after a load-more.
     */
    private boolean hasMore;
    /**
     * True while the pending request is a load-more, so its result is appended instead of
     * replacing the list.
     */
    public boolean isLoadingMore = false;
    private int type=1;//1交易通知  2 系统消息

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null) {
            // Defaults to 1 when the extra is absent, and a null intent also keeps the initial 1.
            type = intent.getIntExtra("type", 1);
        }
    }


    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        setBarTitle("交易通知");
        setBarRightText("编辑");
        // The bottom action bar stays hidden until edit mode is entered.
        bottomLayout.setVisibility(View.GONE);
        initView();
        refreshLayout.setEnablePureScrollMode(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh starts again from page 1 and clears isLoadingMore so the
                // response replaces the current items.
                page = 1;
                isLoadingMore = false;
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is left as the previous response advanced it, so this requests the
                // following page and appends it.
                isLoadingMore = true;
                refresh();
            }
        });
        // Fires the refresh listener above, which performs the first load.
        refreshLayout.autoRefresh();
    }


    @Override
    public void onBarRightTextClick(TextView txtBarRight) {
        super.onBarRightTextClick(txtBarRight);
        // The edit state lives in the tag of the right bar text. A null tag, as on the first tap,
        // counts as not editing, so the first tap enters edit mode and the next one leaves it.
        boolean isEdit = txtBarRight.getTag() == null ? false : (boolean) txtBarRight.getTag();
        setEditMode(!isEdit);
    }


    private void setEditMode(boolean isEdit) {
        setBarRightText(isEdit ? "完成" : "编辑");
        txtBarRight.setTag(isEdit);
        // setCheck clears every check both on entering and on leaving, so selections never survive
        // a mode change.
        msgAdapter.setCheck(isEdit);
        bottomLayout.setVisibility(isEdit?View.VISIBLE:View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recyclerview;
    }

    @Override
    public int getBottomLayoutRes() {
        return R.layout.activity_msg_list;
    }

    private void initView() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        TextView txtRead = findViewById(R.id.txt_read);
        TextView txtSelectAll = findViewById(R.id.txt_allselect);
        TextView txtDelete = findViewById(R.id.txt_delete);
        msgAdapter = new MsgAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        int padding = getResources().getDimensionPixelSize(R.dimen.pading);
        recyclerView.addItemDecoration(new DividerDecoration(this, padding));
        recyclerView.setAdapter(msgAdapter);

        txtRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markSelectedRead();
            }
        });
        txtSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles from the adapter's selectAll flag: one tap checks every loaded row, and
                // the next clears all checks.
                msgAdapter.setAllChecked(!msgAdapter.selectAll);
            }
        });
        txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelected();
            }
        });
    }


    /**
     * Type 1 queries app/notice by uid, and any other type queries app/sixin by uid with cid "7".
     * Both send the current page as p.
     */
    public void refresh() {
        RequestBuilder requestBuilder;
        if (type == 1) {
            requestBuilder = HttpClient2.getInstance().url("app/notice");
            requestBuilder.addParams("uid", MyApplication.getUid());
        } else {
            requestBuilder = HttpClient2.getInstance().url("app/sixin");
            requestBuilder.addParams("uid", MyApplication.getUid());
            requestBuilder.addParams("cid", "7");
        }
        requestBuilder.addParams("p", page)
                .build()
                .execute(new BeanCallback<ListBean<BeanNotic>>() {
                    @Override
                    public void onResponse(ListBean<BeanNotic> bean, int id) {
                        super.onResponse(bean, id);
                        if (bean != null && bean.getData() != null) {
                            // An empty page sets hasMore to false. A null bean or null data leaves
                            // both hasMore and page untouched.
                            hasMore = bean.getData().size() > 0;
                            if (isLoadingMore) {
                                msgAdapter.addAll(bean.getData());
                            } else {
                                msgAdapter.setItems(bean.getData());
                            }
                            // Example: pull-to-refresh sets page to 1, the response arrives and
                            // page becomes 2, so the next load-more sends p=2 and, on success,
                            // page becomes 3.
                            page++;
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // The finisher is chosen by the same isLoadingMore flag that chose between
                        // append and replace.
                        if (isLoadingMore) onRefreshFinished(hasMore);
                        else resetRefresh();
                    }
                });
    }


    public void deleteSelected() {
        // The adapter returns an empty string when nothing is checked, and the length check below
        // then shows a prompt without sending any request.
        String deleteIds = msgAdapter.getSelectedIds();
        if (deleteIds.length() < 1) {
            ToastUtil.show("请选择");
            return;
        }
        // Batch delete sends the comma-joined ids as id, while single delete in deleteMessage
        // sends one id as sid.
        HttpClient2.getInstance().url("app/del_sixin")
                .addParams("uid", MyApplication.getUid())
                .addParams("id", deleteIds)
                .build()
                .execute(new BeanCallback(true) {
                    @Override
                    public void onResponse(Bean bean, int id) {
                        super.onResponse(bean, id);
                        // Status 1 resets to page 1 so the reload replaces the list, and drops the
                        // checks, which are keyed by position. refresh() runs whatever the status.
                        if (bean.getStatus() == 1) {
                            page = 1;
                            isLoadingMore = false;
                            msgAdapter.setAllChecked(false);
                        }
                        refresh();
                    }
                });
    }

    /**
     * Deletes one message from its row's delete button. position is the adapter position captured
     * when the row was bound. On status 1 only that row is removed locally, with no reload; other
     * statuses leave the list as it is.
     */
    public void deleteMessage(final int position, String deleteId) {
        HttpClient2.getInstance().url("app/del_sixin")
                .addParams("uid", MyApplication.getUid())
                .addParams("sid", deleteId)
                .build()
                .execute(new BeanCallback(true) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The loading overlay opened here is closed in onAfter.
                        LoadingHelper.show(ActivityMsgList.this);
                    }

                    @Override
                    public void onResponse(Bean bean, int id) {
                        super.onResponse(bean, id);
                        if (bean.getStatus() == 1) {
                            msgAdapter.remove(position);
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        LoadingHelper.dismiss();
                    }
                });
    }

    public void markSelectedRead() {
        String readIds = msgAdapter.getSelectedIds();
        if (readIds.length() < 1) {
            ToastUtil.show("请选择");
            return;
        }

        HttpClient2.getInstance().url("app/see_state")
                .addParams("uid", MyApplication.getUid())
                .addParams("id", readIds)
                .build()
                .execute(new BeanCallback(true) {
                    @Override
                    public void onResponse(Bean bean, int id) {
                        super.onResponse(bean, id);
                        // On success, edit mode ends, which also clears the checks, and the list
                        // reloads from page 1. Any other status keeps the checks so the user can
                        // try again.
                        if (bean.getStatus() == 1) {
                            page = 1;
                            isLoadingMore = false;
                            setEditMode(false);
                            refresh();
                        }
                    }
                });
    }

    public void openNotice(BeanNotic item) {
        Intent intent = new Intent(this, ActivityHtml.class);
        // The whole item goes to ActivityHtml under "data", with KEY_TYPE set to 3.
        intent.putExtra("data", item);
        intent.putExtra("KEY_TYPE", 3);
        startActivity(intent);
    }

    private class MsgAdapter extends ClickableRecyclerAdapter<BeanNotic> {
        /**
         * Checked state keyed by adapter position, not by message id. Unchecking a row stores
         * false instead of removing its key, so readers must test the value.
         */
        private Map<Integer, Boolean> checkedMap = new HashMap<>();
        /**
         * Last value passed to setAllChecked, which the select-all button uses to decide the next
         * toggle.
         */
        private boolean selectAll;
        private boolean isCheck;
        /**
         * One formatter is reused for every row, and each bind calls setTime right before
         * getTimeText.
         */
        private DateTimeUtils timeFormatter = new DateTimeUtils();

        public MsgAdapter(Context context) {
            super(context);
        }

        public void setCheck(boolean isCheck) {
            this.isCheck = isCheck;
            checkedMap.clear();
            notifyDataSetChanged();
        }

        public void setAllChecked(boolean checked) {
            selectAll = checked;
            if (checked) {
                // Marks positions 0 to size-1 of the items loaded so far; with 3 items the map
                // becomes 0, 1 and 2 mapped to true. Rows appended later by load-more are not
                // checked.
                for (int i = 0; i < getItems().size(); i++) {
                    checkedMap.put(i, true);
                }
            } else {
                checkedMap.clear();
            }
            notifyDataSetChanged();
        }

        private String getSelectedIds() {
            String ids = "";
            // HashMap iteration is not in position order, so ids may come out in any order.
            // Entries holding false are skipped.
            Iterator<Map.Entry<Integer, Boolean>> it = checkedMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, Boolean> entry = it.next();
                if (entry.getValue())
                    ids += getItems().get(entry.getKey()).getId() + ",";
            }
            // Drops the trailing comma: checked ids 12 and 15 build "12,15," and become "12,15".
            // With nothing checked the result stays empty.
            if (ids.length() > 1)
                ids = ids.substring(0, ids.length() - 1);
            return ids;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_deal_notification;
        }

        @Override
        public void onBindItem(SparseViewHolder holder, final int position) {
            ImageView imgSelected = holder.getView(R.id.box_check);
            ImageView imgRead = holder.getView(R.id.img_isread);
            TextView txtTitle = holder.getView(R.id.txt_title);
            TextView txtDate = holder.getView(R.id.txt_time);
            TextView txtIntro = holder.getView(R.id.txt_content);
            TextView txtDetail = holder.getView(R.id.txt_detail);
            Button btnDelete = holder.getView(R.id.btnDelete);
            SwipeMenuView swipeMenu = (SwipeMenuView) holder.itemView;
            swipeMenu.setIosStyle(false).setLeftSwipe(true);

            imgSelected.setVisibility(isCheck ? View.VISIBLE : View.GONE);
            final BeanNotic item = getItems().get(position);
            txtTitle.setText(item.getTitle());
            // addtime is in seconds. Multiplying by 1000L makes the product a long in milliseconds
            // and keeps it from overflowing int.
            timeFormatter.setTime(item.getAddtime() * 1000L);
            txtDate.setText(timeFormatter.getTimeText());
            txtIntro.setText(item.getIntro());
            if (checkedMap.containsKey(position)) {
                imgSelected.setSelected(checkedMap.get(position));
            } else {
                imgSelected.setSelected(false);
            }

            // Listeners are set again on every bind because views are recycled, and each one
            // captures this bind's position and item.
            imgSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkedMap.containsKey(position)) {
                        // A row unchecked earlier holds false, so the toggle flips it, and a row
                        // never touched is added as checked. The full redraw also updates the
                        // other rows' check images.
                        checkedMap.put(position, !checkedMap.get(position));
                    } else {
                        checkedMap.put(position, true);
                    }
                    notifyDataSetChanged();
                }
            });

            // For type 2 the detail link and its divider line are hidden, because the whole row
            // opens the notice instead.
            txtDetail.setVisibility(type==2?View.GONE:View.VISIBLE);
            holder.getView(R.id.view_line).setVisibility(type==2?View.GONE:View.VISIBLE);

            // type不同，点击的区域不同：type 1 点详情链接
            txtDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openNotice(item);
                }
            });
            if (type == 2) {//系统通知 整个片区都可点击查看详情
                holder.getView(R.id.layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openNotice(item);
                    }
                });
            }

            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the bound position so that a successful delete removes this row.
                    deleteMessage(position, item.getId());
                }
            });
        }

    }
}
