// Stand-in for the NoHttp library (not served): a successful response, holding the body.
package com.yolanda.nohttp;

public class Response<T> {
    private final T result;

    Response(T result) {
        this.result = result;
    }

    public T get() {
        return result;
    }
}
