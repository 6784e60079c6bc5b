// Stand-in for the NoHttp library (not served): error of a failed request (connection failed).
package com.yolanda.nohttp.error;

public class NetworkError extends Exception {
    public NetworkError(String message) {
        super(message);
    }
}
