/*
 * Generic result callback: success receives the data, error the exception.
 */
package cn.rallavio.app.http;

public interface HttpCallback<T> { 
	void success(T data);
	void error(Exception e);
}
