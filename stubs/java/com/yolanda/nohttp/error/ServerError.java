// Stand-in for the NoHttp library (not served): error of a failed request (HTTP status 5xx).
package com.yolanda.nohttp.error;

public class ServerError extends Exception {
    public ServerError(String message) {
        super(message);
    }
}
