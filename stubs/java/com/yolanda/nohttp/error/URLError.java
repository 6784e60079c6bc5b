// Stand-in for the NoHttp library (not served): error of a failed request (malformed URL).
package com.yolanda.nohttp.error;

public class URLError extends Exception {
    public URLError(String message) {
        super(message);
    }
}
