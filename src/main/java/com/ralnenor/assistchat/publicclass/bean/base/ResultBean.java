package com.ralnenor.assistchat.publicclass.bean.base;

/**
 * A server reply object: a code, a message and the result.
 */
public class ResultBean<T> {
    private int code;
    private String message;
    private T result;
}
