package com.baidu.platform.comjni.map.cloud;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.http.AsyncHttpClient;
import com.baidu.mapapi.http.HttpClient;
import com.baidu.platform.comjni.util.AppMD5;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检索模块manager类
 *
 */
public class a_2 implements ICloudCenter {

	protected final Lock a = new ReentrantLock();
	private CloudListener c;
	Handler g = new Handler(Looper.getMainLooper());
	private int b;
	private boolean d;
	private boolean e;
	String h;
	private AsyncHttpClient f;

	public a_2() {
		d = true;
		e = true;
		f = new AsyncHttpClient();
	}
	
	private void a(final int status) {
		switch (this.b) {
		case 10001:
			final CloudSearchResult searchResult = new CloudSearchResult();
			a.lock();
			try {
				c.onGetSearchResult(searchResult, status);
			} finally {
				a.unlock();
			}
			break;
		case 10002:
			final DetailSearchResult detailResult = new DetailSearchResult();
			a.lock();
			try {
				c.onGetDetailSearchResult(detailResult, status);
			} finally {
				a.unlock();
			}
			break;
		case 10003:
			final CloudRgcResult rgcResult = new CloudRgcResult();
			a.lock();
			try {
				c.onGetCloudRgcResult(rgcResult, status);
			} finally {
				a.unlock();
			}
			break;
		}
	}

	/**
	 * 供响应回调类报告错误状态
	 */
	static void access$4000(a_2 manager, int status) {
		manager.a(status);
	}

	/**
	 * 判断当前thread是否为ui主线程
	 *
	 * @return true：main-thread；false：not-main-thread.
	 */
	final boolean a() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/**
	 * 发起链接请求
	 */
	private boolean d(final String url) {
		if (null == url) {
			return false;
		}
		f.get(url, new b(this));
		return true;
	}

	/**
	 * 根据app  key和固定参数传入的url,拼接完整的url
	 */
	private String e(final String str) {
		if (null == str || str.equals("")) {
			return null;
		}

		String strRet = null;
		final String ak = HttpClient.getAuthToken();
		if (null == ak) {
			a(-4);

			return null;
		}

		if (d) {
			strRet = str + "&token=" + AppMD5.encodeUrlParamsValue(ak);
		} else {
			strRet = str;
		}
		strRet += HttpClient.getPhoneInfo();

		// 添加数字签名
		if (e) {
			// 根据请求参数生成数字签名
			final Uri uri = Uri.parse(strRet);
			final Uri.Builder builder = uri.buildUpon();
			final Uri newUri = builder.build();
			final String query = newUri.getEncodedQuery();
			final String sign = AppMD5.getSignMD5String(query);
			// 在url后添加sign字段
			strRet += "&sign=" + sign;
		}

		return strRet;
	}

	/**
	 * 根据结果类型解析数据，并回调listener
	 */
	final void f(final String responseBody) {

		JSONObject jobj = null;
		try {
			jobj = new JSONObject(responseBody);
		} catch (final JSONException e) {
			e.printStackTrace();
			return;
		}

		switch (b) {
		case 10001:
			// 搜索结果
			final CloudSearchResult searchResult = new CloudSearchResult();
			try {
				searchResult.parseFromJSON(jobj);
			} catch (final JSONException e) {
				e.printStackTrace();
			}
			a.lock();
			try {
				c.onGetSearchResult(searchResult, searchResult.status);
			} finally {
				a.unlock();
			}

			break;
		case 10002:
			// 详情检索结果
			final DetailSearchResult detailResult = new DetailSearchResult();
			try {
				detailResult.parseFromJSON(jobj);
			} catch (final JSONException e) {
				e.printStackTrace();
			}
			a.lock();
			try {
				c.onGetDetailSearchResult(detailResult, detailResult.status);
			} finally {
				a.unlock();
			}

			break;
		case 10003:
			// 云图逆地理编码查询结果
			final CloudRgcResult rgcResult = new CloudRgcResult();
			try {
				rgcResult.parseFromJSON(jobj);
			} catch (final JSONException e) {
				e.printStackTrace();
			}
			a.lock();
			try {
				c.onGetCloudRgcResult(rgcResult, rgcResult.status);
			} finally {
				a.unlock();
			}
			break;
		default:
			break;
		}
	}


	@Override
	public void a(final CloudListener listener) {
		a.lock();
		this.c = listener;
		a.unlock();
	}

	@Override
	public boolean a(final String str) {
		b = 10001;
		d = false;
		
		return d(e(str));
	}

	@Override
	public boolean b(final String str) {
		b = 10002;
		d = false;

		return d(e(str));
	}

	@Override
	public boolean c(final String str) {
		b = 10003;
		d = true;

		return d(e(str));
	}

}
