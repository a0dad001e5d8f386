/*
 * A generic holder filled through its setters. T is the type of the data member, so the same
 * envelope carries whatever payload a request returns.
 */
package com.tencent.aisee.network.response;

/**
 * The server's JSON envelope {"code":0,"msg":"...","data":...}; code 0 is success.
 */
public class HttpResult<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints data through its own toString, so nested models such as Member show their fields.
        return "HttpResult{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}
