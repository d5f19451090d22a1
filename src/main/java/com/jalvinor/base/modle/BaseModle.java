package com.jalvinor.base.modle;

/**
 * Base of every reply model: status 200 is success, -100 and -200 carry a code and a message
 * (BaseObserver routes them). Java fields with getters, as callers read both forms.
 */
public class BaseModle {
    private int status;
    /**
     * Meaningful only when status is not 200.
     */
    private int code;
    private String msg;
    private String qq;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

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

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }
}
