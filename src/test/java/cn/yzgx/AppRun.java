/*
 * Runs the whole app from its launcher intent against the local ApiServer, moving Robolectric's
 * main looper forward in step with real time so the app's own threads and delays run as on a
 * device. Each activity the app starts is built through an ActivityController, and the one before
 * is paused and stopped; the only tap is the consent dialog's agree button. Every screen reached
 * is printed with its visible texts and drawn to a numbered PNG, and at the end the app's logged
 * HTTP requests are listed, any failed one failing the run.
 */
package cn.yzgx;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.net.okhttp.util.OkLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, run by {@link AppStart}: the launcher's intent opens the splash, the app runs on
 * its own in real time; only "agree" is tapped on the consent dialog. Each screen reached is printed
 * (activity, visible texts) and saved as target/start/NN-name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {

    /**
     * Relative to the working directory; files are numbered by shots, so the four screens come out
     * as 01-splash to 04-main.
     */
    private static final File OUT = new File("target/start");
    private int shots;
    /**
     * The activity now in front; open() replaces it and follow() then retires the one it held.
     */
    private ActivityController<? extends Activity> current;

    @Test
    public void start() throws Exception {
        ApiServer server = AppTestSupport.server();
        // Turns on the HTTP logging that requests() reads back from ShadowLog at the end.
        OkLog.debug = true;
        OUT.mkdirs();
        System.out.println("Stand-in API server: " + server.base + "api/");

        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity", launch);
        open(launch);
        show("splash", current.get());

        // the splash waits 3 s on its own thread, then asks for consent
        runUntil(10000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog consent = ShadowDialog.getLatestDialog();
        show("consent", current.get(), consent);
        System.out.println("-> tap \"" + ((TextView) consent.findViewById(R.id.btn_agree)).getText() + "\"");
        consent.findViewById(R.id.btn_agree).performClick();

        // Agreeing leads to the next activity within the 2 s plus follow's 3 s margin; the second
        // follow waits for the screen holding rv_goods.
        follow(2000);
        show("launch", current.get());
        follow(10000);
        // the home tab fills from the server
        RecyclerView goods = current.get().findViewById(R.id.rv_goods);
        runUntil(15000, () -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0);
        // Runs 1.5 s more after the first rows arrive, so the screenshot catches the updates that
        // follow them.
        run(1500);
        show("main", current.get());
        List<String> below = new ArrayList<>();
        // With onScreen false, rows scrolled out of view are collected too, which the screenshot
        // cannot show.
        texts(goods, below, false);
        System.out.println("   goods list, further down (" + goods.getAdapter().getItemCount() + "): " + String.join(" | ", below));

        // Any failed request, an OkHttp error or a status other than 1, fails the start.
        assertEquals("failed requests", 0, requests());
    }

    /** Runs the main looper in step with real time for about ms. */
    private void run(long ms) throws InterruptedException {
        // idleFor moves the looper clock 20 ms and the sleep lets 20 ms of real time pass, so
        // run(1500) is 75 steps and both clocks stay close.
        for (long t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private void runUntil(long ms, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + ms;
        // The condition is checked before each 50 ms step, so one already true returns at once;
        // past the deadline the assert fails with "timed out".
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            run(50);
        }
    }

    /** Lets the app run until it starts the next activity, then opens it as the system would. */
    private void follow(long ms) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda hand back the intent it took.
        Intent[] next = new Intent[1];
        runUntil(ms + 3000, () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        ActivityController<? extends Activity> previous = current;
        open(next[0]);
        // The new activity is set up before the old one is paused and stopped; the old one is
        // destroyed only when it has finished itself.
        previous.pause().stop();
        if (previous.get().isFinishing()) previous.destroy();
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        // The intent must name its component; the class is loaded by that name and setup() takes
        // it through create, start and resume.
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        current = Robolectric.buildActivity(c, intent).setup();
        run(100);
    }

    private void show(String name, Activity activity, Dialog... dialog) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // With a dialog, texts come from the dialog's window, while the activity is still drawn
        // underneath it.
        View root = dialog.length > 0 ? dialog[0].getWindow().getDecorView() : screen;
        List<String> texts = new ArrayList<>();
        texts(root, texts, true);
        File png = new File(OUT, String.format("%02d-%s.png", ++shots, name));
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        // As an example, a dialog 600 pixels wide over a 720-pixel screen is shifted right by (720
        // − 600) / 2 = 60.
        if (root != screen) {
            // a dialog is its own window, drawn centred over the activity
            canvas.translate((screen.getWidth() - root.getWidth()) / 2f, (screen.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getName() + (dialog.length > 0 ? " + dialog" : "")
                + " (" + png.getPath() + ")");
        System.out.println("   " + String.join(" | ", texts));
    }

    private static void texts(View v, List<String> out, boolean onScreen) {
        // A hidden view prunes its whole subtree; with onScreen set, so does a view with no part
        // inside the visible window.
        if (v.getVisibility() != View.VISIBLE || onScreen && !v.getGlobalVisibleRect(new Rect())) return;
        if (v instanceof TextView) {
            CharSequence s = ((TextView) v).getText();
            // An empty EditText is recorded by its hint in brackets, so blank fields still show in
            // the printed list.
            if ((s == null || s.length() == 0) && v instanceof EditText) s = "[" + ((EditText) v).getHint() + "]";
            // Blank texts are dropped and line breaks flattened so each view prints as one entry.
            if (s != null && s.toString().trim().length() > 0) out.add(s.toString().trim().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out, onScreen);
        }
    }

    /** Prints the app's requests (from its OkHttp log) and returns how many failed. */
    private static int requests() {
        Pattern status = Pattern.compile("\"status\":(-?\\d+)");
        Pattern info = Pattern.compile("\"info\":\"([^\"]*)\"");
        int failed = 0;
        System.out.println("== requests");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Entries logged under the OkHttp tag count as failed requests outright.
            if (item.tag.equals("OkHttp")) {
                System.out.println("   FAILED " + item.msg);
                failed++;
            } else if (item.tag.equals("---") && item.msg.startsWith("请求：")) {
                String[] lines = item.msg.substring(3).split("\n", 2);
                Matcher s = status.matcher(lines.length > 1 ? lines[1] : "");
                Matcher i = info.matcher(lines.length > 1 ? lines[1] : "");
                // A request is ok only when its body carries status 1; a missing body or status
                // counts as failed.
                boolean ok = s.find() && s.group(1).equals("1");
                if (!ok) failed++;
                // The scheme, host and api/ prefix are stripped so only the endpoint path prints,
                // followed by the reply's info text when it has one.
                System.out.println("   " + (ok ? "ok     " : "FAILED ") + lines[0].replaceFirst("^http://[^/]+/api/", "")
                        + (i.find() && !i.group(1).isEmpty() ? "  (" + i.group(1) + ")" : ""));
            }
        }
        return failed;
    }
}
