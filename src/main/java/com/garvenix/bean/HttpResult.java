/*
 * Generic wrapper around a response. Its error, message and data fields are filled by either
 * constructor or by the setters.
 */
package com.garvenix.bean;

/**
 * 接口返回的统一结构：error 为状态码（200 或 0 表示成功），message 为提示，data 为数据
 */
public class HttpResult<T> {

    /**
     * A primitive int, so an instance made with the no-arg constructor reads 0 until set.
     */
    private int error;
    private String message;
    private T data;

    public HttpResult() {
    }

    /**
     * Fills all three fields at once. data is typed by T, so one class serves every response
     * shape.
     */
    public HttpResult(int error, String message, T data) {
        this.error = error;
        this.message = message;
        this.data = data;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
