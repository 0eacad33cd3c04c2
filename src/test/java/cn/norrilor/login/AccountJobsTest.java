/*
 * Drives the account screens under Robolectric against the ApiServer returned by
 * AppTestSupport.server(). Each test types into fields and clicks views, then waits on shared
 * preferences, toasts or server rows, because replies arrive asynchronously. The state checked
 * afterwards is PrefsStore (login flag, user fields, third-party login type),
 * MyApplication.getUid(), the server's codes map and users rows, and the WeChat profile set on
 * UMShareAPI. Verification codes are never hard-coded: each test reads the code from server.codes
 * after the code button is pressed, and builds a wrong code as whichever of two fixed strings
 * differs from it.
 */
package cn.norrilor.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.MyApplication;
import com.app.PrefsStore;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import cn.norrilor.ActivityMain;
import cn.yzgx.AppTestSupport;
import cn.yzgx.R;
import stubs.server.ApiServer;

import static cn.yzgx.AppTestSupport.await;
import static cn.yzgx.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: log in (password, SMS code, WeChat/QQ), bind a phone, register, reset the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Set fresh in setUp for each test. Its codes map holds the last code issued per phone, and
     * find returns the stored row the app's requests changed.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
    }

    @After
    public void tearDown() {
        // Clears the WeChat profile so the next test starts from the default, where a WeChat login
        // fails at once, as the first WeChat test asserts.
        UMShareAPI.setProfile(SHARE_MEDIA.WEIXIN, null);
    }

    /**
     * Writes straight into the EditText without settling, so the value only matters when a later
     * click reads it.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        // The 50 ms settle lets handlers posted by the click run before the test asserts. Server
        // replies can take longer, so tests still use await for those.
        a.findViewById(id).performClick();
        settle(50);
    }

    /**
     * Reads the view's text as a String. A missing view gives a null that fails here, which is why
     * the my-tab wait checks for null first.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Polls the most recent toast only. An earlier toast with the same text cannot satisfy it once
     * a newer toast has replaced it.
     */
    private static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void passwordLogin_storesSession_andMyTabShowsUser() {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        type(login, R.id.input_user, "13800000001");
        type(login, R.id.input_psw, "123456");
        click(login, R.id.login_login);
        // Every assertion below depends on the session having been written, and the login reply is
        // asynchronous, so the test waits on the login flag.
        await(() -> PrefsStore.getBoolean("KEY_is_login", false));

        assertEquals("1", MyApplication.getUid());
        assertEquals("小明", PrefsStore.getString("User_name", ""));
        assertEquals("13800000001", PrefsStore.getString("User_phone", ""));
        assertEquals("", PrefsStore.getString("USER_psw", "")); // the password is not kept on the device
        assertTrue(login.isFinishing());
        // A successful login both finishes the login screen and starts ActivityMain.
        // getNextStartedActivity takes that intent off the queue.
        assertEquals(ActivityMain.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The push binding is checked through its log line, which carries the uid, here 1.
        assertTrue(ShadowLog.getLogsForTag("XGPush").stream().anyMatch(l -> l.msg.equals("bindAccount 1")));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "cn.limi.com.login".equals(i.getAction())));

        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ((android.view.ViewGroup) main.findViewById(R.id.layout_menu)).getChildAt(3).performClick();
        await(() -> main.findViewById(R.id.my_user_name) != null && "小明".equals(text(main, R.id.my_user_name)));
    }

    @Test
    public void passwordLogin_blankField_andWrongPassword_areRefused() {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // With both fields empty, the click is refused before any request is sent, so the toast is
        // read at once without await.
        click(login, R.id.login_login);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.input_user, "13800000001");
        type(login, R.id.input_psw, "654321");
        click(login, R.id.login_login);
        // The wrong-password refusal comes from the server reply, so this waits. The three checks
        // after it confirm nothing of the session was stored.
        awaitToast("密码错误");
        assertFalse(PrefsStore.getBoolean("KEY_is_login", false));
        assertEquals("", MyApplication.getUid());
        assertFalse(login.isFinishing());
    }

    @Test
    public void smsLogin_withServerCode_countsDown_andWrongCodeIsRefused() {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // The title's right-hand action switches the screen to SMS-code login, which uses the
        // rgt_txt_auth button and the auth_txt field.
        click(login, R.id.txt_title_right);
        type(login, R.id.input_user, "13800000003");
        click(login, R.id.rgt_txt_auth);
        // A key in server.codes for this phone means the code request reached the server.
        await(() -> server.codes.containsKey("13800000003"));
        // While counting down, the button's label ends in "s" and the button is marked selected.
        await(() -> text(login, R.id.rgt_txt_auth).endsWith("s"));
        assertTrue(login.findViewById(R.id.rgt_txt_auth).isSelected());

        // If the server happened to issue 000000, the test types 111111; otherwise it types
        // 000000. Either way the typed code differs from the real one.
        type(login, R.id.auth_txt, "000000".equals(server.codes.get("13800000003")) ? "111111" : "000000");
        click(login, R.id.login_login);
        awaitToast("验证码错误");
        assertFalse(PrefsStore.getBoolean("KEY_is_login", false));

        type(login, R.id.auth_txt, server.codes.get("13800000003"));
        click(login, R.id.login_login);
        await(() -> PrefsStore.getBoolean("KEY_is_login", false));
        assertEquals("3", MyApplication.getUid());
        // SMS login stores third-party type 4. The WeChat test expects 1 for the same key.
        assertEquals(4, PrefsStore.getInt("KEY_login_third_type", 0));
    }

    @Test
    public void smsCode_replyAfterLeavingTheScreen_doesNotCrash() {
        // The controller is kept so the test can drive the activity through pause, stop and
        // destroy itself.
        ActivityController<ActivityLogin> c = Robolectric.buildActivity(ActivityLogin.class).setup();
        ActivityLogin login = c.get();
        click(login, R.id.txt_title_right);
        type(login, R.id.input_user, "13800000003");
        // The stand-in answers under its lock: holding it keeps the reply back until the screen is gone.
        synchronized (server) {
            // The click is made directly, without the helper's settle, so the request is only
            // issued and the activity is destroyed before any reply arrives.
            login.findViewById(R.id.rgt_txt_auth).performClick();
            c.pause().stop().destroy();
        }
        // The reply is handled only after destroy. The test passes if its toast still shows and
        // another 100 ms of settling raises nothing.
        awaitToast("验证码已发送");
        settle(100);
    }

    @Test
    public void wechatLogin_failsByDefault_thenWithProfile_bindsPhone_andLogsOutThere() {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // No profile is registered yet, so the click fails at once and the toast is checked
        // without waiting.
        click(login, R.id.login_wx);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(PrefsStore.getBoolean("KEY_is_login", false));

        Map<String, String> profile = new HashMap<>();
        profile.put("uid", "wx-open-1");
        profile.put("name", "微信用户");
        profile.put("iconurl", "");
        profile.put("gender", "男");
        UMShareAPI.setProfile(SHARE_MEDIA.WEIXIN, profile);
        click(login, R.id.login_wx);
        await(() -> PrefsStore.getBoolean("KEY_is_login", false));
        // The test reads this same object again after the phone is bound, without a second find,
        // so it relies on find handing back the stored row.
        JSONObject user = server.find("users", "open_id", "wx-open-1");
        // The server records open_type 1 for a WeChat account, matching the type 1 the app keeps
        // in prefs below.
        assertEquals(1, user.getIntValue("open_type"));
        assertEquals(user.getString("id"), MyApplication.getUid());
        assertEquals(1, PrefsStore.getInt("KEY_login_third_type", 0));

        // The main screen sends a user without phone to bind one.
        Intent toMain = shadowOf(login).getNextStartedActivity();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, toMain).setup().get();
        Intent toBind = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityAddPhone.class.getName(), toBind.getComponent().getClassName());

        ActivityAddPhone bind = Robolectric.buildActivity(ActivityAddPhone.class, toBind).setup().get();
        // The phone-binding screen follows the same code flow as registration: send a code, read
        // it from the server, then submit with the value in rgt_rgs_et, after which the server
        // sets ref to 1.
        type(bind, R.id.rgt_phone, "13900000011");
        click(bind, R.id.rgt_txt_auth);
        await(() -> server.codes.containsKey("13900000011"));
        type(bind, R.id.rgt_auth, server.codes.get("13900000011"));
        type(bind, R.id.rgt_rgs_et, "800001");
        click(bind, R.id.login);
        // The phone written to prefs marks the end of binding; after that the user row and the
        // finished screen are checked.
        await(() -> "13900000011".equals(PrefsStore.getString("User_phone", "")));
        assertEquals("13900000011", user.getString("phone"));
        assertEquals(1, user.getIntValue("ref"));
        assertTrue(bind.isFinishing());

        // A second binding screen, opened with no intent, has a login_no_msg action. Clicking it
        // logs out, clearing both the login flag and the uid.
        ActivityAddPhone again = Robolectric.buildActivity(ActivityAddPhone.class).setup().get();
        click(again, R.id.login_no_msg);
        assertFalse(PrefsStore.getBoolean("KEY_is_login", false));
        assertEquals("", MyApplication.getUid());
    }

    @Test
    public void wechatLogin_profileWithoutGender_logsIn() {
        // Without a gender entry in the profile, the WeChat login must still complete.
        Map<String, String> profile = new HashMap<>();
        profile.put("uid", "wx-open-2");
        profile.put("name", "微信用户");
        profile.put("iconurl", "");
        UMShareAPI.setProfile(SHARE_MEDIA.WEIXIN, profile);
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        click(login, R.id.login_wx);
        await(() -> PrefsStore.getBoolean("KEY_is_login", false));
        assertEquals(server.find("users", "open_id", "wx-open-2").getString("id"), MyApplication.getUid());
    }

    /**
     * Returns the controller so the caller can destroy the screen. The countdown label ending in
     * the seconds character shows that the code request went out.
     */
    private ActivityController<ActivityRegister> registerUpToCode(String phone) {
        ActivityController<ActivityRegister> c = Robolectric.buildActivity(ActivityRegister.class).setup();
        ActivityRegister reg = c.get();
        type(reg, R.id.rgt_phone, phone);
        click(reg, R.id.rgt_txt_auth);
        await(() -> text(reg, R.id.rgt_txt_auth).endsWith("秒"));
        return c;
    }

    @Test
    public void register_createsUserWhoCanLogIn() {
        ActivityController<ActivityRegister> c = registerUpToCode("13900000009");
        ActivityRegister reg = c.get();
        String code = server.codes.get("13900000009");
        // Same wrong-code choice as in the SMS test: the one fixed string that cannot equal the
        // issued code.
        type(reg, R.id.rgt_auth, code.equals("000000") ? "111111" : "000000");
        type(reg, R.id.rgt_psw, "abcdef");
        type(reg, R.id.rgt_psw_ok, "abcdef");
        type(reg, R.id.rgt_rgs_et, "800001");
        click(reg, R.id.rgt_register);
        awaitToast("验证码错误");
        // A rejected code must create no user row for the phone.
        assertNull(server.find("users", "phone", "13900000009"));

        type(reg, R.id.rgt_auth, code);
        click(reg, R.id.rgt_register);
        // Registration finishes the screen on success. The controller then closes it before the
        // server row is checked.
        await(reg::isFinishing);
        c.pause().stop().destroy();

        JSONObject user = server.find("users", "phone", "13900000009");
        // The server keeps the password as typed, and ref is 1 after registering with the same
        // rgt_rgs_et value used when binding a phone.
        assertEquals("abcdef", user.getString("password"));
        assertEquals(1, user.getIntValue("ref"));
        // Logging in with the new phone and password proves the row can be used, and yields that
        // row's id as the uid.
        AppTestSupport.login("13900000009", "abcdef");
        assertEquals(user.getString("id"), MyApplication.getUid());
    }

    @Test
    public void register_refusesMismatchedPasswords_andKnownPhone() {
        // User 1 already owns this phone, so the code is issued but registration must fail on the
        // server.
        ActivityController<ActivityRegister> c = registerUpToCode("13800000001");
        ActivityRegister reg = c.get();
        type(reg, R.id.rgt_auth, server.codes.get("13800000001"));
        type(reg, R.id.rgt_psw, "abcdef");
        type(reg, R.id.rgt_psw_ok, "abcdeg");
        click(reg, R.id.rgt_register);
        // The password mismatch is caught on the screen before any request, so no await is needed.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        type(reg, R.id.rgt_psw_ok, "abcdef");
        click(reg, R.id.rgt_register);
        awaitToast("该手机号已注册");
        // User 1's stored password is unchanged, showing the refused registration did not
        // overwrite the existing row.
        assertEquals("123456", server.find("users", "phone", "13800000001").getString("password"));
        assertFalse(reg.isFinishing());
        c.pause().stop().destroy();
    }

    @Test
    public void resetPassword_fromLoginForget_oldStopsWorking_newWorks() {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // The forget link starts ActivityFindPsw; the test builds that screen from the same
        // intent.
        click(login, R.id.login_forget);
        Intent toFind = shadowOf(login).getNextStartedActivity();
        assertEquals(ActivityFindPsw.class.getName(), toFind.getComponent().getClassName());

        ActivityController<ActivityFindPsw> c = Robolectric.buildActivity(ActivityFindPsw.class, toFind).setup();
        ActivityFindPsw find = c.get();
        type(find, R.id.e_user, "13800000003");
        // auth_timer both requests the code and shows the countdown, ending in the seconds
        // character.
        click(find, R.id.auth_timer);
        await(() -> text(find, R.id.auth_timer).endsWith("秒"));
        type(find, R.id.e_auth, server.codes.get("13800000003"));
        type(find, R.id.e_psw, "newpass");
        type(find, R.id.e_psw_sure, "newpass");
        click(find, R.id.b_refer);
        await(find::isFinishing);
        c.pause().stop().destroy();

        // Here user id 3 is looked up with an int; the password now holds the new value.
        assertEquals("newpass", server.find("users", "id", 3).getString("password"));
        type(login, R.id.input_user, "13800000003");
        // The original login screen is still alive. The old password is now refused there, and the
        // new one is then accepted.
        type(login, R.id.input_psw, "123456");
        click(login, R.id.login_login);
        awaitToast("密码错误");
        AppTestSupport.login("13800000003", "newpass");
        assertEquals("3", MyApplication.getUid());
    }
}
