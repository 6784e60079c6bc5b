// Stand-in for the NoHttp library (not served): error of a failed request (connect or read timed out).
package com.yolanda.nohttp.error;

public class TimeoutError extends Exception {
    public TimeoutError(String message) {
        super(message);
    }
}
