/*
 * Sends requests through the HttpClient2 and HttpClient builders to the ApiServer started before
 * each test. Every callback hook appends to the events list through log. Responses arrive on a
 * network thread and are posted to the main looper, which Robolectric runs only when idled. await
 * therefore sleeps and idles in turns until log has added the "after" marker. The static
 * ApiConstants.HOST is shared by all requests; setUp points it at the api.host system property,
 * and one test swaps it and then restores it.
 */
package com.net.okhttp;

import android.os.Looper;

import com.app.MyApplication;
import com.net.api.ApiConstants;
import com.net.beanbase.Bean;
import com.net.beanbase.DataBean;
import com.net.beanbase.ListBean;
import com.net.callback.BeanCallback;
import com.net.callback.ListCallback;
import com.net.callback.ResultData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import cn.landerix.BeanUser;
import cn.landerix.ParserJson.BeanAd;
import cn.landerix.net.ListBeanOrder;
import cn.landerix.BeanCoupon;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import stubs.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HttpClient2 + BeanCallback against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class HttpClient2Test {

    private ApiServer server;
    /** What reached the callback, in order, each with its request id and thread. */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        server = ApiServer.start();
        // The host is read from a system property, and every relative url such as "public/login"
        // resolves against it.
        ApiConstants.HOST = System.getProperty("api.host");
    }

    /** Idles the main looper until onAfter arrived. */
    private void await() throws InterruptedException {
        // There are at most 500 rounds of 10 ms, about 5 seconds. Each sleep lets the network
        // thread progress, and each idle runs whatever it has posted to the main thread.
        for (int i = 0; i < 500 && !events.contains("after"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("onAfter not delivered: " + events, events.contains("after"));
    }

    private void log(String what, int id) {
        // Every callback must arrive on the main thread.
        assertTrue(Looper.myLooper() == Looper.getMainLooper());
        events.add(what + ":" + id);
        // The bare marker lets await stop. Tests whose end hook is onFinish or onRequestEnd log it
        // as "onAfter" so they reuse the same marker.
        if (what.equals("onAfter")) events.add("after");
    }

    @Test
    public void postsParamsAndBringsBackTheRequestId() throws Exception {
        final DataBean<BeanUser>[] got = new DataBean[1];
        // the later password replaces the earlier one
        HttpClient2.post().url("public/login").addParam("phone", "13800000001").addParam("password", "bad")
                .param("password", "123456").id(7).build().execute(new BeanCallback<DataBean<BeanUser>>() {
            @Override
            public void onBefore(Request request, int id) {
                log("onBefore", id);
            }

            @Override
            public void onResponse(DataBean<BeanUser> bean, int id) {
                log("onResponse", id);
                got[0] = bean;
            }

            @Override
            public void onAfter(int id) {
                log("onAfter", id);
            }
        });
        await();
        // The order is fixed: onBefore, then onResponse, then onAfter, and then the marker that
        // log adds.
        assertEquals("[onBefore:7, onResponse:7, onAfter:7, after]", events.toString());
        assertEquals(1, got[0].getStatus());
        assertEquals("小明", got[0].getData().getNickname());
    }

    @Test
    public void statusZeroInfoIsShownByTheCallback() throws Exception {
        final Bean[] got = new Bean[1];
        HttpClient2.newRequest().url("public/login").addParam("phone", "13800000001").addParam("password", "x")
                .build().execute(new BeanCallback(true) {
            @Override
            public void showBeanInfo(Bean bean, int id) {
                // Calling super keeps the default handling, whose toast is read by the last
                // assertion.
                super.showBeanInfo(bean, id);
                got[0] = bean;
            }

            @Override
            public void onFinish(int id) {
                log("onAfter", id);
            }
        });
        await();
        assertEquals(0, got[0].getStatus());
        assertEquals("密码错误", got[0].getInfo());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void errorWhenNothingListens() throws Exception {
        int port;
        // Binding to port 0 picks a free port. The socket is closed right away, so nothing listens
        // there when the request is sent.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        final Exception[] got = new Exception[1];
        String host = ApiConstants.HOST;
        ApiConstants.HOST = "http://127.0.0.1:" + port + "/api/";
        try {
            // requestId sets the same id that id sets in the first test.
            HttpClient2.get().url("app/payment").requestId(3).build().execute(new BeanCallback<ListBean<BeanAd>>() {
                @Override
                public void onResponse(ListBean<BeanAd> bean, int id) {
                    log("onResponse", id);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                    got[0] = e;
                }

                @Override
                public void onFailure(int id) {
                    log("onFailure", id);
                }

                @Override
                public void onRequestEnd(int id) {
                    log("onAfter", id);
                }
            });
            await();
        } finally {
            ApiConstants.HOST = host;
        }
        // There is no onResponse entry. onError is overridden but does not log, so only onFailure
        // and the end hook appear.
        assertEquals("[onFailure:3, onAfter:3, after]", events.toString());
        // A refused connection arrives as an IOException.
        assertTrue(got[0] instanceof java.io.IOException);
    }

    @Test
    public void rawCallbackIsParsedIntoTheTypeItHandles() throws Exception {
        final List<Object> items = new ArrayList<>();
        // GET with a query parameter; the raw callback names its type only in its helper method
        HttpClient2.get().url("app/index_img").addParam("type", 3).page(2).build().enqueue(new BeanCallback() {
            @Override
            public void showRawInfo(Object o, int id) {
                // The cast holds only if the callback parsed the body into ListBean<BeanAd>, the
                // type that showAds declares.
                showAds((ListBean<BeanAd>) o, id);
            }

            void showAds(ListBean<BeanAd> bean, int id) {
                for (BeanAd ad : bean.getData()) items.add(ad);
            }

            @Override
            public void onAfter(int id) {
                log("onAfter", id);
            }
        });
        await();
        assertTrue(items.size() > 0);
        assertEquals("服饰", ((BeanAd) items.get(0)).getName());
    }

    @Test
    public void typedListOrderAndRawDataBean() throws Exception {
        final Object[] got = new Object[2];
        // The request goes through HttpClient and not HttpClient2, and it is parsed into the
        // generic ListBeanOrder<BeanCoupon>.
        HttpClient.getInstance().post("app/coupon").addParam("uid", 1).build().execute(new BeanCallback<ListBeanOrder<BeanCoupon>>() {
            @Override
            public void onResponse(ListBeanOrder<BeanCoupon> bean, int id) {
                got[0] = bean.getData().get(0);
            }

            @Override
            public void onAfter(int id) {
                log("onAfter", id);
            }
        });
        await();
        // Clearing events removes the old "after" marker, so the next await waits for the second
        // request.
        events.clear();
        // a raw callback without a typed method gets a DataBean whose data is JSON
        HttpClient2.getInstance().url("index/siteinfo").build().execute(new BeanCallback() {
            @Override
            public void showBeanInfo(Bean bean, int id) {
                // toString of the data gives the JSON text that is parsed in the last assertion.
                got[1] = ((DataBean) bean).getData().toString();
            }

            @Override
            public void onAfter(int id) {
                log("onAfter", id);
            }
        });
        await();
        assertTrue(got[0] instanceof BeanCoupon);
        assertEquals(0, new JSONObject((String) got[1]).getInt("version"));
    }

    @Test
    public void listCallbackGivesTheElementTypeItDeclares() throws Exception {
        // The response is built by hand with a JSON array of two objects, so no network is
        // involved.
        Response response = new Response.Builder().request(new Request.Builder().url(ApiConstants.HOST).build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), "[{\"id\":1},{\"id\":2}]")).build();
        // This ListCallback has no type argument, so parseList builds ResultData elements.
        List<ResultData> list = new ListCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(Object response, int id) {
            }
        }.parseList(response, 0);
        assertEquals(2, list.size());
        assertEquals(ResultData.class, list.get(1).getClass());
    }
}
