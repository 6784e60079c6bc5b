// Stand-in for the NoHttp library (not served): error of a failed request (host name not resolved).
package com.yolanda.nohttp.error;

public class UnKnownHostError extends Exception {
    public UnKnownHostError(String message) {
        super(message);
    }
}
