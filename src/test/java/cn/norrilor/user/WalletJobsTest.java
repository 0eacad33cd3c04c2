/*
 * Drives the wallet screens end to end against the local ApiServer, for a logged-in user whose
 * seeded balance is ¥500.00 and who has one bank card. Each test resets the app's database
 * singletons and the server, logs in through the real login screen, then builds each screen with
 * Robolectric and passes results between screens by hand. The helpers build on each other:
 * wallet() reaches ActivityMyWallet through the main screen's "my" tab, pickCard() returns a
 * chosen card to it, and askAmount() fills the amount dialog the wallet then shows. Server rows
 * are read back to prove what the app sent.
 */
package cn.norrilor.user;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyladex.lija.myui.MyInputEdit;
import cn.norrilor.ActivityMain;
import cn.peldetra.DF_del_bank;
import cn.yzgx.AppTestSupport;
import cn.yzgx.R;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;

import static cn.yzgx.AppTestSupport.await;
import static cn.yzgx.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 16: the wallet (balance and its log), withdrawing to a bank card, and managing bank cards. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * Reset by AppTestSupport.server() before each test; tests seed rows into it and read back
     * what the app wrote.
     */
    private ApiServer server;
    private Application app;

    @Before
    public void setUp() {
        // Runs before the server and the log-in, so the log-in writes into a database opened by
        // this test's application rather than one kept from an earlier test.
        AppTestSupport.freshDatabase();
        server = AppTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        // The started activities are drained afterwards because the helpers below take the next
        // started intent and must not pick up the one the log-in left.
        AppTestSupport.login("13800000001", "123456");
        while (shadowOf(app).getNextStartedActivity() != null) ;   // the log-in's start of the main screen
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    /** Opens the wallet the way a user does: "my" tab, balance. */
    private Activity wallet() {
        // KEY_position 3 opens the main screen on the "my" tab, where balance_txt is found.
        Intent intent = new Intent(app, ActivityMain.class).putExtra("KEY_position", 3);
        Activity main = Robolectric.buildActivity(ActivityMain.class, intent).setup().get();
        main.findViewById(R.id.balance_txt).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        // The click can start other activities too; those are skipped until the wallet's intent
        // turns up, and a null means it was never started, which the assert reports.
        while (started != null && !started.getComponent().getClassName().equals(ActivityMyWallet.class.getName()))
            started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        Activity w = Robolectric.buildActivity(ActivityMyWallet.class, started).setup().get();
        // The balance comes from the server, and ¥500.00 is the seeded user's balance, so every
        // test starts from that figure.
        await(() -> text(w.findViewById(R.id.txt_balance)).equals("¥500.00"));
        return w;
    }

    /**
     * Depth-first search that returns the first view of the given type in v's tree, v itself
     * included, or null when there is none.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup)
            for (int n = 0; n < ((ViewGroup) v).getChildCount(); n++) {
                View r = find(((ViewGroup) v).getChildAt(n), type);
                if (r != null) return r;
            }
        return null;
    }

    /** Picks the card at row in the card list the wallet opens, and gives it back to the wallet. */
    private void pickCard(Activity wallet, int row) {
        // The wallet's top-right action starts the card list; Robolectric only records that
        // intent, so the list is built here from it.
        wallet.findViewById(R.id.txt_user_right).performClick();
        Intent started = shadowOf(wallet).getNextStartedActivity();
        assertEquals(Activity_manager_bank.class.getName(), started.getComponent().getClassName());
        Activity banks = Robolectric.buildActivity(Activity_manager_bank.class, started).setup().get();
        // Waits for more than row rows, so row 0 needs at least one loaded card.
        await(() -> list(banks).getAdapter().getItemCount() > row);
        AppTestSupport.clickRow(list(banks), row);
        // Picking a row finishes the card list with a result; receiveResult hands it to the wallet
        // as the system would, and the wallet then shows its amount dialog.
        assertTrue(banks.isFinishing());
        shadowOf(wallet).receiveResult(started, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
    }

    private static AlertDialog askAmount(String money) {
        // Takes whichever dialog opened last, so it must follow pickCard directly.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) find(d.getWindow().getDecorView(), EditText.class)).setText(money);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The short settle lets the wallet check the amount and, when it is valid, send its
        // request before the caller looks for a toast or a new dialog.
        settle(100);
        return d;
    }

    @Test
    public void walletFromMy_showsBalanceAndPagedLog() {
        // Seeds 24 spending rows, ids 10 to 33, with rising updatetime; with the seed's own
        // recharge the user has 25 log rows.
        for (int n = 0; n < 24; n++)
            server.rows("moneylog").add(new JSONObject().fluentPut("id", 10 + n).fluentPut("uid", 1).fluentPut("money", "-1.00")
                    .fluentPut("price", "499").fluentPut("note", "消费" + n).fluentPut("updatetime", 1700000000 + n));
        Activity w = wallet();
        RecyclerView log = list(w);
        // The first page holds 20 rows, newest first, so row 0 is the last seeded row, 消费23.
        await(() -> log.getAdapter().getItemCount() == 20);
        // clickRow lays the list out so the row's view holder exists for the reads below.
        AppTestSupport.clickRow(log, 0);
        assertEquals("消费23", text(log.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_recode_info)));
        assertEquals("-1.00", text(log.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_money)));
        // the second page ends with the seed's recharge
        AppTestSupport.swipe(w.findViewById(R.id.layout_moneylog).findViewById(R.id.refreshLayout), log, true);
        // Swiping up at the list's end loads page two: the other 4 seeded rows plus the recharge,
        // 20 + 5 = 25.
        await(() -> log.getAdapter().getItemCount() == 25);
        AppTestSupport.clickRow(log, 24);
        // Row 24 is the oldest entry, the seed's recharge behind the ¥500.00 balance.
        assertEquals("+500.00", text(log.findViewHolderForAdapterPosition(24).itemView.findViewById(R.id.txt_money)));
    }

    @Test
    public void withdrawToACard_chargesTheFeeAndDebitsTheBalance_refusesEmptyOrTooMuch() {
        // Each attempt starts with pickCard, since returning a card to the wallet is what opens
        // the amount dialog.
        Activity w = wallet();
        pickCard(w, 0);
        askAmount("");
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        pickCard(w, 0);
        // 600 is more than the ¥500.00 balance and is refused with a toast; the wait gives any
        // sent request time to land before checking that no withdrawal row exists.
        askAmount("600");
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        settle(300);
        assertTrue(server.rows("withdraws").isEmpty());

        pickCard(w, 0);
        AlertDialog amount = askAmount("100");
        // A valid amount is followed by a confirmation dialog, detected as a latest dialog other
        // than the amount dialog.
        await(() -> ShadowDialog.getLatestDialog() != amount);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        String msg = text(confirm.findViewById(android.R.id.message));
        // For 100 the fee shown is ¥1.00, and the card appears by the last four digits of seeded
        // card 1, 6222020200001234567.
        assertTrue(msg, msg.contains("手续费：¥1.00") && msg.contains("尾号4567"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The balance drops by the amount alone, 500 − 100 = 400, while the 1.00 fee is stored on
        // the withdrawal row.
        await(() -> text(w.findViewById(R.id.txt_balance)).equals("¥400.00"));
        JSONObject wd = server.find("withdraws", "uid", 1);
        assertEquals(100.0, wd.getDoubleValue("money"), 0.001);
        assertEquals(1.0, wd.getDoubleValue("fee"), 0.001);
        assertEquals(1, wd.getIntValue("card"));
        assertEquals(400.0, server.find("users", "id", 1).getDoubleValue("money"), 0.001);
        // The log now holds the recharge and the withdrawal, newest first, so row 0 reads −100.00.
        await(() -> list(w).getAdapter().getItemCount() == 2);
        AppTestSupport.clickRow(list(w), 0);
        assertEquals("-100.00", text(list(w).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_money)));
    }

    @Test
    public void addEditAndDeleteCards() {
        // Opened directly rather than from the wallet; the seeded user has one card.
        Activity banks = Robolectric.buildActivity(Activity_manager_bank.class).setup().get();
        await(() -> list(banks).getAdapter().getItemCount() == 1);

        // add: blank fields are refused, then a full form is saved and the list reloads
        ((Activity_manager_bank) banks).txtBarRight.performClick();
        Intent started = shadowOf(banks).getNextStartedActivity();
        // KEY_id 0 marks a new card; the edit below passes the card's id instead.
        assertEquals(0, started.getIntExtra("KEY_id", -1));
        Activity add = Robolectric.buildActivity(Activity_bank_addormodify.class, started).setup().get();
        ((MyInputEdit) add.findViewById(R.id.ui_name)).setText("小明");
        // With only the name filled, submitting is refused with the empty-content toast.
        add.findViewById(R.id.txt_refer).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        settle(100);
        add.findViewById(R.id.layout_banktype).performClick();
        // The bank type list is a popup window; position 2 in it is 中国建设银行, which the form then
        // shows.
        ListView banksList = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        banksList.performItemClick(null, 2, 2);
        assertEquals("中国建设银行", text(add.findViewById(R.id.txt_banktype)));
        settle(100);
        ((MyInputEdit) add.findViewById(R.id.ui_banknum)).setText("6217000010001234");
        ((MyInputEdit) add.findViewById(R.id.ui_usernum)).setText("330100199001011234");
        add.findViewById(R.id.txt_refer).performClick();
        await(add::isFinishing);
        // The form finishes with result code 15 after a save; passing 15 back to the card list
        // makes it reload from the server, one card becoming two.
        assertEquals(15, shadowOf(add).getResultCode());
        JSONObject card = server.find("cards", "banks_no", "6217000010001234");
        assertEquals("中国建设银行", card.getString("banks_name"));
        assertEquals("小明", card.getString("name"));
        assertEquals("330100199001011234", card.getString("id_card"));
        shadowOf(banks).receiveResult(started, 15, null);
        await(() -> list(banks).getAdapter().getItemCount() == 2);

        // edit: the card's bank and number are filled in; the change is saved on the same card
        Intent edit = new Intent(app, Activity_bank_addormodify.class).putExtra("KEY_id", 1);
        // KEY_id 1 loads the seeded card, whose fields fill in once the server answers, hence the
        // wait.
        Activity mod = Robolectric.buildActivity(Activity_bank_addormodify.class, edit).setup().get();
        await(() -> text(mod.findViewById(R.id.txt_banktype)).equals("中国工商银行"));
        assertEquals("6222020200001234567", ((MyInputEdit) mod.findViewById(R.id.ui_banknum)).getText().toString());
        ((MyInputEdit) mod.findViewById(R.id.ui_name)).setText("小明");
        ((MyInputEdit) mod.findViewById(R.id.ui_banknum)).setText("6222020200007654321");
        ((MyInputEdit) mod.findViewById(R.id.ui_usernum)).setText("330100199001011234");
        mod.findViewById(R.id.txt_refer).performClick();
        await(mod::isFinishing);
        // Card 1 now holds the new number and the count stays 2, so the save updated the card
        // rather than adding one.
        assertEquals("6222020200007654321", server.find("cards", "id", 1).getString("banks_no"));
        assertEquals(2, server.rows("cards").size());

        // delete: needs the code the server sent to the user's phone
        AppTestSupport.clickRow(list(banks), 0);
        // clickRow above laid the list out (and tapped row 0); the row's delete button then opens
        // DF_del_bank, found by its class-name tag.
        list(banks).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_bank_del).performClick();
        settle(100);
        DF_del_bank df = (DF_del_bank) ((FragmentActivity) banks).getSupportFragmentManager().findFragmentByTag(DF_del_bank.class.getName());
        View dv = df.getView();
        assertTrue(text(dv.findViewById(R.id.txt_info)).contains("13800000001"));
        dv.findViewById(R.id.txt_send_code).performClick();
        // Sending a code makes the server store one for that phone and starts the button's
        // countdown, which reads 60 at first.
        await(() -> server.codes.containsKey("13800000001") && text(dv.findViewById(R.id.txt_send_code)).equals("60"));
        ((EditText) dv.findViewById(R.id.input_code)).setText("000000".equals(server.codes.get("13800000001")) ? "111111" : "000000");
        // The code typed above is chosen to differ from the stored one, 111111 if the server holds
        // 000000 and 000000 otherwise; submitting it must leave both cards and the dialog in
        // place.
        dv.findViewById(R.id.txt_ok).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, server.rows("cards").size());
        assertFalse(df.isRemoving());
        ((EditText) dv.findViewById(R.id.input_code)).setText(server.codes.get("13800000001"));
        // With the stored code typed in, the delete goes through, the list reloads to one card and
        // card 1 is gone from the server.
        dv.findViewById(R.id.txt_ok).performClick();
        await(() -> list(banks).getAdapter().getItemCount() == 1);
        assertEquals(null, server.find("cards", "id", 1));
    }

    @Test
    public void unbindDialogRebuiltAfterARotationStillUnbindsTheCard() {
        // Kept as a controller so the same screen can be recreated later, as a rotation does.
        ActivityController<Activity_manager_bank> c = Robolectric.buildActivity(Activity_manager_bank.class).setup();
        await(() -> list(c.get()).getAdapter().getItemCount() == 1);
        RecyclerView l = list(c.get());
        // Lays the list out at 1080×2000 so row 0's view holder exists, without the tap that
        // clickRow adds.
        l.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        l.layout(0, 0, 1080, 2000);
        l.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_bank_del).performClick();
        settle(50);
        // recreate() replaces the activity; the fragment manager restores DF_del_bank, whose new
        // view is looked up again below.
        c.recreate();
        settle(50);
        View dv = c.get().getSupportFragmentManager().findFragmentByTag(DF_del_bank.class.getName()).getView();
        // The code is put on the server directly, skipping the send step, so only the rebuilt
        // dialog's submit is tested.
        server.codes.put("13800000001", "123456");
        ((EditText) dv.findViewById(R.id.input_code)).setText("123456");
        dv.findViewById(R.id.txt_ok).performClick();
        // A successful delete closes the dialog, and the user is left with no cards.
        await(() -> c.get().getSupportFragmentManager().findFragmentByTag(DF_del_bank.class.getName()) == null);
        assertTrue(server.all("cards", "uid", 1).isEmpty());
    }
}
