/*
 * Sends form POSTs through one shared Volley queue and hands results to an HttpCallback.
 * Subclasses build a parameter map, add the common fields with addGeneralParams, wrap it with
 * getRSAParams, then call one of the request overloads. Both overloads go through doRequest, which
 * checks the context and network, rewrites the host through ServerUrl and queues a StringRequest.
 * The typed overload parses a BaseEntity with Gson and passes on reqdata only when code is 1; the
 * raw overload passes the body on unchecked.
 */
package cn.rallavio.app.service;

import android.content.Context;
import android.util.Log;

import cn.rallavio.app.entity.BaseEntity;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.http.HttpError;
import cn.rallavio.app.http.ServerUrl;
import cn.rallavio.app.utils.Base64Util;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.DateSerializer;
import cn.rallavio.app.utils.GsonHelper;
import cn.rallavio.app.utils.NetworkUtil;
import cn.rallavio.app.utils.RSASignature;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求基类：Volley 表单 POST，返回 BaseEntity，code 为 1 时成功
 */
public class BasicService {

	private static final String TAG = "BasicService";

	/**
	 * Shared by every instance and built on first use from the application context, so requests
	 * from short-lived screens all use one queue.
	 */
	private static RequestQueue sRequestQueue;

	protected Context mContext;

	public BasicService(Context context) {
		this.mContext = context;
	}

	private static synchronized RequestQueue getRequestQueue(Context context) {
		if (sRequestQueue == null) {
			sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return sRequestQueue;
	}

	/**
	 * 添加公共参数：token、os、version。之后再 put 的同名参数会覆盖这里的值。
	 */
	protected void addGeneralParams(Map<String, String> params) {
		params.put("token", Constant.getUserToken());
		params.put("os", "android");
		params.put("version", Constant.VERSION);
	}

	/**
	 * 参数加密签名：data = Base64(参数 JSON)，timestamp = Unix 时间，
	 * sign = RSA("data=" + data + "&timestamp=" + timestamp)
	 */
	protected Map<String, String> getRSAParams(Map<String, String> params) {
		// Only data, timestamp and sign are sent; the caller's whole map, token included, travels
		// inside data as Base64 JSON. Example: data D and timestamp T sign the string
		// data=D&timestamp=T.
		String data = Base64Util.encode(new Gson().toJson(params));
		// 签名与提交使用同一个时间戳
		String timestamp = new DateSerializer().getUnixTime();
		String sign = RSASignature.sign("data=" + data + "&timestamp=" + timestamp, Constant.RSA_PRIVATE);

		Map<String, String> rsaParams = new HashMap<String, String>();
		rsaParams.put("data", data);
		rsaParams.put("timestamp", timestamp);
		rsaParams.put("sign", sign);
		return rsaParams;
	}

	/**
	 * 请求并按 type 解析 BaseEntity，成功时回调 reqdata
	 */
	protected <T> void request(int method, String url, Map<String, String> params,
			final HttpCallback<T> callback, final Type type) {
		doRequest(method, url, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (callback == null) {
					return;
				}
				BaseEntity<T> entity;
				try {
					entity = GsonHelper.getGson().fromJson(response, type);
				} catch (JsonParseException e) {
					Log.e(TAG, "json error: " + e.getMessage());
					callback.error(new Exception(HttpError.JSON_ERROR));
					return;
				}
				// fromJson returns null for an empty body, which is reported as a generic error
				// rather than a success.
				if (entity == null) {
					callback.error(new Exception(HttpError.GENERIC_ERROR));
				} else if (entity.getCode() == 1) {
					callback.success(entity.getReqdata());
				} else {
					callback.error(new Exception(entity.getMessage()));
				}
			}
		}, callback);
	}

	/**
	 * 请求并把原始返回内容交给回调（支付下单等由调用方自行解析）
	 */
	protected void request(int method, String url, Map<String, String> params,
			final HttpCallback<String> callback) {
		doRequest(method, url, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (callback != null) {
					callback.success(response);
				}
			}
		}, callback);
	}

	private void doRequest(int method, final String url, final Map<String, String> params,
			Response.Listener<String> listener, final HttpCallback<?> callback) {
		// Both early exits report through the callback without queueing anything, so the callback
		// still hears back once for this call.
		if (mContext == null) {
			if (callback != null) {
				callback.error(new Exception(HttpError.CONTENT_NULL));
			}
			return;
		}
		if (!NetworkUtil.isConnected(mContext)) {
			if (callback != null) {
				callback.error(new Exception(HttpError.NO_NETWORK));
			}
			return;
		}
		String requestUrl = ServerUrl.of(url);
		Log.i(TAG, "request " + requestUrl);
		StringRequest request = new StringRequest(method, requestUrl, listener, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Logs the URL as passed in, not the rewritten one that was actually requested.
				Log.e(TAG, "error " + url + " : " + error);
				if (callback != null) {
					callback.error(new Exception(HttpError.getMessage(error, mContext)));
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				// 未声明字符集时按 UTF-8 解码
				String parsed;
				try {
					parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					// Reached only when the declared charset is unknown; it then falls back to the
					// platform default.
					parsed = new String(response.data);
				}
				return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
			}
		};
		// Caching is off, so every call goes to the network and a stored response is never
		// replayed.
		request.setShouldCache(false);
		getRequestQueue(mContext).add(request);
	}
}
