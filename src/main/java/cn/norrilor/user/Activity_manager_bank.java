/*
 * Lists the member's bank cards and lets the user pick one or add a new one. onAfterCreate sets up
 * the list and pull-to-refresh, then triggers an automatic refresh. refresh fetches the whole card
 * list for the current uid and replaces the adapter items. Tapping a card returns it to the
 * calling screen and closes this one. The title-bar button opens the add screen with request code
 * 13, and a reply with result code 15 reloads the list. The isLoadMore flag, set by the refresh
 * listeners, decides how the end of a request is reported to the base class.
 */
package cn.norrilor.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import cn.rallazo.BankAdapter;
import cn.cyladex.lija.model.M_bank;
import cn.yzgx.R;

import com.app.MyApplication;
import com.net.beanbase.ListBean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belrovel.base.BaseRefreshActivity;
import com.belrovel.base.ClickableRecyclerAdapter;

public class Activity_manager_bank extends BaseRefreshActivity {
	/**
	 * isLoadMore records which gesture started the current request; hasMoreData is true when the
	 * last response held at least one card.
	 */
	private boolean  isLoadMore=false,hasMoreData=false;
	private BankAdapter bankAdapter;
	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	@Override
	public void onAfterCreate() {
		super.onAfterCreate();
		setBarTitle("银行卡");
		setBarRightText("添加");
		bankAdapter=new BankAdapter(this);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.addItemDecoration(new DividerItemDecoration(this,
				DividerItemDecoration.VERTICAL));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(bankAdapter);
		bankAdapter.setItemClickListener(new ClickableRecyclerAdapter.ItemClickListener() {
			
			@Override
			public void onItemClick(int position, Object item) {
				finishWithBank(position, (M_bank)item);
				
			}
			// returns the chosen card to the caller inside a bundle
			public void finishWithBank(int position,M_bank m_bank) {
				Intent intent = new Intent() ;
				Bundle bundle = new Bundle();
				bundle.putSerializable("KEY_bundle", m_bank);
				intent.putExtra("KEY_bundle", bundle);
				// The caller must check result code 14 and read the "KEY_bundle" bundle to get the
				// chosen M_bank back.
				setResult(14, intent);
				finish();
		}
		});
		refreshLayout.setEnablePureScrollMode(false);
		refreshLayout.setEnableRefresh(true);
		refreshLayout.setEnableAutoLoadMore(true);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				isLoadMore = false;
				refresh();				
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				isLoadMore = true;
				// Load-more sends the same unpaged request as a refresh, so the whole list is
				// fetched again and replaces the items rather than appending to them.
				refresh();	
			}
		});
		refreshLayout.autoRefresh();
	}

	@Override
	public void onBarRightTextClick(TextView txtRight) {
		super.onBarRightTextClick(txtRight);
		openAddBankCard();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==13&&resultCode==15){
			refresh();
		}
	}

	private void openAddBankCard(){
		Intent intent=new Intent(this, Activity_bank_addormodify.class);
		// This is the only place in this class that launches the add/modify screen, always with
		// KEY_id 0.
		intent.putExtra("KEY_id", 0);
		startActivityForResult(intent, 13);
	}


	public void refresh(){
		HttpClient2.builder()
				.url("member/bank_card")
				.addParam("uid", MyApplication.getUid())
				.build().execute(new BeanCallback<ListBean<M_bank>>() {
			@Override
			public void showBeanInfo(ListBean<M_bank> bean, int requestId) {
				super.showBeanInfo(bean, requestId);
				// A null bean or null data leaves both the current items and hasMoreData
				// unchanged.
				if(bean!=null&&bean.getData()!=null){
					hasMoreData=bean.getData().size()>0;
					bankAdapter.setItems(bean.getData());
				}
			}

			@Override
			public void onRequestEnd(int requestId) {
				super.onRequestEnd(requestId);
				// Ends the indicator for whichever gesture started this request, chosen by the
				// isLoadMore flag.
				if(isLoadMore) {
					onRefreshFinished(hasMoreData);
				}else{
					resetRefresh();
				}
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_recyclerview;
	}

}
