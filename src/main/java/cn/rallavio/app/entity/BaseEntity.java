/*
 * Generic wrapper for one server reply, holding the code, the message and a payload of type T.
 */
package cn.rallavio.app.entity;

/**
 * 接口返回的统一外层：code 为 1 表示成功，否则 message 为错误信息，数据在 reqdata 中
 */
public class BaseEntity<T> {
    private int code;
    private String message;
    /**
     * T is erased at runtime, so the payload's type is only what the caller declares; null until
     * set.
     */
    private T reqdata;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getReqdata() {
        return reqdata;
    }

    public void setReqdata(T reqdata) {
        this.reqdata = reqdata;
    }
}
