// Stand-in for the NoHttp library (not served): error of a missing cache entry (no cache mode is used, never raised).
package com.yolanda.nohttp.error;

public class NotFoundCacheError extends Exception {
}
