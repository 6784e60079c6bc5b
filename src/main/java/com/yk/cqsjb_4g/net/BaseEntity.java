package com.yk.cqsjb_4g.net;

/**
 * 服务器返回数据的外层包装类。obj 由子类按其类型声明，这里不能再有名为 obj 的字段。
 */
public abstract class BaseEntity<T> {
    private String state;
    private String error;
    /**
     * Server time in epoch seconds.
     */
    private long time;

    public String getState() {
        return state;
    }

    public String getError() {
        return error;
    }

    public long getTime() {
        return time;
    }

    /**
     * Subclasses declare the obj field with its concrete type and return it here.
     */
    public abstract T getObj();
}
