/*
 * Robolectric tests for logging out from settings, the settings version text and cache clearing,
 * and the update check. Each test gets a fresh ApiServer from AppTestSupport and the write-storage
 * permission. It then drives ActivityMain to its fourth tab and builds ActivityMySetting from the
 * intent the main screen started. Server data is changed through server.db, and asynchronous work
 * is waited for with the await and settle helpers.
 */
package cn.norrilor;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.MyApplication;
import com.app.PrefsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import cn.norrilor.login.ActivityLogin;
import cn.peldetra.DialogSure;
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

/** Issue 8: log out, the settings page and the update check. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsJobsTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        // Granted on the application shadow before any activity starts, so permission checks by
        // the screens pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ActivityMain mainOnMyTab() {
        // Builds ActivityMain through its lifecycle, then clicks the fourth child of layout_menu
        // to reach the my tab.
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.layout_menu)).getChildAt(3).performClick();
        settle(100);
        return main;
    }

    private static ActivityMySetting settingsFrom(ActivityMain main) {
        main.findViewById(R.id.txt_setting).performClick();
        // The click only records an intent. The settings activity is built by hand from that
        // intent after checking its target class.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityMySetting.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityMySetting.class, intent).setup().get();
    }

    private static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dialog that is no longer showing counts as none, so a dismissed one cannot pass the
        // checks.
        return d != null && d.isShowing() ? d : null;
    }

    @Test
    public void logout_fromSettings_clearsSession_andMyTabShowsGuest() {
        AppTestSupport.login("13800000001", "123456");
        ActivityMain main = mainOnMyTab();
        // Waits for the profile to load, so logout starts from a logged-in tab that shows the
        // user's name.
        await(() -> "小明".equals(text(main, R.id.my_user_name)));
        ActivityMySetting settings = settingsFrom(main);

        settings.findViewById(R.id.txt_quit).performClick();
        settle(100);
        // The default of true makes the check fail if the key is simply missing, so logout must
        // write false.
        assertFalse(PrefsStore.getBoolean("KEY_is_login", true));
        assertEquals("", MyApplication.getUid());
        // Logout must also unregister the push account. The check looks in the XGPush log tag for
        // the "delAccount 1" line, where 1 is the logged-in user's uid.
        assertTrue(ShadowLog.getLogsForTag("XGPush").stream().anyMatch(l -> l.msg.equals("delAccount 1")));
        assertEquals(ActivityLogin.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The main screen that is still alive must switch its header to the guest text without
        // being rebuilt.
        assertEquals("游客", text(main, R.id.my_user_name));
    }

    @Test
    public void settings_showsVersion_andClearsCache() throws Exception {
        AppTestSupport.login("13800000001", "123456");
        ActivityMySetting settings = settingsFrom(mainOnMyTab());
        assertEquals("1.0", text(settings, R.id.txt_version));

        // The file sits in a subdirectory, so clearing has to handle nested directories.
        File cached = new File(settings.getCacheDir(), "img/a.jpg");
        cached.getParentFile().mkdirs();
        new FileOutputStream(cached).close();
        // txt_idea opens a DialogSure confirmation. The cache is cleared only after its right
        // button is pressed.
        settings.findViewById(R.id.txt_idea).performClick();
        settle(100);
        DialogSure dialog = (DialogSure) settings.getSupportFragmentManager().findFragmentByTag(DialogSure.class.getName());
        dialog.getView().findViewById(R.id.txt_right).performClick();
        settle(100);
        // Zero children means the nested directory went too, not just the file.
        assertEquals(0, settings.getCacheDir().listFiles().length);
    }

    @Test
    public void updateCheck_onStart_showsDialogWhenServerVersionIsNewer() {
        // The server reports version 2, above the 1.0 the settings page shows, so opening the main
        // screen alone should prompt.
        server.db.put("version", 2);
        mainOnMyTab();
        await(() -> shownDialog() != null);
        TextView message = shownDialog().findViewById(android.R.id.message);
        // The message must contain the server's version after a colon.
        assertTrue(message.getText().toString().contains(": 2"));
        // Showing the prompt must store the current day of year under updateDay.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), PrefsStore.getInt("updateDay", 0));
    }

    @Test
    public void updateCheck_notNewer_showsNothing_evenFromSettings() {
        server.db.put("version", 1);
        AppTestSupport.login("13800000001", "123456");
        ActivityMySetting settings = settingsFrom(mainOnMyTab());
        // layout_version starts a manual check from settings.
        settings.findViewById(R.id.layout_version).performClick();
        // There is no event to wait for, so a fixed pause gives the check time to answer before
        // asserting that no dialog appeared.
        settle(1500);
        assertNull(shownDialog());
        // A check that finds nothing newer must leave updateDay unset, which reads back as the
        // default 0.
        assertEquals(0, PrefsStore.getInt("updateDay", 0));

        // Raising the version on the same screen must now bring up the dialog. This shows the
        // earlier silence came from the version comparison, not from a failed request.
        server.db.put("version", 3);
        settings.findViewById(R.id.layout_version).performClick();
        await(() -> shownDialog() != null);
    }
}
