/*
 * Runs the order confirmation screen: it takes the goods to buy from the launching intent, either
 * the selected cart rows or one serialized item bought directly, and shows them in a list. A
 * refresh loads the default address, the delivery methods and the payment types, and then the
 * member's balance and points. Picking an address requests freight, and updateTotal combines it
 * with the goods money and an optional checked coupon; points orders skip freight and show points
 * instead. Submitting checks the choices, posts the order and then requests payment data, which
 * either finishes straight to the order list or starts a payer that reports back through
 * onPayResult. onAfterCreate reads goodsAdapter and goodsCount, which handleIntent fills, so
 * handleIntent has to run first.
 */
package cn.norrilor.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.rallazo.CartGoodsAdapter;
import cn.landerix.BeanAddress;
import cn.landerix.BeanCartGoods;
import cn.landerix.BeanCoupon;
import cn.landerix.BeanDistribution;
import cn.landerix.BeanFreight;
import cn.landerix.BeanGoods;
import cn.landerix.BeanPayType;
import cn.landerix.BeanUser;
import cn.peldetra.CouponPopup;
import cn.norrilor.address.Activity_manager_address;
import cn.norrilor.cart.CouponManager;
import cn.norrilor.cart.FreightCalculator;
import cn.norrilor.cart.GoodsSpecHelper;
import cn.norrilor.order.adapter.DistributionAdapter;
import cn.norrilor.order.adapter.PayTypeAdapter;
import cn.yzgx.R;
import cn.push.pay.PayResultCallback;
import cn.push.pay.alipay.AlipayPayer;
import cn.yzgx.pay.wechat.PaymentJsonRequester;

import com.app.MyApplication;
import com.app.degexce.LogUtil;
import com.net.beanbase.DataBean;
import com.net.beanbase.ListBean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;
import com.net.okhttp.builder.RequestBuilder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.shop.dao.CartStore;
import com.belrovel.base.BaseRefreshActivity;
import com.belrovel.decoration.DividerDecoration;
import com.tools.ToastUtil;
import com.ui.circleview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityOrderOk extends BaseRefreshActivity
		implements CouponManager.OnCouponsChangedListener, PayResultCallback {

	/**
	 * Boolean key in the launch bundle: true takes the goods from the cart store, false reads one
	 * BeanGoods stored under "KEY_bundle" inside the same bundle.
	 */
	public static final String SHOP_CAR_KEY = "KEY_SHOP_CAR";

	@BindView(R.id.recyclerView) RecyclerView recyclerView;
	@BindView(R.id.recyclerView_freight) RecyclerView recyclerViewFreight;
	@BindView(R.id.recyclerView_pay) RecyclerView recyclerViewPay;
	@BindView(R.id.img_head) CircleImageView imgHead;
	@BindView(R.id.layout_coupon) LinearLayout layoutCoupon;
	@BindView(R.id.layout_order_addr) LinearLayout layoutOrderAddr;
	@BindView(R.id.txt_addr) TextView txtAddr;
	@BindView(R.id.txt_name) TextView txtName;
	@BindView(R.id.txt_goods_count) TextView txtGoodsCount;
	@BindView(R.id.txt_coupon) TextView txtCoupon;
	@BindView(R.id.txt_coupon_check) TextView txtCouponCheck;
	@BindView(R.id.txt_goods_freight) TextView txtGoodsFreight;
	@BindView(R.id.txt_coupon_price) TextView txtCouponPrice;
	@BindView(R.id.txt_refer_order) TextView txtReferOrder;
	@BindView(R.id.layout_freight) LinearLayout layoutFreight;
	@BindView(R.id.layout_coupon_price) LinearLayout layoutCouponPrice;
	@BindView(R.id.money_title) TextView moneyTitle;
	@BindView(R.id.txt_goods_money) TextView txtGoodsMoney;
	@BindView(R.id.txt_total_money) TextView txtTotalMoney;
	@BindView(R.id.txt_shipping_method) TextView txtShippingMethod;

	/**
	 * Besides choosing the source of the goods, this decides whether the checked cart rows are
	 * deleted after the order is created.
	 */
	private boolean fromCart = false;
	/**
	 * Set only on the direct-purchase path, from the item's area; it is sent as cid when loading
	 * addresses and passed to the address picker, and stays null for cart orders.
	 */
	private String area;

	/**
	 * 商品ID、数量、名称、GID，以逗号隔开
	 */
	private String goodsIds = "";
	/**
	 * These four strings are parallel lists, so position i in each refers to the same goods; for
	 * example, ids 12 and 30 with counts 2 and 1 give "12,30" and "2,1".
	 */
	private String goodsNums = "";
	private String goodsNames = "";
	private String goodsGids = "";
	/**
	 * 是否积分兑换
	 */
	private boolean isIntegral;
	/**
	 * 商品总数量
	 */
	int goodsCount;
	/**
	 * 需要的积分
	 */
	double integralTotal;
	/**
	 * 提交后返回的订单ID
	 */
	String orderId;

	@Override public int getLayoutId() {
		return R.layout.activity_order_ok;
	}

	@Override public int getBottomLayoutRes() {
		return R.layout.layout_order_account;
	}

	private CartGoodsAdapter goodsAdapter;
	private DistributionAdapter distributionAdapter;
	private PayTypeAdapter payTypeAdapter;
	/**
	 * 选择的地址
	 */
	private BeanAddress address;
	/**
	 * 优惠券
	 */
	BeanCoupon coupon;
	/**
	 * 选择的运送方式
	 */
	private BeanDistribution distribution;
	/**
	 * 选择的支付方式
	 */
	private BeanPayType payType;

	/**
	 * Created only for money orders, so it stays null in points mode and no coupons are offered
	 * there.
	 */
	CouponManager presenter;
	/**
	 * Points balance from loadMemberInfo; it is zero until that reply arrives, so a points order
	 * submitted earlier fails the points check.
	 */
	private double credit;
	/**
	 * 商品总价
	 */
	double goodsMoney;
	/**
	 * 运费
	 */
	double freight;

	/**
	 * 货币符号
	 */
	String currencySymbol;

	/**
	 * A null intent or a missing bundle closes the screen through back() before any goods state is
	 * built.
	 */
	@Override public void handleIntent(Intent intent) {
		super.handleIntent(intent);
		if (intent == null) {
			back();
		} else {
			currencySymbol = getResources().getString(R.string.rmb);
			Bundle bundle = intent.getBundleExtra("KEY_bundle");
			if (bundle == null) {
				back();
				return;
			}

			// 初始化商品ID、数量等变量。他们以逗号隔开。
			goodsIds = "";
			goodsNums = "";
			goodsNames = "";
			goodsGids = "";
			goodsAdapter = new CartGoodsAdapter(this);
			isIntegral = bundle.getBoolean("isIntegral", false);
			// Price mode 1 shows points and 0 shows money in the goods rows.
			goodsAdapter.setPriceMode(isIntegral ? 1 : 0);

			fromCart = bundle.getBoolean(ActivityOrderOk.SHOP_CAR_KEY, false);
			if (fromCart) {        // 购物车,进入该界面。
				List<BeanCartGoods> goodsList = CartStore.instance.getGoods(false);
				goodsMoney = 0;
				goodsCount = 0;
				if (goodsList.size() > 0) {
					for (BeanCartGoods goods : goodsList) {
						goodsIds += goods.getId() + ",";
						goodsNums += goods.getGoodsCount() + ",";
						goodsNames += goods.getGoodsname() + ",";
						goodsGids += goods.getGid() + ",";
						// Sums the rounded sale price times the count; for example, 9.99 x 2 plus
						// 5 x 1 gives 24.98. This path never sets integralTotal, so it stays 0.
						goodsMoney += GoodsSpecHelper.roundedSalePrice(goods) * goods.getGoodsCount();
						goodsCount += goods.getGoodsCount();
					}

					// 去掉最后的逗号
					if (goodsIds.endsWith(",")) {
						goodsIds = "" + goodsIds.substring(0, goodsIds.length() - 1);
					}
					if (goodsNums.endsWith(",")) {
						goodsNums = "" + goodsNums.substring(0, goodsNums.length() - 1);
					}
					if (goodsNames.endsWith(",")) {
						goodsNames = "" + goodsNames.substring(0, goodsNames.length() - 1);
					}
					if (goodsGids.endsWith(",")) {
						goodsGids = "" + goodsGids.substring(0, goodsGids.length() - 1);
					}
				}
				goodsAdapter.setDataList(goodsList);
			} else {        // 直接购买
				int count = bundle.getInt("count", 1);
				BeanGoods beanGoods = (BeanGoods) bundle.getSerializable("KEY_bundle");
				// Returning here leaves the adapter with no data and goodsCount unchanged.
				if (beanGoods == null) return;
				area = beanGoods.getArea();
				goodsCount = count;
				BeanCartGoods goods = new BeanCartGoods();
				goods.setBeanGoods(beanGoods);
				goods.setGoodsCount(count);
				goods.setSelect(true);

				List<BeanCartGoods> goodsList = new ArrayList<>();
				goodsList.add(goods);
				goodsIds = "" + goods.getId();
				goodsNums = "" + goods.getGoodsCount();
				goodsNames = "" + goods.getGoodsname();
				goodsGids = "" + goods.getGid();

				// Points needed equals points per unit times the count; for example, 100 x 3 =
				// 300.
				integralTotal = goods.getIntegral() * goods.getGoodsCount();
				goodsAdapter.setDataList(goodsList);
				goodsMoney = GoodsSpecHelper.roundedSalePrice(beanGoods) * count;
			}
		}
	}

	@Override public void onAfterCreate() {
		super.onAfterCreate();
		setBarTitle(getString(R.string.confirm_order));
		// The coupon toggle starts off; onCouponSelected turns it on when the first coupon
		// arrives.
		txtCouponCheck.setSelected(false);
		txtGoodsCount.setText(goodsCount + "个");
		// 初始化商品列表
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(goodsAdapter);

		if (!isIntegral) {
			// 优惠券
			presenter = new CouponManager(this, this);
			// The manager answers through onCouponsChanged, which this activity implements.
			presenter.onCartChanged(goodsAdapter.getDataList());
		}
		// 初始化配送列表
		distributionAdapter = new DistributionAdapter(this);
		distributionAdapter.setSelectable(true);
		// Tapping a row only stores the chosen method, which checkAndSubmit and createOrder read
		// later.
		distributionAdapter.setItemClickListener((DistributionAdapter.OnDistributionCheckListener) (pos, obj) -> onDistributionSelected(pos, obj));
		recyclerViewFreight.setLayoutManager(new LinearLayoutManager(this));
		recyclerViewFreight.addItemDecoration(new DividerDecoration(this));
		recyclerViewFreight.setAdapter(distributionAdapter);

		// 初始化支付方式列表
		payTypeAdapter = new PayTypeAdapter(this);
		payTypeAdapter.setSelectable(true);
		payTypeAdapter.setItemClickListener((PayTypeAdapter.OnPayCheckListener) (pos, obj) -> onPayTypeSelected(pos, obj));
		recyclerViewPay.setLayoutManager(new LinearLayoutManager(this));
		recyclerViewPay.addItemDecoration(new DividerDecoration(this));
		recyclerViewPay.setAdapter(payTypeAdapter);

		// 刷新
		refreshLayout.setEnablePureScrollMode(false);
		refreshLayout.setEnableRefresh(true);
		refreshLayout.setEnableLoadMore(false);
		refreshLayout.setOnRefreshListener(refresh -> loadAll(refresh));
		// Starts a refresh at once, which calls loadAll through the listener set above.
		refreshLayout.autoRefresh();

		// The first total has no freight; loadFreight replaces it once an address is known.
		if (isIntegral) {
			showIntegral();
		} else {
			txtGoodsMoney.setText(currencySymbol + GoodsSpecHelper.roundToCents(goodsMoney));
			updateTotal(goodsMoney);
		}
	}

	private void onDistributionSelected(int pos, BeanDistribution selected) {
		LogUtil.debug(TAG, "运费：" + selected);
		distribution = selected;
	}

	private void onPayTypeSelected(int pos, BeanPayType beanPayType) {
		LogUtil.debug(TAG, "支付：" + beanPayType);
		payType = beanPayType;
	}

	/**
	 * Fires three independent requests; the refresh argument is not used, and only the
	 * distribution request's onFinish ends the refresh animation.
	 */
	private void loadAll(RefreshLayout refresh) {
		loadAddress();
		loadDistribution();
		loadPayTypes();
	}

	/**
	 * Request code 2 matches the address picker started in onViewClicked; result 3 carries the
	 * chosen BeanAddress under "KEY_bundle", and showAddress then reloads freight or points.
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.debug(TAG, "requestCode:" + requestCode + "---resultCode:" + resultCode);
		if (requestCode == 2) {
			if (resultCode == 3 && data != null) {
				Bundle bundle = data.getBundleExtra("KEY_bundle");
				address = (BeanAddress) bundle.getSerializable("KEY_bundle");
				showAddress();
				LogUtil.debug(TAG, address.getAddress());
			}
		}
	}

	@OnClick({R.id.layout_order_addr, R.id.txt_refer_order, R.id.txt_coupon_check, R.id.txt_coupon}) public void onViewClicked(
			View view) {
		switch (view.getId()) {
			case R.id.txt_coupon:
				// A null popup means onCouponsChanged never received a non-empty list, so only a
				// message can be shown.
				if (couponDialog == null) {
					if (coupon == null) {
						ToastUtil.show(getString(R.string.no_use_coupon));
					} else {
						ToastUtil.show(getString(R.string.get_coupon));
					}
				} else if (couponDialog.size() == 1) {
					// 优惠券只有一张，就不出现弹窗了。
					ToastUtil.show(getString(R.string.only_use_one_coupon));
				} else if (couponDialog.size() > 1) {
					couponDialog.toggle(view);
				}
				break;
			case R.id.txt_coupon_check:
				// Flipping the toggle recomputes the total from the goods money plus the last
				// freight, because updateTotal applies the coupon only while the toggle is
				// selected.
				txtCouponCheck.setSelected(!txtCouponCheck.isSelected());
				updateTotal(FreightCalculator.add(goodsMoney, freight));
				break;
			case R.id.txt_refer_order:
				checkAndSubmit();
				break;
			case R.id.layout_order_addr:
				Intent intent = new Intent(this, Activity_manager_address.class);
				intent.putExtra("selectAddr", true);
				intent.putExtra("area", area);
				// Code 2 is what onActivityResult checks for.
				startActivityForResult(intent, 2);
				break;
		}
	}

	/**
	 * On success, when an order exists, pay is called in finishing mode, whose reply opens the
	 * order list; on failure the order list is opened directly. back() is called in both branches.
	 */
	@Override public void onPayResult(boolean success, int payType) {
		if (success) {
			if (orderId != null) {
				pay(orderId, false);
			}
			back();
		} else {
			goToOrderList();
			back();
		}
	}

	/**
	 * 加载运费
	 */
	private void loadFreight() {
		// Reads address.getProvince(), so it runs only from showAddress, after the null check
		// there.
		HttpClient2.newFormRequest()
				.url("app/get_freight")
				.addParam("goodsid", goodsIds)
				.addParam("num", goodsNums)
				.addParam("pid", address.getProvince())
				.addParam("gid", goodsGids)
				.build().execute(new BeanCallback<BeanFreight>() {

			public void showBeanInfo(BeanFreight bean, int status) {
				super.showBeanInfo(bean, status);
				if (bean == null) return;
				// 运费
				freight = bean.getData();
				// A freight of 0 hides the freight row.
				layoutFreight.setVisibility(freight == 0 ? View.GONE : View.VISIBLE);
				txtGoodsFreight.setText(currencySymbol + freight);
				// 计算合计金额
				double totalMoney = FreightCalculator.add(goodsMoney, freight);
				updateTotal(totalMoney);
			}
		});
	}

	/**
	 * @param totalMoney 带运费、没有计算优惠券的总额。
	 */
	private void updateTotal(double totalMoney) {
		// The coupon is subtracted only when one exists and the toggle is selected; for example,
		// 30.00 with a coupon of 5 shows 25.0.
		double showMoney = GoodsSpecHelper.roundToCents(totalMoney);
		if (coupon != null && txtCouponCheck.isSelected()) {        // 选择了优惠券
			txtCouponPrice.setText("-" + currencySymbol + coupon.getMoney());
			showMoney = GoodsSpecHelper.roundToCents(
					FreightCalculator.subtract(totalMoney, coupon.getMoney().doubleValue()));
			layoutCouponPrice.setVisibility(View.VISIBLE);
		} else {
			layoutCouponPrice.setVisibility(View.GONE);
		}
		txtTotalMoney.setText(currencySymbol + showMoney);
	}

	/**
	 * Checks run in order and the first one that fails shows its message and stops the order.
	 */
	private void checkAndSubmit() {
		if (this.address == null) {
			ToastUtil.show(getString(R.string.error_address));
			return;
		}
		if (this.distribution == null) {
			ToastUtil.show(getString(R.string.error_freight));
			return;
		}
		if (this.payType == null) {
			ToastUtil.show(getString(R.string.error_pay_method));
			return;
		}
		// Applies only to points orders; for example, 300 needed against a balance of 250 is
		// rejected.
		if (isIntegral && integralTotal > this.credit) {
			ToastUtil.show(getString(R.string.error_integral));
			return;
		}
		// 提交订单。
		createOrder();
	}

	// <editor-fold defaultstate="collapsed" desc="收货地址">
	/**
	 * 显示地址。
	 */
	private void showAddress() {
		if (this.address == null) return;
		// Tab characters separate the name from the phone number on one line.
		txtName.setText(address.getAccept_name() + "\t\t\t" + address.getMobile());
		txtAddr.setText(address.getAddress());
		// Points orders have no freight, so the points labels are shown instead.
		if (isIntegral) {
			showIntegral();
		} else {
			loadFreight();
		}
	}

	/**
	 * Replaces the money labels with the points needed; total and subtotal both show
	 * integralTotal.
	 */
	private void showIntegral() {
		txtGoodsMoney.setText("" + integralTotal);
		moneyTitle.setText(R.string.need_integral);
		txtTotalMoney.setText(String.format(getString(R.string.integral), "" + integralTotal));
	}

	/**
	 * 获取地址
	 */
	private void loadAddress() {
		// Takes the first address with defaultX == 1, or failing that the first with delivery ==
		// 1. address is cleared first, so a refresh drops an earlier choice, and if neither kind
		// exists it stays null and submitting is blocked.
		HttpClient2.newFormRequest()
				.url("app/address")
				.addParam("uid", MyApplication.getUid())
				.addParam("operation", 4)
				.addParam("cid", area)
				.build().execute(new BeanCallback<ListBean<BeanAddress>>() {

			public void showBeanInfo(ListBean<BeanAddress> bean, int status) {
				super.showBeanInfo(bean, status);
				if (bean != null && bean.getData() != null) {
					address = null;
					for (BeanAddress item : bean.getData()) {
						if (item.getDefaultX() == 1) {
							address = item;
							showAddress();
							return;
						}
					}
					if (address == null) {
						for (BeanAddress item : bean.getData()) {
							if (item.getDelivery() == 1) {
								address = item;
								showAddress();
								return;
							}
						}
					}
				}
			}
		});
	}
	// </editor-fold>

	/**
	 * 获取配送方式
	 */
	private void loadDistribution() {
		// The first method in the reply is preselected in both this field and the adapter, so an
		// order can be submitted without tapping a row.
		HttpClient2.newRequest().url("app/distribution_list")
				.build().execute(new BeanCallback<ListBean<BeanDistribution>>() {

			public void showBeanInfo(ListBean<BeanDistribution> bean, int status) {
				super.showBeanInfo(bean, status);
				if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
					distribution = bean.getData().get(0);
					distributionAdapter.setSelectedId(distribution.getId());
					distributionAdapter.setDataList(bean.getData());
				}
			}

			// This runs when the request finishes and ends the refresh for all three loads.
			@Override public void onFinish(int status) {
				super.onFinish(status);
				resetRefresh();
			}
		});
	}

	/**
	 * 加载支付方式
	 */
	private void loadPayTypes() {
		// type 1 asks for the payment methods of points orders and 0 for money orders; the first
		// method is preselected.
		HttpClient2.newRequest()
				.url("app/payment")
				.addQuery("type", isIntegral ? 1 : 0)
				.build()
				.execute(new BeanCallback<ListBean<BeanPayType>>() {

					public void showBeanInfo(ListBean<BeanPayType> bean, int status) {
						super.showBeanInfo(bean, status);
						if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
							payType = bean.getData().get(0);
							payTypeAdapter.setSelectedId(payType.getId());
							payTypeAdapter.setDataList(bean.getData());
							// 加载会员信息，有余额、积分支付方式
							loadMemberInfo();
						}
					}
				});
	}

	/**
	 * 加载会员信息，获取会员金额和积分
	 */
	public void loadMemberInfo() {
		// Fills the balance and points labels of the payment list and stores the points in credit
		// for checkAndSubmit.
		HttpClient2.newFormRequest()
				.url("member/member").addParam("uid", MyApplication.getUid())
				.build()
				.execute(new BeanCallback<DataBean<BeanUser>>() {

					public void showBeanInfo(DataBean<BeanUser> bean, int status) {
						super.showBeanInfo(bean, status);
						if (bean != null && bean.getData() != null) {
							BeanUser info = bean.getData();
							payTypeAdapter.setBalance(info.getMoney());
							payTypeAdapter.setPoints("" + info.getCredit());
							// 积分
							credit = info.getCredit();
						}
					}
				});
	}

	/**
	 * 提交订单。
	 */
	private void createOrder() {
		// Relies on checkAndSubmit having ensured that address, distribution and payType are not
		// null.
		RequestBuilder builder = HttpClient2.newFormRequest().url("app/createorder");
		builder.addParam("uid", MyApplication.getUid());
		// 配送方式
		builder.addParam("dis_type", distribution.getId());
		// 支付方式
		builder.addParam("pay_type", payType.getId());
		// 商品ID
		builder.addParam("goodsid", goodsIds);
		// 数量
		builder.addParam("num", goodsNums);
		builder.addParam("goodsname", goodsNames);
		// 商品GID
		builder.addParam("gid", goodsGids);
		// 地址
		builder.addParam("username", address.getAccept_name());
		builder.addParam("phone", address.getMobile());
		builder.addParam("address", address.getAddress());
		builder.addParam("pid", address.getProvince());
		builder.addParam("sid", address.getCity());
		// Uses the same condition as updateTotal, so the coupon id is sent exactly when the shown
		// total includes its discount.
		if (coupon != null && txtCouponCheck.isSelected()) {
			builder.addParam("lid", coupon.getId());
		}
		builder.build().execute(new BeanCallback<DataBean<String>>(true) {

			public void showBeanInfo(DataBean<String> bean, int status) {
				super.showBeanInfo(bean, status);
				// The ordered (selected) rows leave the cart as soon as the order exists, before
				// payment.
				if (bean != null && bean.getStatus() == 1) {
					// 清除购物车
					if (fromCart) {
						CartStore.instance.deleteChecked(true);
					}
					orderId = bean.getData();
					LogUtil.debug(TAG, "payMethod:" + payType + "---提交订单：" + orderId);
					// Ids 6 and 8 go straight to finishing mode without starting a payer; other
					// ids request payment data to start one.
					if (payType.getId() == 6 || payType.getId() == 8) {
						pay(orderId, false);
					} else {
						pay(orderId, true);
					}
				}
			}
		});
	}

	/**
	 * 请求订单的支付信息。
	 *
	 * @param orderId 订单的ID
	 * @param startPayment true:支付，false结束订单。
	 */
	private void pay(String orderId, final boolean startPayment) {
		// startPayment selects the branch in handlePayResult and, inverted, is passed to the
		// callback constructor.
		HttpClient2.newRequest().url("app/pay")
				.addQuery("order_id", orderId)
				.build()
				.execute(new BeanCallback<DataBean>(!startPayment) {

					public void showBeanInfo(DataBean bean, int status) {
						super.showBeanInfo(bean, status);
						handlePayResult(bean, startPayment);
					}
				});
	}

	/**
	 * @param bean 要支付的信息。
	 * @param startPayment true:支付，false结束订单。
	 */
	private void handlePayResult(DataBean bean, boolean startPayment) {
		try {
			// Finishing mode ignores the reply: it sets the shared CouponManager.needsReload flag,
			// closes this screen and opens the order list.
			if (!startPayment) {
				CouponManager.needsReload = true;
				back();
				goToOrderList();
				return;
			}
			// A missing reply or any status other than 1 stops here without starting a payer.
			if (bean == null || bean.getStatus() != 1) return;
			// 清除购物车
			if (fromCart) {
				CartStore.instance.deleteChecked(true);
			}
			String payInfo = bean.getData().toString();
			LogUtil.debug(TAG + "payMethod:" + payType.getC_name() + "---支付：", payInfo);
			// Id 1 passes the raw string to AlipayPayer and id 7 parses it as JSON for
			// PaymentJsonRequester; both report to onPayResult, and any other id does nothing.
			switch (payType.getId()) {
				case 1:
					new AlipayPayer(this).pay(payType.getId(), payInfo, this);
					break;
				case 7:
					// Throws JSONException if the payment data is not a JSON object; the catch
					// below only prints it.
					JSONObject wxJson = new JSONObject(payInfo);
					new PaymentJsonRequester(this).pay(payType.getId(), wxJson, this);
					break;
				default:
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the order list, sets result code 200 for the caller and closes this screen.
	 */
	private void goToOrderList() {
		Intent intent = new Intent(ActivityOrderOk.this, Activity_list_order.class);
		startActivity(intent);
		setResult(200);
		back();
	}

	// <editor-fold defaultstate="collapsed" desc="Coupon">
	private CouponPopup couponDialog;

	/**
	 * Stores the coupon, shows its title, turns the toggle on and recomputes the total from goods
	 * money plus current freight.
	 */
	private void onCouponSelected(BeanCoupon selected) {
		this.coupon = selected;
		txtCouponCheck.setText(coupon.getTitle());
		txtCouponCheck.setSelected(true);
		updateTotal(FreightCalculator.add(goodsMoney, freight));
	}

	/**
	 * The first coupon is applied automatically; the popup lets the user switch to another when
	 * more than one exists. An empty list hides the coupon row.
	 */
	@Override public void onCouponsChanged(List<BeanCoupon> coupons) {
		if (coupons.size() > 0) {
			layoutCoupon.setVisibility(View.VISIBLE);
			onCouponSelected(coupons.get(0));
			couponDialog = new CouponPopup(this, coupons);
			couponDialog.setSelectListener((pos, obj) -> onCouponChosen(pos, obj));
		} else {
			layoutCoupon.setVisibility(View.GONE);
		}
	}

	/**
	 * The popup's position argument is not needed, since the coupon object is passed along
	 * directly.
	 */
	private void onCouponChosen(int pos, BeanCoupon obj) {
		onCouponSelected(obj);
	}

	// </editor-fold>
}
