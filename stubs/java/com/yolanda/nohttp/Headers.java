// Stand-in for the NoHttp library (not served): response headers type handed to DownloadListener.onStart.
package com.yolanda.nohttp;

/**
 * Empty in this stub; NoHttp's Headers holds the response header fields.
 */
public class Headers {
}
