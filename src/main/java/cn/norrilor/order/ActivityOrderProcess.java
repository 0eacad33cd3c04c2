/*
 * Shows the order process screen as a list of logistics entries. After the base setup it sets the
 * bar title and attaches a LogisticsAdapter, given a new empty list, to recyclerView with a
 * vertical layout. recyclerView is assigned by the matching view binding.
 */
package cn.norrilor.order;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.landerix.BeanLogistics;
import cn.norrilor.order.adapter.LogisticsAdapter;
import cn.yzgx.R;

import com.belrovel.base.BaseRefreshActivity;

import java.util.ArrayList;

public class ActivityOrderProcess extends BaseRefreshActivity {

  RecyclerView recyclerView;

  @Override
  public void onAfterCreate() {
    super.onAfterCreate();
    txtBarTitle.setText(R.string.process_title);
    ArrayList<BeanLogistics> beans = new ArrayList<>();
    LogisticsAdapter adapter = new LogisticsAdapter(this);
    adapter.setData(beans);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(adapter);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_order_process;
  }

}
