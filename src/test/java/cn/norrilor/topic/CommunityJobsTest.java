/*
 * Tests the community screens under Robolectric against a stub ApiServer. Each test logs in, may
 * seed server rows, builds activities from intents, taps views and waits with await or settle,
 * then checks adapter counts, texts, toasts and started intents, as well as the server's own
 * tables. Robolectric only records started intents, so each target screen is built from the intent
 * captured by next(), and results are handed back by hand through receiveResult. The helpers force
 * a RecyclerView to lay out so its rows exist, and find the scroll container that swipes need.
 */
package cn.norrilor.topic;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cyladex.lija.model.M_ring;
import cn.cyladex.lija.myui.InputContentView;
import cn.norrilor.ActivityMain;
import cn.norrilor.goods.ActivityGoodsList;
import cn.norrilor.ui.ActivityPic;
import cn.norrilor.user.ActivityMyTopics;
import cn.yzgx.AppTestSupport;
import cn.yzgx.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.PrefsStore;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.server.ApiServer;

import static cn.yzgx.AppTestSupport.await;
import static cn.yzgx.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 17: community — circles, a circle, a topic, comments, posting, my topics. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

    /**
     * Shared stub backend: tests add rows to it directly and, after UI actions, query it with find
     * to confirm what the app sent.
     */
    private ApiServer server;
    private Application app;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        // Runs before every test so each starts from the same seed data, which assertions such as
        // "user 1 follows circle 1" rely on.
        AppTestSupport.freshDatabase();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Reads the adapter's item count, so it counts data items rather than laid-out rows; it throws
     * if the id is not a RecyclerView with an adapter.
     */
    private static int count(View root, int list) {
        return ((RecyclerView) root.findViewById(list)).getAdapter().getItemCount();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The laid-out row at position of a list. */
    private static View row(RecyclerView list, int position) {
        // Measuring and laying out at an exact 1080x20000 makes the list bind holders far down; a
        // position that still does not fit gives a null holder and a NullPointerException on
        // itemView.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Climbs parents until a NestedScrollView, which the swipe helper needs rather than the list
     * itself; it assumes such an ancestor exists.
     */
    private static View scroller(View v) {
        while (!(v instanceof NestedScrollView)) v = (View) v.getParent();
        return v;
    }

    /**
     * Depth-first search that returns the view itself if it is an ImageView, else the first
     * ImageView in child order, or null; used to tap the banner's first ad.
     */
    private static View firstImage(View v) {
        if (v instanceof ImageView) return v;
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            View found = firstImage(((ViewGroup) v).getChildAt(k));
            if (found != null) return found;
        }
        return null;
    }

    private static String title(RecyclerView list, int position) {
        // Trims because the row text may carry surrounding whitespace.
        return text(row(list, position), R.id.txt_topic).trim();
    }

    /** Taps a view and lets the main looper run (ButterKnife ignores a second tap until then). */
    private static void click(View v) {
        v.performClick();
        settle(0);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views and first
        // requests exist before the test touches them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private Intent next(Activity from) {
        // Each call consumes one recorded intent, so calls must follow the order in which screens
        // were started.
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Adds n topics with ids 100 upward and rising addtime, so the last one is newest; for
     * example, n=25 adds t0..t24, with t24 newest, no files and not recommended.
     */
    private void addTopics(int n, int uid, int cid) {
        for (int k = 0; k < n; k++) {
            server.rows("topics").add(new JSONObject().fluentPut("id", 100 + k).fluentPut("uid", uid).fluentPut("cid", cid)
                    .fluentPut("title", "t" + k).fluentPut("file", new JSONArray()).fluentPut("recommend", 0).fluentPut("addtime", 1600000000 + k));
        }
    }

    @Test
    public void circles_fromMyPanel_followUnfollowMore_andCircleHome() {
        AppTestSupport.login("13800000001", "123456");
        // KEY_position 3 opens the main screen on the "my" tab, where the circle and topic entries
        // live.
        ActivityMain main = open(ActivityMain.class, new Intent(app, ActivityMain.class).putExtra("KEY_position", 3));
        await(() -> main.findViewById(R.id.item_ring_follow) != null);
        click(main.findViewById(R.id.item_ring_follow));
        settle(100);
        Fragment ring = main.getSupportFragmentManager().findFragmentByTag("F_ring");
        assertTrue(ring.isVisible());
        View v = ring.getView();
        // Before "more" is tapped, the seed shows one followed circle and two listed circles.
        await(() -> count(v, R.id.rc_ring_att) == 1 && count(v, R.id.rc_ring) == 2);
        // "more" appends the other circles; an empty page adds nothing
        click(v.findViewById(R.id.txt_add));
        await(() -> count(v, R.id.rc_ring) == 4);
        click(v.findViewById(R.id.txt_add));
        // The second "more" gets an empty page; the count is checked after a fixed wait because
        // nothing changes to await.
        settle(300);
        assertEquals(4, count(v, R.id.rc_ring));
        // the add icon follows, a second tap unfollows
        RecyclerView rings = v.findViewById(R.id.rc_ring);
        // Row 1 is circle 2, as the follows lookup with cid 2 confirms.
        click(row(rings, 1).findViewById(R.id.img_add));
        await(() -> count(v, R.id.rc_ring_att) == 2);
        assertNotNull(server.find("follows", "uid", 1, "cid", 2));
        click(row(rings, 1).findViewById(R.id.img_add));
        await(() -> count(v, R.id.rc_ring_att) == 1);
        assertNull(server.find("follows", "uid", 1, "cid", 2));
        // Row 0 passes circle 1 as a serialized M_ring under KEY_bundle.
        click(row(rings, 0));
        Intent detail = next(main);
        assertEquals(ActivityRingDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, ((M_ring) detail.getSerializableExtra("KEY_bundle")).getId());

        // back to "my", then the circle home page: banner, circle grid, everyone's topics
        main.onTabSelected(3);
        click(main.findViewById(R.id.item_ring));
        settle(100);
        assertFalse(ring.isVisible());
        View home = main.getSupportFragmentManager().findFragmentByTag("F_ring_re").getView();
        assertTrue(home.isShown());
        await(() -> count(home, R.id.rc_topic_cate) == 2 && count(home, R.id.rc_topic) == 4
                && home.findViewById(R.id.ad_layout).getVisibility() == View.VISIBLE);
        assertEquals("夏天的白T怎么搭？", title(home.findViewById(R.id.rc_topic), 0));
        click(row(home.findViewById(R.id.rc_topic_cate), 1));
        // A tap on circle-grid row 1 passes circle 2.
        assertEquals(2, ((M_ring) next(main).getSerializableExtra("KEY_bundle")).getId());

        // the circles page goes while its "more" page is still on the way
        ring.getView().findViewById(R.id.txt_add).performClick();
        // The fragment is removed at once, without a settle, after "more" is tapped, so the
        // response arrives with no fragment; the test passes if nothing throws during the settle.
        main.getSupportFragmentManager().beginTransaction().remove(ring).commitNow();
        settle(300);
    }

    @Test
    public void circle_fromLink_headerFollowEssentialPaging_andPost() {
        AppTestSupport.login("13800000001", "123456");
        // 25 topics by user 2 in circle 1, added to the 2 seed topics, make the 27 shown in the
        // header.
        addTopics(25, 2, 1);
        // Here KEY_bundle is a plain id rather than an M_ring, the path used when the screen is
        // opened from a link.
        ActivityRingDetail a = open(ActivityRingDetail.class, new Intent(app, ActivityRingDetail.class).putExtra("KEY_bundle", 1));
        // The first page holds 20 of the 27 topics.
        await(() -> a.txtTopicName.getText().toString().equals("穿搭分享") && a.recyclerView.getAdapter().getItemCount() == 20);
        assertEquals("话题 27", a.txtRingTopicNum.getText().toString());
        assertEquals("评论 2", a.txtRingTopicReview.getText().toString());
        assertEquals("夏天的白T怎么搭？", text(row(a.listTopicEssential, 0), R.id.txt).trim());
        // the banner: its first ad (c_11) opens a goods list
        await(() -> a.layoutAb.getVisibility() == View.VISIBLE);
        // The banner is laid out so its children exist before firstImage searches them.
        a.viewAb.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        a.viewAb.layout(0, 0, 1080, 400);
        click(firstImage(a.viewAb));
        assertEquals(ActivityGoodsList.class.getName(), next(a).getComponent().getClassName());
        // Pulling up loads the next page: 20 + 7 = 27.
        AppTestSupport.swipe(a.refreshLayout, scroller(a.recyclerView), true);
        await(() -> a.recyclerView.getAdapter().getItemCount() == 27);

        // user 1 follows circle 1 in the seed: the toggle unfollows, then follows again
        click(a.txtTopicAtte);
        // The toast text is awaited because the follow call completes asynchronously.
        await(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.find("follows", "uid", 1, "cid", 1));
        click(a.txtTopicAtte);
        await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server.find("follows", "uid", 1, "cid", 1));

        click(a.txtTopicEssential);
        // The essential filter leaves only the one recommended seed topic.
        await(() -> a.recyclerView.getAdapter().getItemCount() == 1);
        assertEquals("新买的牛仔裤很合身", title(a.recyclerView, 0));

        click(a.findViewById(R.id.txt_right));
        // The title bar's right button opens the post screen.
        assertEquals(ActivityTopicSend.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void topic_imagesReviewsPagedLike_andOnlyTheAuthorDeletes() {
        AppTestSupport.login("13800000001", "123456");
        // With the seed's 2 reviews on topic 1, these 25 give 27, shown as 20 then 27 after
        // paging.
        for (int k = 0; k < 25; k++) {
            server.rows("treviews").add(new JSONObject().fluentPut("id", 100 + k).fluentPut("tid", 1).fluentPut("uid", 2)
                    .fluentPut("content", "r" + k).fluentPut("addtime", 1600000000 + k));
        }
        ActivityRingDetail ringPage = open(ActivityRingDetail.class, new Intent(app, ActivityRingDetail.class).putExtra("KEY_bundle", 1));
        await(() -> ringPage.recyclerView.getAdapter().getItemCount() == 2);
        click(row(ringPage.recyclerView, 0));
        Intent intent = next(ringPage);
        // The intent captured here is reused later to open the same topic as its author.
        ActivityTopicDetail d = open(ActivityTopicDetail.class, intent);
        await(() -> d.recyclerView.getAdapter().getItemCount() == 20 && d.gridview.getAdapter().getItemCount() == 1
                && d.txtViewCount.getText().toString().equals("13"));
        assertEquals("评论", text(d.getWindow().getDecorView(), R.id.txt_right));
        AppTestSupport.swipe(d.refreshLayout, scroller(d.recyclerView), true);
        await(() -> d.recyclerView.getAdapter().getItemCount() == 27);

        // A tap on txtTime sends the like, which the likes table then confirms.
        click(d.txtTime);
        await(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server.find("likes", "uid", 1, "tid", 1));
        click(row(d.gridview, 0));
        assertEquals(ActivityPic.class.getName(), next(d).getComponent().getClassName());

        // the author (user 3) gets "删除"; it asks first, then deletes and closes with 21
        PrefsStore.putBoolean("KEY_is_login", false);
        AppTestSupport.login("13800000003", "123456");
        ActivityTopicDetail own = open(ActivityTopicDetail.class, intent);
        assertEquals("删除", text(own.getWindow().getDecorView(), R.id.txt_right));
        click(own.findViewById(R.id.txt_right));
        // After the first tap the topic still exists, because deletion waits for the confirmation
        // dialog.
        settle(50);
        assertNotNull(server.find("topics", "id", 1));
        // The dialog's own txt_right is the confirm button.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txt_right));
        await(own::isFinishing);
        assertEquals(21, shadowOf(own).getResultCode());
        assertNull(server.find("topics", "id", 1));
    }

    @Test
    public void topicRows_reboundWithOneDividerAndNoOldAvatar_doubleTapOpensThatPicture() {
        AppTestSupport.login("13800000001", "123456");
        // Circle 2 starts with a single topic, which has a picture.
        ActivityRingDetail a = open(ActivityRingDetail.class, new Intent(app, ActivityRingDetail.class).putExtra("KEY_bundle", 2));
        await(() -> a.recyclerView.getAdapter().getItemCount() == 1);
        View before = row(a.recyclerView, 0);
        // The wait for the first row's avatar makes the later null check meaningful.
        await(() -> ((ImageView) before.findViewById(R.id.img_head)).getDrawable() != null);   // user 2's avatar
        // a newer topic with a picture, by a user without avatar, takes that row on refresh
        server.rows("users").add(new JSONObject().fluentPut("id", 9).fluentPut("nickname", "无头像"));
        server.rows("topics").add(new JSONObject().fluentPut("id", 100).fluentPut("uid", 9).fluentPut("cid", 2).fluentPut("title", "新帖")
                .fluentPut("file", new JSONArray().fluentAdd("x.png")).fluentPut("recommend", 0).fluentPut("addtime", 1800000000));
        // The refresh reloads page 1; the newer addtime puts the new topic at position 0.
        a.refreshLayout.autoRefresh();
        await(() -> a.recyclerView.getAdapter().getItemCount() == 2);
        assertEquals("新帖", title(a.recyclerView, 0));
        // The same row view is rebound to the new topic, so the bind must clear the old avatar and
        // must not add a second divider to the picture grid.
        assertSame(before, row(a.recyclerView, 0));
        assertNull(((ImageView) before.findViewById(R.id.img_head)).getDrawable());
        assertEquals(1, ((RecyclerView) before.findViewById(R.id.gridview)).getItemDecorationCount());

        // a double tap on the first picture of row 1 opens the viewer on that picture
        View pic = ((RecyclerView) row(a.recyclerView, 1).findViewById(R.id.gridview)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.doubleimg);
        // Two down/up pairs 100 ms apart, each held 50 ms at (5,5), make a double tap on the first
        // picture.
        long t = SystemClock.uptimeMillis();
        for (int k = 0; k < 2; k++) {
            pic.dispatchTouchEvent(MotionEvent.obtain(t + 100 * k, t + 100 * k, MotionEvent.ACTION_DOWN, 5, 5, 0));
            pic.dispatchTouchEvent(MotionEvent.obtain(t + 100 * k, t + 100 * k + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        }
        Intent viewer = next(a);
        assertEquals(ActivityPic.class.getName(), viewer.getComponent().getClassName());
        // KEY_position is the picture's index within the topic, here 0.
        assertEquals(0, viewer.getIntExtra("KEY_position", -1));
    }

    @Test
    public void comment_emptyRefused_thenShownInTheTopic() {
        AppTestSupport.login("13800000001", "123456");
        ActivityTopicDetail d = open(ActivityTopicDetail.class, new Intent(app, ActivityTopicDetail.class).putExtra("KEY_bundle", 3));
        // Topic 3 starts with one review.
        await(() -> d.recyclerView.getAdapter().getItemCount() == 1);
        click(d.findViewById(R.id.txt_right));
        Intent write = next(d);
        ActivityTopicReview r = open(ActivityTopicReview.class, write);
        // An empty comment is refused with a toast and the screen stays open.
        click(r.findViewById(R.id.txt_refer));
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((InputContentView) r.findViewById(R.id.input_content)).setText("音质确实好");
        click(r.findViewById(R.id.txt_refer));
        await(r::isFinishing);
        assertEquals(200, shadowOf(r).getResultCode());
        assertNotNull(server.find("treviews", "tid", 3, "uid", 1, "content", "音质确实好"));
        // Result 200 is fed back to the detail screen, which reloads its reviews.
        shadowOf(d).receiveResult(write, 200, null);
        await(() -> d.recyclerView.getAdapter().getItemCount() == 2);
        // The new comment is shown first.
        assertEquals("音质确实好", text(row(d.recyclerView, 0), R.id.txt_topic));
    }

    @Test
    public void post_refusedWithoutTextOrCircle_ninePhotosAtMost_uploadedAndShown() throws Exception {
        AppTestSupport.login("13800000001", "123456");
        ActivityTopicSend s = open(ActivityTopicSend.class, new Intent(app, ActivityTopicSend.class));
        // The first submit has neither text nor a circle; the second has text but no circle.
        click(s.txtRefer);
        assertEquals(s.getString(R.string.topic_send_hint), ShadowToast.getTextOfLatestToast());
        s.inputContent.setText("第一次发帖");
        click(s.txtRefer);
        assertEquals(s.getString(R.string.topic_send_post_select), ShadowToast.getTextOfLatestToast());

        click(s.txtPostSelect);
        Intent select = next(s);
        ActivityCircleSelect c = open(ActivityCircleSelect.class, select);
        await(() -> c.recyclerView.getAdapter().getItemCount() == 4);
        // Row 1 is circle 2, and picking it finishes with result code 17 and the choice in the
        // result intent.
        click(row(c.recyclerView, 1));
        assertEquals(17, shadowOf(c).getResultCode());
        shadowOf(s).receiveResult(select, 17, shadowOf(c).getResultIntent());
        assertEquals("数码玩家", s.txtPostName.getText().toString());

        // Row 0 of the photo grid is the add tile; tapping it opens a popup with the picker
        // button.
        click(row(s.recyclerView, 0).findViewById(R.id.image_key));
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        click(pop.getContentView().findViewById(R.id.btn_pick_photo));
        Intent picker = next(s);
        assertEquals(PictureSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // picker_max caps the selection at nine photos.
        assertEquals(9, picker.getIntExtra("picker_max", 0));
        List<LocalMedia> media = new ArrayList<>();
        for (int k = 0; k < 9; k++) {
            File f = File.createTempFile("topic" + k, ".jpg");
            Files.write(f.toPath(), ("img" + k).getBytes());
            // Each temp file holds "img"+k, so an upload can later be matched by its bytes.
            media.add(new LocalMedia(f.getAbsolutePath(), 0L, true, k, k + 1, 1));
        }
        shadowOf(s).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(media));
        // With nine photos the add tile is dropped, so the count is 9.
        assertEquals(9, s.recyclerView.getAdapter().getItemCount()); // nine photos, no add tile
        click(row(s.recyclerView, 0).findViewById(R.id.img_del));
        // Deleting photo 0 brings the add tile back, so the count is still 9.
        assertEquals(9, s.recyclerView.getAdapter().getItemCount()); // eight photos and the add tile

        // No settle follows the click, so the progress dialog is checked while the upload is still
        // running.
        s.txtRefer.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()); // no second submit while uploading
        await(s::isFinishing);
        JSONObject topic = server.find("topics", "title", "第一次发帖");
        assertEquals("1", topic.getString("uid"));
        assertEquals("2", topic.getString("cid"));
        JSONArray files = topic.getJSONArray("file");
        // Eight files remain after photo 0 was deleted; order is kept, so entry 7 is media 8.
        assertEquals(8, files.size());
        String name = new File(media.get(8).getPath()).getName();
        assertTrue(files.getString(7), files.getString(7).endsWith("/" + name));
        // Uploaded files are keyed by a path ending in the file name; the stored bytes must equal
        // what was written.
        String key = server.files.keySet().stream().filter(k -> k.endsWith("/" + name)).findFirst().get();
        assertEquals("img8", new String(server.files.get(key)));

        ActivityRingDetail ring = open(ActivityRingDetail.class, new Intent(app, ActivityRingDetail.class).putExtra("KEY_bundle", 2));
        await(() -> ring.recyclerView.getAdapter().getItemCount() == 2);
        // The new post is the newest topic in circle 2.
        assertEquals("第一次发帖", title(ring.recyclerView, 0));
    }

    @Test
    public void myTopics_fromBuyerPanel_pagedAndADeletedTopicDisappears() {
        AppTestSupport.login("13800000001", "123456");
        // 25 topics by user 1 in circle 2; the count reaches 26 after paging, so the seed adds one
        // more.
        addTopics(25, 1, 2);
        ActivityMain main = open(ActivityMain.class, new Intent(app, ActivityMain.class).putExtra("KEY_position", 3));
        await(() -> main.findViewById(R.id.item_topics) != null);
        click(main.findViewById(R.id.item_topics));
        Intent intent = next(main);
        assertEquals(ActivityMyTopics.class.getName(), intent.getComponent().getClassName());
        AppCompatActivity my = open(ActivityMyTopics.class, intent);
        RecyclerView list = my.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 20);
        AppTestSupport.swipe(my.findViewById(R.id.refreshLayout), list, true);
        await(() -> list.getAdapter().getItemCount() == 26);
        // The seed topic sorts first, ahead of t24.
        assertEquals("新买的牛仔裤很合身", title(list, 0));

        click(row(list, 0));
        Intent open = next(my);
        ActivityTopicDetail d = open(ActivityTopicDetail.class, open);
        click(d.findViewById(R.id.txt_right));
        settle(50);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txt_right));
        await(d::isFinishing);
        // The detail screen's result code, 21 after deletion, is passed to the list, which reloads
        // from page 1.
        shadowOf(my).receiveResult(open, shadowOf(d).getResultCode(), null);
        // reloaded from page 1, without the deleted topic
        await(() -> list.getAdapter().getItemCount() == 20 && title(list, 0).equals("t24"));
    }
}
