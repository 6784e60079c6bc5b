// Stand-in for the NoHttp library (not served): error of a failed request (HTTP status 4xx).
package com.yolanda.nohttp.error;

public class ClientError extends Exception {
    public ClientError(String message) {
        super(message);
    }
}
