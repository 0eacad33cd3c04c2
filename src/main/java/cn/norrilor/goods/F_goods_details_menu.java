/*
 * Bottom action bar of a goods detail screen: five buttons share one listener that switches on
 * view id, and buy and customer-service clicks reach the host activity's F_goods_detail_2
 * fragment, found by its class-name tag. The isIntegral argument hides the cart and home buttons,
 * relabels buy as Redeem and picks which F_goods_detail_2 method a buy click calls. The cart badge
 * count can be set before the view exists; it is stored in count and applied in initViews. The
 * service button logs in to the chat client when needed, opens the chat screen, then sends a goods
 * card.
 */
package cn.norrilor.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.landerix.BeanGoods;
import cn.norrilor.ActivityMain;
import cn.norrilor.login.ActivityLogin;
import cn.yzgx.R;

import com.app.MyApplication;
import com.app.PrefsStore;
import com.app.degexce.LogUtil;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.OrderInfo;
import com.tools.ToastUtil;

/**
 * 商品详情-菜单
 */
public class F_goods_details_menu extends Fragment {
    private String TAG = F_goods_details_menu.class.getSimpleName();

    private View view;

    /**
     * Last count passed to setGoodsCount, kept so initViews can show a value that was set before
     * the view was created.
     */
    int count = 0;      //购物车数量
    /**
     * Read from the arguments in onCreateView, so it is false until then and whenever no arguments
     * were set.
     */
    private boolean isIntegral;

    /**
     * Stores isIntegral in the arguments bundle, which Android keeps when it recreates the
     * fragment.
     */
    public static F_goods_details_menu newInstance(boolean isIntegral) {
        F_goods_details_menu fragment = new F_goods_details_menu();
        Bundle args = new Bundle();
        args.putBoolean("isIntegral", isIntegral);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_menu_goods, container, false);
        Bundle args = this.getArguments();
        if (args != null) {
            isIntegral = args.getBoolean("isIntegral", false);
        }
        // initViews needs isIntegral already read, because it hides buttons based on it.
        initViews();
        return view;
    }

    /**
     * 初始化控件
     */
    public void initViews() {
        LinearLayout layout_menu = (LinearLayout) view.findViewById(R.id.layout_menu);
        TextView menu_goods_store = (TextView) layout_menu.findViewById(R.id.menu_goods_store);
        LinearLayout menu_goods_car = (LinearLayout) layout_menu.findViewById(R.id.menu_goods_car);
        goodsCountView = (TextView) menu_goods_car.findViewById(R.id.txt_goods_count);
        LinearLayout menu_goods_index = (LinearLayout) layout_menu.findViewById(R.id.menu_goods_index);
        TextView menu_goods_buy = (TextView) layout_menu.findViewById(R.id.menu_goods_buy);
        // Point-redeem mode: no cart or home button, and the buy button reads Redeem.
        if(isIntegral){
            menu_goods_car.setVisibility(View.GONE);
            menu_goods_index.setVisibility(View.GONE);
            menu_goods_buy.setText(R.string.Redeem);
        }
        layout_menu.findViewById(R.id.menu_kefu).setOnClickListener(clickListener);
        menu_goods_store.setOnClickListener(clickListener);
        menu_goods_car.setOnClickListener(clickListener);
        menu_goods_index.setOnClickListener(clickListener);
        menu_goods_buy.setOnClickListener(clickListener);
        // Replays a count set before the badge existed; with the default 0 the badge starts
        // hidden.
        setGoodsCount(this.count);
    }

    /**
     * Stores the count before the null check, so a call before onCreateView is not lost;
     * setGoodsCount(3) shows the badge with text 3, while 0 or a negative count hides it though
     * the text is still updated.
     */
    public void setGoodsCount(int count) {
        this.count = count;
        if (this.goodsCountView == null) {
            return;
        }
        if (this.count > 0) {
            this.goodsCountView.setVisibility(View.VISIBLE);
        } else {
            this.goodsCountView.setVisibility(View.GONE);
        }
        this.goodsCountView.setText("" + count);
    }

    /**
     * Cart badge; null until initViews runs, which is why setGoodsCount checks it.
     */
    private TextView goodsCountView;
    /**
     * One listener for all five buttons; onMenuClick tells them apart by view id.
     */
    private View.OnClickListener clickListener = view -> onMenuClick(view);

    private void onMenuClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.menu_kefu:
                connectKefu();
                break;
            case R.id.menu_goods_store:
                LogUtil.log(TAG, "menu_goods_store");
                break;
            case R.id.menu_goods_car:       //购物车
                // Without the stored login flag the user goes to the login screen; otherwise
                // ActivityMain opens at position 2.
                if (!PrefsStore.getBoolean("KEY_is_login",false)) {
                    Intent intent = new Intent(getActivity(), ActivityLogin.class);
                    startActivity(intent);
                } else {            //已登录
                    Intent intent = new Intent(getActivity(), ActivityMain.class);
                    intent.putExtra("KEY_position", 2);
                    startActivity(intent);
                }
                break;
            case R.id.menu_goods_index:
                LogUtil.log(TAG, "menu_goods_attention");
                // Opens ActivityMain at position 0 and finishes the current activity, so the
                // detail screen does not stay on the back stack.
                Intent intent = new Intent(getContext(), ActivityMain.class);
                intent.putExtra("KEY_position", 0);
                startActivity(intent);
                getActivity().finish();
                break;
            case R.id.menu_goods_buy:
                LogUtil.log(TAG, "menu_goods_buy");
                onBuyClick();
                break;
        }
    }

    /**
     * 联系客服
     */
    private void connectKefu() {
        // Registers the current uid with the chat client; all three callbacks are empty, so the
        // outcome of this call has no effect here.
        ChatClient.getInstance().register(MyApplication.getUid(), "CHAT_PASSWORD_PLACEHOLDER", new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });
        // After an earlier login the chat opens at once; otherwise login runs first, only its
        // success opens the chat, and a failure shows a retry toast.
        if (ChatClient.getInstance().isLoggedInBefore()) {
            openKefuChat();
        } else {
            ChatClient.getInstance().login(MyApplication.getUid(), "CHAT_PASSWORD_PLACEHOLDER", new Callback() {
                @Override
                public void onSuccess() {
                    openKefuChat();
                }

                @Override
                public void onError(int i, String s) {
                    ToastUtil.show("联系客服失败，请重新尝试");
                }

                @Override
                public void onProgress(int i, String s) {
                }
            });
        }
    }

    /**
     * 打开客服聊天页
     */
    private void openKefuChat() {
        // The same service number is the recipient in getGoodsInfoForKefu, so the goods card
        // reaches the conversation opened here.
        String imName = "KEFU_IM_NUMBER_PLACEHOLDER";
        // Visitor name and nickname come from the stored user name; with none stored they are just
        // visitor_ and nick_.
        String userId = PrefsStore.getString("User_name", "");
        Intent intent = new IntentBuilder(getActivity())
                .setServiceIMNumber(imName)
                .setTitleName("在线客服")
                .setVisitorInfo(ContentFactory.createVisitorInfo(null).name("visitor_" + userId).nickName("nick_" + userId))
                .build();
        startActivity(intent);      //启动会话界面
        // Runs after the chat screen is started and sends the goods card into that conversation.
        getGoodsInfoForKefu();      //获取商品信息并发送给客服
    }

    /**
     * 获取商品信息并发送给客服
     */
    private void getGoodsInfoForKefu() {
        // Nothing is sent when no detail fragment is attached under its class-name tag.
        F_goods_detail_2 goodsDetail = (F_goods_detail_2) getActivity().getSupportFragmentManager().findFragmentByTag(F_goods_detail_2.class.getName());
        if (goodsDetail != null) {
            BeanGoods beanGoods = goodsDetail.getGoods();
            String title = beanGoods.getGoodsname();             //商品标题
            String orderTitle = beanGoods.getId();                //商品ID
            Double price = beanGoods.getSale_price();               //商品价格
            String imageUrl = beanGoods.getCover();         //商品图片地址
            String content = "商品信息已发送";
            // Builds the card: title and description are the goods name, orderTitle shows the id,
            // and the price gets a ￥ prefix, so a sale price of 12.5 reads ￥12.5.
            OrderInfo info = ContentFactory.createOrderInfo(null);
            info.title(title).orderTitle("商品ID:" + orderTitle);
            info.price("￥" + price).desc(title).imageUrl(imageUrl);
            // The text message carries the card as extra content; the send callbacks are empty, so
            // the user sees no report of success or failure.
            Message message = Message.createTxtSendMessage(content, "KEFU_IM_NUMBER_PLACEHOLDER");
            message.addContent(info);
            ChatClient.getInstance().chatManager().sendMessage(message, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int i, String s) {
                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
        }
    }


    /**
     * 购买点击事件
     */
    private void onBuyClick() {
        F_goods_detail_2 goodsDetail = (F_goods_detail_2) getActivity().getSupportFragmentManager().findFragmentByTag(F_goods_detail_2.class.getName());
        if (goodsDetail == null) {
            return;
        }
        // Redeem mode calls goToOrder(true) directly; normal mode calls checkAndShowSelector
        // instead.
        if(isIntegral){
            goodsDetail.goToOrder(true);
        }else
            goodsDetail.checkAndShowSelector();
    }
}
