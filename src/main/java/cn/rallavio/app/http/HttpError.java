/*
 * Turns a Volley error into one of a fixed set of message strings: timeout, auth failure, no
 * connection, and server errors split by HTTP status, with GENERIC_ERROR for anything else.
 */
package cn.rallavio.app.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class HttpError {

	public static final String TIMEOUT_ERROR = "timeout error";
	public static final String CONTENT_NULL = "context is null";
	public static final String SERVER_ERROR_404 = "server error 404";
	public static final String SERVER_ERROR_401 = "server error 401";
	public static final String SERVER_ERROR_422 = "server error 422";
	public static final String SERVER_ERROR_DEFAULT = "server error other";
	public static final String AUTH_FAILURE_ERROR = "auth failure error";
	public static final String JSON_ERROR = "json parser error";
	public static final String NO_NETWORK = "no network";
	public static final String GENERIC_ERROR = "generic error";
	
	
	/**
	 * Typed Object, so any value may be passed; null and non-Volley objects fail every instanceof
	 * test and get GENERIC_ERROR.
	 */
	public static String getMessage(Object error, Context context) {
		if (error instanceof TimeoutError) {
			return TIMEOUT_ERROR;
		} else if (error instanceof ServerError) {
			return handleServerError(error, context);
		} else if (error instanceof AuthFailureError) {
			return AUTH_FAILURE_ERROR;
		} else if (error instanceof NoConnectionError) {
			return NO_NETWORK;
		} else if (error instanceof TimeoutError) {
			return TIMEOUT_ERROR;
		} else {
			return GENERIC_ERROR;
		}
	}

	private static String handleServerError(Object error,
			Context context) {
		// The cast holds because only the ServerError branch calls this.
		VolleyError err = (VolleyError) error;
		// Without a network response there is no status code, so the result is GENERIC_ERROR, not
		// SERVER_ERROR_DEFAULT.
		if (err.networkResponse != null) {
			switch (err.networkResponse.statusCode) {
			case 404:
				return SERVER_ERROR_404;
			case 401:
				return SERVER_ERROR_401;
			case 422:
				return SERVER_ERROR_422;
			// Any other status, such as 500, maps here.
			default:
				return SERVER_ERROR_DEFAULT;
			}
		}

		return GENERIC_ERROR;
	}

}
