/*
 * Shows the signed-in user's team as a list, first sending users without the distribution flag to
 * a web page instead. onAfterCreate sets up the list and a pull-to-refresh, then starts the first
 * load through autoRefresh. loadTeam asks app/myteam for one page, and its callback either
 * replaces or extends the adapter's rows, depending on the request id. The page and hasMore fields
 * carry paging state between calls. TeamAdapter binds each member's avatar, sex icon, registration
 * time, phone and nickname.
 */
package cn.norrilor.user;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.landerix.BeanMyTeam;
import cn.landerix.net.ListBeanOrder;
import cn.norrilor.msg.html.ActivityHtml;
import cn.yzgx.R;

import com.app.MyApplication;
import com.app.PrefsStore;
import com.bumptech.glide.Glide;
import com.net.api.ApiConstants;
import com.net.callback.BeanCallback;
import com.net.beanbase.Bean;
import com.net.okhttp.HttpClient2;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belrovel.base.BaseRefreshActivity;
import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.base.SparseViewHolder;
import com.tools.DateTimeUtils;
import com.ui.circleview.CircleImageView;

public class ActivityMyTeam extends BaseRefreshActivity {
	RecyclerView recyclerView;
	private TeamAdapter teamAdapter;
	/**
	 * The next page number to request. It starts at 1, is reset to 1 by each pull-to-refresh, and
	 * is sent both as p and as the request id, so the callback's requestType tells the first page
	 * from later ones.
	 */
	private int  page             = 1;
	private boolean loadingMore     = false;
	/**
	 * Set from each non-null response: true when that page held at least ApiConstants.PAGE_SIZE
	 * rows.
	 */
	private boolean hasMore         = false;

	@Override
	public void onAfterCreate() {
		super.onAfterCreate();
		//不是分销商，那么跳转到加入分销商页去
		Intent intent = getIntent();
		if (intent != null){
			// A missing preference reads as 0, so users without the flag are redirected too. The
			// finish() and return skip all of the list setup below.
			if (PrefsStore.getInt("KEY_is_distribution", 0) == 0){
				Intent webIntent = new Intent(this, ActivityHtml.class);
				webIntent.putExtra("KEY_TYPE", 1);
				webIntent.putExtra("id", getString(R.string.become_distribution));
				startActivity(webIntent);
				finish();
				return;
			}
		}


		setBarTitle("我的团队");
		teamAdapter = new TeamAdapter(this);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(teamAdapter);
		refreshLayout.setEnablePureScrollMode(false);
		refreshLayout.setEnableRefresh(true);
		// Load-more is off, so only pulls and autoRefresh reach loadTeam.
		refreshLayout.setEnableLoadMore(false);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// Resetting page to 1 makes the request id 1, and the callback treats that id as a
				// replace rather than an append.
				page = 1;
				loadingMore = false;
				loadTeam();
			}
		});
		// Fires the refresh listener above, which does the first load.
		refreshLayout.autoRefresh();
	}


	public void loadTeam(){
	    /*获取我的团队列表
	      访问 -  uid(用户id)
	            p 进入页数
	      返回 - nickname 昵称
	            pic 头像
	            sex 性别
	            phone 手机号
	            reg_time 注册时间
	     */
		HttpClient2.newRequest().url("app/myteam").addParam("uid", MyApplication.getUid()).addParam("p", page).id(page).build().execute (new BeanCallback(){
			@Override
			public void showRawInfo(Object o, int requestType) {
				// The raw and bean delivery paths both cast and funnel into showTeamList.
				showTeamList((ListBeanOrder)o,requestType);
			}

			@Override
			public void showBeanInfo(final Bean bean, int requestType) {
				showTeamList((ListBeanOrder<BeanMyTeam>) bean,requestType);
			}

			public void showTeamList(ListBeanOrder<BeanMyTeam> listBeanOrder,int request) {
				// Base handling runs before the adapter is touched.
				super.showBeanInfo(listBeanOrder, request);
				if (listBeanOrder != null && listBeanOrder.getData() != null) {
					// Example: a full page of PAGE_SIZE rows sets hasMore and advances page. A
					// shorter page leaves page unchanged, so the next request asks for the same
					// page again.
					hasMore = listBeanOrder.getData().size() >= ApiConstants.PAGE_SIZE;

					if (request == 1) {
						teamAdapter.setItems(listBeanOrder.getData());
					}else {
						teamAdapter.addAll(listBeanOrder.getData());
					}
					if (hasMore)page++;
				}else {
					// A null body on the first page empties the list. On later pages, the rows
					// already shown are kept.
					if (page == 1){
						teamAdapter.clear();
					}
				}
			}

			@Override
			public void onRequestFinished(int requestType) {
				super.onRequestFinished(requestType);
				resetRefresh();
			}
		});
	}





	@Override
	public int getLayoutId() {
		return R.layout.item_recyclerview;
	}




	private class TeamAdapter extends ClickableRecyclerAdapter<BeanMyTeam>{
		TeamAdapter(Context context){
			super(context);
		}

		@Override
		public void onBindItem(SparseViewHolder holder, int position) {
			CircleImageView avatar = (CircleImageView) holder.findView(R.id.avatar);
			TextView nameTv = (TextView) holder.findView(R.id.name);
			ImageView img = (ImageView) holder.findView(R.id.img);
			TextView time = (TextView) holder.findView(R.id.time);
			TextView btn = (TextView) holder.findView(R.id.btn);
			TextView phone = (TextView) holder.findView(R.id.phone);

			// A null row returns early without touching the views, so a recycled holder keeps
			// whatever it last displayed.
			BeanMyTeam data = getItems().get(position);
			if (data == null)return;

			String pic = data.getPic();
			String sex = data.getSex();
			String nickname = data.getNickname();
			String phoneNumber = data.getPhone();
			long reg_time = data.getReg_time();

			// An empty or null pic skips Glide and leaves the avatar view as it was.
			if (!TextUtils.isEmpty(pic)){
				Glide.with(mContext).load(pic).into(avatar);
			}

			// Only the exact string 男 picks the boy icon. Null, empty or any other value gets the
			// girl icon.
			img.setImageResource(TextUtils.equals("男", sex) ? R.drawable.team_boy:R.drawable.team_girl);

			// reg_time is turned into its decimal string before DateTimeUtils.formatTime formats
			// it.
			time.setText(DateTimeUtils.formatTime(reg_time+""));

			phone.setText(phoneNumber);

			nameTv.setText(nickname);
		}

		@Override
		public int getLayoutId() {
			return R.layout.layout_tame_list;
		}
	}
}
