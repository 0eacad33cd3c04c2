/*
 * Drives the address screens end to end under Robolectric against the ApiServer from
 * AppTestSupport, logged in before each test. It covers the address list and its add/edit form,
 * the receiver-address picker with its delivery-area check, and the keyword map search. The device
 * position comes from four system properties and place suggestions from
 * SuggestionSearch.setMockSuggestions; tearDown clears both so no test inherits another's position
 * or places. Screens are chained by taking the Intent one started for result, building the next
 * activity from it, and handing its result code back with receiveResult.
 */
package cn.norrilor.address;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.MyApplication;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import cn.landerix.BeanAddress;
import cn.norrilor.ActivityMain;
import cn.rallazo.AddressAdapter;
import cn.yzgx.AppTestSupport;
import cn.yzgx.R;
import stubs.server.ApiServer;

import static cn.yzgx.AppTestSupport.await;
import static cn.yzgx.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {
    /**
     * Keys that locateAt writes and tearDown clears; locateAt indexes them by position, so the
     * order latitude, longitude, city, street must stay.
     */
    private static final String[] LOCATION = {"location.latitude", "location.longitude", "location.city", "location.street"};
    /**
     * Server data of the current test; tests read rows back from it to check what the screens
     * saved.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        // Every test runs logged in before any screen is built, since the screens below load and
        // save the account's addresses.
        AppTestSupport.login("13800000001", "123456");
    }

    @After
    public void tearDown() {
        // Clearing leaves the position unset for the next test, which sets its own through
        // locateAt when it needs one.
        for (String k : LOCATION) System.clearProperty(k);
        // Undoes any suggestions the test just run installed, as with the location properties.
        SuggestionSearch.setMockSuggestions(null);
    }

    /**
     * Sets the position the tests expect the screens to locate, as strings; for example 30.27 is
     * stored as "30.27". Tests that need a later location call this after the screen exists.
     */
    private static void locateAt(double lat, double lon, String city, String street) {
        System.setProperty(LOCATION[0], String.valueOf(lat));
        System.setProperty(LOCATION[1], String.valueOf(lon));
        System.setProperty(LOCATION[2], city);
        System.setProperty(LOCATION[3], street);
    }

    /**
     * Builds one suggestion at (lat, lon) whose key doubles as its address and whose district is
     * empty; the city matters, as in homeLocationPicksTheLocatedPlace where the 宁波市 entry is not
     * listed nearby.
     */
    private static SuggestionResult.SuggestionInfo place(String key, String city, double lat, double lon) {
        SuggestionResult.SuggestionInfo s = new SuggestionResult.SuggestionInfo();
        s.key = key;
        s.city = city;
        s.district = "";
        s.address = key;
        s.pt = new LatLng(lat, lon);
        return s;
    }

    /** Row i of the list, laid out. */
    private static View row(Activity a, int listId, int i) {
        // RecyclerView creates no row views until measured and laid out, so the list is measured
        // 720 px wide and at most 4000 px tall first; a row below that height has no holder and
        // the return line throws a NullPointerException.
        RecyclerView r = a.findViewById(listId);
        r.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        r.layout(0, 0, 720, r.getMeasuredHeight());
        return r.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Counts adapter items rather than laid-out rows, so it works before any layout and is what
     * the await conditions poll.
     */
    private static int count(Activity a, int listId) {
        return ((RecyclerView) a.findViewById(listId)).getAdapter().getItemCount();
    }

    /**
     * Asks the popup's ListView adapter for a fresh view of row i and clicks it, which only
     * selects something if the adapter puts the click listener on the row view itself.
     */
    private static void pick(PopupWindow popup, int listId, int i) {
        ListView list = popup.getContentView().findViewById(listId);
        list.getAdapter().getView(i, null, list).performClick();
    }

    /**
     * Sets the text directly, so any TextWatcher on the field fires; the map test relies on this
     * to start its keyword search.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Lets main-thread work run for 100 ms first, so a toast posted by the click is already the
     * latest one.
     */
    private static String toast() {
        settle(100);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void addAddressWithRegionThenReturnARow() {
        Activity_manager_address list = Robolectric.buildActivity(Activity_manager_address.class).setup().get();
        // One address exists for this account before anything is added.
        await(() -> count(list, R.id.recyclerView) == 1);
        list.findViewById(R.id.txt_right).performClick();
        Intent form = shadowOf(list).getNextStartedActivityForResult().intent;
        // 0 makes the form create a new address; the edit test passes 1 instead.
        assertEquals(0, form.getIntExtra("KEY_id", -1));

        Activity_address_addormodify add = Robolectric.buildActivity(Activity_address_addormodify.class, form).setup().get();
        type(add, R.id.edit_name, "小红");
        type(add, R.id.edit_phone, "13900000009");
        type(add, R.id.edit_street, "观前街2号");
        add.findViewById(R.id.txt_region).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pick(popup, R.id.listView, 1);   // 江苏省 -> 南京市, 苏州市
        ListView cities = popup.getContentView().findViewById(R.id.listView2);
        assertEquals(2, cities.getAdapter().getCount());
        assertEquals("苏州市", ((com.ui.city.Region) cities.getAdapter().getItem(1)).getName());
        pick(popup, R.id.listView2, 1);  // 苏州市 -> 姑苏区, 吴中区
        pick(popup, R.id.listView3, 1);
        // A district pick is the last level, so the popup closes itself and writes the three names
        // separated by spaces.
        assertFalse(popup.isShowing());
        assertEquals("江苏省 苏州市 吴中区", ((TextView) add.findViewById(R.id.txt_region)).getText().toString());
        add.findViewById(R.id.txt_right).performClick();
        await(add::isFinishing);
        // Result code 5 is handed back to the list below to make it reload.
        assertEquals(5, shadowOf(add).getResultCode());
        JSONObject saved = server.find("addresses", "accept_name", "小红");
        // The stored address joins region names without spaces before the street, while city keeps
        // only the second level.
        assertEquals("江苏省苏州市吴中区观前街2号", saved.getString("address"));
        assertEquals("苏州市", saved.getString("city"));
        assertEquals(0, saved.getIntValue("default"));

        // Results are not delivered between separately built activities, so the form's result is
        // handed to the list by hand; the list then loads again and shows two rows.
        shadowOf(list).receiveResult(form, 5, null);
        await(() -> count(list, R.id.recyclerView) == 2);
        row(list, R.id.recyclerView, 1).performClick();
        assertEquals(3, shadowOf(list).getResultCode());
        BeanAddress chosen = (BeanAddress) shadowOf(list).getResultIntent().getBundleExtra("KEY_bundle").getSerializable("KEY_bundle");
        assertEquals("小红", chosen.getAccept_name());
    }

    @Test
    public void oneDefaultAddressAndDelete() {
        // Adds a second address through the API, so the list opens with the earlier address as row
        // 0 and 小红 as row 1.
        AppTestSupport.api("app/address", "uid", 1, "operation", 1, "accept_name", "小红", "mobile", "13900000009",
                "province", "江苏省", "city", "南京市", "address", "江苏省南京市玄武区1号");
        Activity_manager_address list = Robolectric.buildActivity(Activity_manager_address.class).setup().get();
        await(() -> count(list, R.id.recyclerView) == 2);
        row(list, R.id.recyclerView, 1).findViewById(R.id.box_check).performClick();
        // the old default's box clears at once, before the list reloads
        assertFalse(((CheckBox) row(list, R.id.recyclerView, 0).findViewById(R.id.box_check)).isChecked());
        // The server ends with exactly one default: 小红 set and address id 1 cleared.
        await(() -> server.find("addresses", "accept_name", "小红").getIntValue("default") == 1);
        assertEquals(0, server.find("addresses", "id", 1).getIntValue("default"));
        AppTestSupport.settle(300);   // the list reloads after the change

        // Row 0 is still address 1 after the reload, so deleting it leaves only 小红 on the server
        // and in the list.
        row(list, R.id.recyclerView, 0).findViewById(R.id.img_del).performClick();
        await(() -> server.all("addresses", "uid", 1).size() == 1);
        await(() -> count(list, R.id.recyclerView) == 1);
        assertEquals("小红", server.all("addresses", "uid", 1).get(0).getString("accept_name"));
    }

    @Test
    public void loadMoreAppendsTheNextPages() {
        // 25 added addresses plus the one already there make 26 rows, of which the first load
        // shows a page of 20.
        for (int i = 0; i < 25; i++)
            AppTestSupport.api("app/address", "uid", 1, "operation", 1, "accept_name", "收件人" + i, "mobile", "13900000009",
                    "province", "江苏省", "city", "南京市", "address", "江苏省南京市玄武区" + i + "号");
        Activity_manager_address list = Robolectric.buildActivity(Activity_manager_address.class).setup().get();
        await(() -> count(list, R.id.recyclerView) == 20);
        // Swiping with true asks for the next page, which appends the remaining 6 instead of
        // replacing the list.
        AppTestSupport.swipe(list.findViewById(R.id.refreshLayout), list.findViewById(R.id.recyclerView), true);
        await(() -> count(list, R.id.recyclerView) == 26);
        RecyclerView r = list.findViewById(R.id.recyclerView);
        // Index 25, the last row, holds the last address added, so pages keep insertion order.
        assertEquals("收件人24", ((AddressAdapter) r.getAdapter()).getItems().get(25).getAccept_name());
    }

    @Test
    public void editFormLoadsTheAddressAndRefusesBlankOrBadPhone() {
        // KEY_id 1 opens the form on existing address 1, whose fields fill asynchronously, hence
        // the await.
        Intent form = new Intent(RuntimeEnvironment.getApplication(), Activity_address_addormodify.class).putExtra("KEY_id", 1);
        Activity_address_addormodify edit = Robolectric.buildActivity(Activity_address_addormodify.class, form).setup().get();
        await(() -> "小明".equals(((EditText) edit.findViewById(R.id.edit_name)).getText().toString()));
        assertEquals("西湖区文三路1号", ((EditText) edit.findViewById(R.id.edit_street)).getText().toString());

        // A blank street is refused with the blank-field toast, then a 7-digit phone with the
        // phone toast, and the form stays open through both.
        type(edit, R.id.edit_street, "");
        edit.findViewById(R.id.txt_right).performClick();
        assertEquals(edit.getString(R.string.error_blank_msg), toast());
        type(edit, R.id.edit_street, "西湖区文三路9号");
        type(edit, R.id.edit_phone, "1380000");
        edit.findViewById(R.id.txt_right).performClick();
        assertEquals(edit.getString(R.string.error_phone_number), toast());
        assertFalse(edit.isFinishing());

        type(edit, R.id.edit_phone, "13800000011");
        edit.findViewById(R.id.txt_right).performClick();
        await(edit::isFinishing);
        JSONObject a = server.find("addresses", "id", 1);
        assertEquals("浙江省杭州市西湖区文三路9号", a.getString("address"));
        assertEquals("13800000011", a.getString("mobile"));
        // Still one address: editing updates address 1 in place instead of adding a row.
        assertEquals(1, server.all("addresses", "uid", 1).size());
    }

    @Test
    public void homeLocationPicksTheLocatedPlace() {
        // From 30.27, 120.16, 数码城 lies about 2.2 km away (0.01° north, 0.02° west), 外地仓 about 170
        // km, and the third suggestion is in 宁波市.
        locateAt(30.27, 120.16, "杭州市", "文三路");
        SuggestionSearch.setMockSuggestions(Arrays.asList(place("文三路数码城", "杭州市", 30.28, 120.14),
                place("文三路外地仓", "杭州市", 31.5, 121.5), place("文三路", "宁波市", 29.87, 121.55)));
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted before ActivityMain starts so it can locate at once and label
        // the position as street(city).
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        TextView label = main.findViewById(R.id.txt_location);
        await(() -> "文三路(杭州市)".equals(label.getText().toString()));
        label.performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ActivityAddrSelect.class.getName(), pick.getComponent().getClassName());

        ActivityAddrSelect select = Robolectric.buildActivity(ActivityAddrSelect.class, pick).setup().get();
        // One saved address in the receiver list and two nearby places, so the 宁波市 suggestion is
        // not listed.
        await(() -> count(select, R.id.recycler_reciver) == 1 && count(select, R.id.recycler_nearby) == 2);
        await(() -> "文三路".equals(((TextView) select.findViewById(R.id.txt_addr_cur)).getText().toString()));
        row(select, R.id.recycler_nearby, 1).performClick();   // 外地仓: about 170 km away
        assertEquals(DeliveryRangeChecker.outOfRangeMessage, toast());
        assertFalse(select.isFinishing());
        // The near place is accepted: the screen finishes with result 20 and stores the place's
        // name and coordinates in MyApplication.
        row(select, R.id.recycler_nearby, 0).performClick();
        assertTrue(select.isFinishing());
        assertEquals(20, shadowOf(select).getResultCode());
        assertEquals("文三路数码城", MyApplication.getReceiverAddress());
        assertEquals(30.28, MyApplication.getReceiverLatLng().latitude, 1e-6);

        // Handing result 20 back makes the main screen relabel itself from the stored receiver
        // address, with no further wait.
        shadowOf(main).receiveResult(pick, 20, null);
        assertEquals("文三路数码城(杭州市)", label.getText().toString());
    }

    @Test
    public void locatedPlaceOutsideEveryZoneIsRefused() {
        // Beijing lies outside the single zone the server provides, so the located place must be
        // refused.
        locateAt(39.9, 116.4, "北京市", "长安街");
        ActivityAddrSelect select = Robolectric.buildActivity(ActivityAddrSelect.class).setup().get();
        FragmentAddrSelect f = (FragmentAddrSelect) select.getSupportFragmentManager().findFragmentByTag("FragmentAddrSelect");
        // A checker reports -1 areas before any are set, so waiting for 1 keeps the click from
        // running before the zones are loaded.
        await(() -> f.regionChecker.getAreaCount() == 1);
        await(() -> "长安街".equals(((TextView) select.findViewById(R.id.txt_addr_cur)).getText().toString()));
        select.findViewById(R.id.txt_addr_cur).performClick();
        assertEquals(DeliveryRangeChecker.outOfRangeMessage, toast());
        assertFalse(select.isFinishing());

        // 我的地址不做范围检查
        await(() -> count(select, R.id.recycler_reciver) == 1);
        // Choosing a saved address sets the receiver id and city from that address, here id 1 in
        // 杭州市.
        row(select, R.id.recycler_reciver, 0).performClick();
        assertEquals(20, shadowOf(select).getResultCode());
        assertEquals(1, MyApplication.getReceiverAddressId());
        assertEquals("杭州市", MyApplication.getReceiverCity());
    }

    @Test
    public void noDeliveryZones_andLeavingBeforeTheFix() {
        // With the zone table emptied the checker holds 0 areas, and a place about 2.2 km away is
        // still out of range.
        server.rows("zones").clear();
        locateAt(30.27, 120.16, "杭州市", "文三路");
        SuggestionSearch.setMockSuggestions(Arrays.asList(place("文三路数码城", "杭州市", 30.28, 120.14)));
        ActivityAddrSelect select = Robolectric.buildActivity(ActivityAddrSelect.class).setup().get();
        FragmentAddrSelect f = (FragmentAddrSelect) select.getSupportFragmentManager().findFragmentByTag("FragmentAddrSelect");
        await(() -> f.regionChecker.getAreaCount() == 0 && count(select, R.id.recycler_nearby) == 1);
        row(select, R.id.recycler_nearby, 0).performClick();
        assertEquals(DeliveryRangeChecker.outOfRangeMessage, toast());

        // the screen is left before a fix; the fix comes after its views are gone
        for (String k : LOCATION) System.clearProperty(k);
        // The properties are cleared first, so this second screen gets no position before it is
        // destroyed; the position set afterwards and 3 s of main-looper time let any late location
        // result reach the gone views, and the test passes only if nothing throws.
        Robolectric.buildActivity(ActivityAddrSelect.class).setup().pause().stop().destroy();
        locateAt(30.27, 120.16, "杭州市", "文三路");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void moreSearchesPlacesInTheReceiverCity() {
        // Receiver address id -1 in 杭州市 gives the map search its city.
        MyApplication.saveReceiverAddress(-1, "文三路", "杭州市", 30.27, 120.16);
        SuggestionSearch.setMockSuggestions(Arrays.asList(place("西湖文化广场", "杭州市", 30.28, 120.17),
                place("西湖公园", "宁波市", 29.87, 121.55)));
        locateAt(30.27, 120.16, "杭州市", "文三路");
        ActivityAddrSelect select = Robolectric.buildActivity(ActivityAddrSelect.class).setup().get();
        select.findViewById(R.id.txt_addr_more).performClick();
        Intent more = shadowOf(select).getNextStartedActivityForResult().intent;

        ActivityAddrMap map = Robolectric.buildActivity(ActivityAddrMap.class, more).setup().get();
        type(map, R.id.edit_keyword, "西湖");
        // Typing 西湖 searches, and only the 杭州市 suggestion is listed, so results keep to the
        // receiver city.
        await(() -> count(map, R.id.recyclerView) == 1);
        row(map, R.id.recyclerView, 0).performClick();
        // Picking a row stores it as the receiver address and finishes with 20, as in the picker.
        assertEquals(20, shadowOf(map).getResultCode());
        assertEquals("西湖文化广场", MyApplication.getReceiverAddress());

        shadowOf(select).receiveResult(more, 20, null);
        // On result 20 the picker finishes too and passes 20 on to its own caller.
        assertTrue(select.isFinishing());
        assertEquals(20, shadowOf(select).getResultCode());
    }
}
