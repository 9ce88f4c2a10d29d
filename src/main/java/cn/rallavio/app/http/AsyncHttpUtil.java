/*
 * Sends GET and POST requests through one shared static AsyncHttpClient, resolving each path with
 * ServerUrl.of and handing results to the caller's response handler.
 */
package cn.rallavio.app.http;

import android.content.Context;

import cn.rallavio.app.utils.Loger;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class AsyncHttpUtil {
    /**
     * Shared by all callers, so setTimeout changes every later GET and POST.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    
    public static void get(Context context, String url, RequestParams params,
                           AsyncHttpResponseHandler responseHandler) {
        // Logs the path as given, before ServerUrl.of resolves it.
        Loger.println("AsyncHttpUtil" + " url---->" + url);
        client.get(context, ServerUrl.of(url), params, responseHandler);
    }

    public static void post(Context context, String url, RequestParams params,
                            AsyncHttpResponseHandler responseHandler) {
        Loger.println("AsyncHttpUtil" + " url---->" + url);
        client.post(context, ServerUrl.of(url), params, responseHandler);
    }
    public static void setTimeout(long timeout){
    	client.setTimeout((int)timeout);
    }

}
