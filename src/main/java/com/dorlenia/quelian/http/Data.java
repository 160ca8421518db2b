/*
 * Holds a server reply's code, message and info string array, which fastjson fills through these
 * setters when HttpCall2back parses a response body.
 */
package com.dorlenia.quelian.http;

/**
 * Description: <服务器返回的数据模型>
 */

public class Data {

    private int    code;
    private String msg;
    private String[] info;

    public int getCode() {
        return code;
    }

    public String[] getInfo() {
        return info;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(String[] info) {
        this.info = info;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
