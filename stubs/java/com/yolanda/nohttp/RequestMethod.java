// Stand-in for the NoHttp library (not served): HTTP methods.
package com.yolanda.nohttp;

public enum RequestMethod {
    GET, POST
}
