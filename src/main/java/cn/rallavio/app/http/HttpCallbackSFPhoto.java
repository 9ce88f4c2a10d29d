/*
 * Result callback whose failure case reports a URL string, not an exception.
 */
package cn.rallavio.app.http;

public interface HttpCallbackSFPhoto<T> { 
	void success(T data);
	void error(String url);
}
