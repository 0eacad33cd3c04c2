/*
 * Application subclass that stores itself in a static field on create and configures the update
 * plugin; everything else is static state kept in PrefsStore. The user id, receiver address fields
 * and cart city each live under one preference key. The setters here write them and the getters
 * read them back with defaults, so the values survive restarts. Update checking runs through the
 * chain in initUpdate, where SiteVersionParser turns the site info version number into an Update.
 */
package com.app;

import android.app.Application;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.request.RequestOptions;
import com.net.api.ApiConstants;
import com.solvefen.ApkFileCreator;
import com.solvefen.DownloadListenerCreator;
import com.solvefen.FakeDownloader;
import com.solvefen.ForceUpdateDialogCreator;
import com.solvefen.MockVersionParser;
import com.solvefen.UpdateAvailableDialogCreator;
import com.solvefen.UpdateChecker;
import com.solvefen.UpdateStrategy;

import org.json.JSONObject;
import org.lzh.framework.updatepluginlib.UpdateConfig;
import org.lzh.framework.updatepluginlib.model.Update;
import org.lzh.framework.updatepluginlib.model.UpdateParser;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import cn.yzgx.R;

/**
 * 应用入口：全局 Context、当前用户、收货地址与购物车城市.
 */
public class MyApplication extends Application {

    /**
     * Assigned in onCreate. PrefsStore reaches preferences through it, so any getter here called
     * before onCreate would fail on null.
     */
    private static MyApplication instance;

    private static final String KEY_UID = "KEY_uid";
    private static final String KEY_ADDR_ID = "KEY_receiver_id";
    private static final String KEY_ADDR = "KEY_receiver_address";
    private static final String KEY_CITY = "KEY_receiver_city";
    private static final String KEY_LAT = "KEY_receiver_lat";
    private static final String KEY_LON = "KEY_receiver_lon";
    private static final String KEY_CART_CITY = "KEY_cart_city";

    /**
     * Built on first use and then shared by every image request.
     */
    private static RequestOptions glideOptions;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initUpdate();
    }

    /**
     * 版本更新插件（ActivityMain 发现新版本后经 StoragePermissionRequester 触发）.
     */
    private void initUpdate() {
        // The objects registered here decide how the plugin checks, parses, downloads, stores and
        // prompts. SiteVersionParser is the parser that produces the version to compare against.
        UpdateConfig.getConfig().init(this)
                .checkWorker(new MockVersionParser())
                .jsonParser(new SiteVersionParser())
                .downloadWorker(new FakeDownloader())
                .fileCreator(new ApkFileCreator())
                .updateChecker(new UpdateChecker())
                .strategy(new UpdateStrategy())
                .updateDialogCreator(new ForceUpdateDialogCreator())
                .downloadDialogCreator(new DownloadListenerCreator())
                .installDialogCreator(new UpdateAvailableDialogCreator());
    }

    /**
     * MockVersionParser 不联网；版本号取自 index/siteinfo（key=android_update），在检查线程同步请求.
     */
    private static class SiteVersionParser implements UpdateParser {
        @Override
        public Update parse(String response) throws Exception {
            // parse ignores the response string it is given and asks the site info endpoint
            // directly.
            Request request = new Request.Builder().url(ApiConstants.HOST + ApiConstants.SITE_INFO + "?key=android_update").build();
            // Try-with-resources closes the response even when the JSON reading throws.
            try (Response r = new OkHttpClient().newCall(request).execute()) {
                // Expects data.version as an integer; a missing key or a different shape throws
                // out of parse.
                JSONObject data = new JSONObject(r.body().string()).getJSONObject("data");
                Update update = new Update();
                update.setVersionCode(data.getInt("version"));
                // The version name is just the code as text, for example version 42 gives "42",
                // and the content is left empty.
                update.setVersionName(String.valueOf(update.getVersionCode()));
                update.setUpdateContent("");
                return update;
            }
        }
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * 未登录时为空串.
     */
    public static String getUid() {
        return PrefsStore.getString(KEY_UID, "");
    }

    public static void setUid(String uid) {
        // A null id is stored as "", so it reads back exactly like a logged-out state.
        PrefsStore.putString(KEY_UID, uid == null ? "" : uid);
    }

    public static RequestOptions getGlideRequestOptions() {
        if (glideOptions == null) {
            glideOptions = new RequestOptions().placeholder(R.mipmap.logo).error(R.mipmap.logo);
        }
        return glideOptions;
    }

    public static RequestOptions getImageOptions() {
        return getGlideRequestOptions();
    }

    public static int getLogoResId() {
        return R.mipmap.logo;
    }

    /**
     * id 为 -1 表示定位所得地址（非用户收货地址）.
     */
    public static void saveReceiverAddress(int id, String address, String city, double lat, double lon) {
        // Coordinates are kept as strings because SharedPreferences has no double type;
        // getReceiverLatLng parses them back.
        PrefsStore.putInt(KEY_ADDR_ID, id);
        PrefsStore.putString(KEY_ADDR, address);
        PrefsStore.putString(KEY_CITY, city);
        PrefsStore.putString(KEY_LAT, String.valueOf(lat));
        PrefsStore.putString(KEY_LON, String.valueOf(lon));
    }

    public static String getReceiverAddress() {
        return PrefsStore.getString(KEY_ADDR, "");
    }

    public static String getReceiverCity() {
        return PrefsStore.getString(KEY_CITY, "");
    }

    public static int getReceiverAddressId() {
        // With nothing saved this also returns -1, the same value saveReceiverAddress uses for a
        // located address.
        return PrefsStore.getInt(KEY_ADDR_ID, -1);
    }

    /**
     * 未保存地址时为 null.
     */
    public static LatLng getReceiverLatLng() {
        String lat = PrefsStore.getString(KEY_LAT, "");
        String lon = PrefsStore.getString(KEY_LON, "");
        // Both parts must be present. Values written by saveReceiverAddress always parse, since
        // they come from String.valueOf.
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) return null;
        return new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
    }

    public static String getShoppingCarCity() {
        return PrefsStore.getString(KEY_CART_CITY, "");
    }

    public static void setShoppingCarCity(String city) {
        PrefsStore.putString(KEY_CART_CITY, city);
    }

    /**
     * 购物车城市与收货城市一致；收货城市未知时不作限制.
     */
    public static boolean isSameCity() {
        String receiverCity = getReceiverCity();
        // Example: an empty receiver city gives true; a receiver city of A with cart city B, or
        // with an empty cart city, gives false.
        return TextUtils.isEmpty(receiverCity) || receiverCity.equals(getShoppingCarCity());
    }
}
