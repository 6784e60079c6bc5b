// Stand-in for the NoHttp library (not served): one HTTP request with its parameters and files.
package com.yolanda.nohttp;

import com.yolanda.nohttp.error.ClientError;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.ServerError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.error.URLError;
import com.yolanda.nohttp.error.UnKnownHostError;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.Map;

public class Request<T> {
    private final String url;
    private final RequestMethod method;
    /** String values and FileBinary parts, in the order they were added. */
    private final Map<String, Object> params = new LinkedHashMap<String, Object>();
    private volatile boolean canceled;
    int responseCode;

    protected Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public void add(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    public void add(String key, FileBinary file) {
        params.put(key, file);
    }

    public void cancel(boolean cancel) {
        canceled = cancel;
    }

    protected boolean isCanceled() {
        return canceled;
    }

    String url() {
        return url;
    }

    /**
     * Sends the request: GET carries the parameters in the query, POST in a form body, or in a
     * multipart body when files are attached. rangeStart > 0 asks for the rest of a file.
     * Returns the connection of a 1xx-3xx answer; a 4xx/5xx answer throws ClientError/ServerError.
     */
    protected HttpURLConnection connect(long rangeStart) throws Exception {
        StringBuilder form = new StringBuilder();
        boolean multipart = false;
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (param.getValue() instanceof FileBinary) {
                multipart = true;
            } else {
                form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode((String) param.getValue(), "UTF-8"));
            }
        }
        boolean get = method == RequestMethod.GET;
        String target = get && form.length() > 0 ? url + (url.contains("?") ? "&" : "?") + form : url;
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        // Both timeouts are fixed at 10 s here; NoHttp lets each request set its own.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestMethod(method.name());
        if (rangeStart > 0) {
            conn.setRequestProperty("Range", "bytes=" + rangeStart + "-");
        }
        if (!get) {
            conn.setDoOutput(true);
            if (multipart) {
                try {
                    writeMultipart(conn);
                } catch (IOException e) {
                    // An upload given up midway (a file gone, a cancel) drops its half-sent request.
                    conn.disconnect();
                    throw e;
                }
            } else {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
        }
        responseCode = conn.getResponseCode();
        if (responseCode >= 500) {
            throw new ServerError("HTTP " + responseCode + " " + target);
        } else if (responseCode >= 400) {
            throw new ClientError("HTTP " + responseCode + " " + target);
        }
        return conn;
    }

    private void writeMultipart(HttpURLConnection conn) throws IOException {
        String boundary = "NoHttpBoundary" + System.nanoTime();
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Streamed in chunks, so the upload progress follows what goes out on the wire.
        conn.setChunkedStreamingMode(0);
        OutputStream out = conn.getOutputStream();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey() + "\"";
            if (param.getValue() instanceof FileBinary) {
                FileBinary binary = (FileBinary) param.getValue();
                String type = URLConnection.guessContentTypeFromName(binary.file.getName());
                out.write((head + "; filename=\"" + binary.file.getName() + "\"\r\nContent-Type: "
                        + (type == null ? "application/octet-stream" : type) + "\r\n\r\n").getBytes("UTF-8"));
                binary.writeTo(out, this);
            } else {
                out.write((head + "\r\n\r\n" + param.getValue()).getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
    }

    /** Maps a failure to the error class of its cause. */
    protected static Exception toError(Exception e) {
        if (e instanceof SocketTimeoutException) {
            return new TimeoutError(e.getMessage());
        } else if (e instanceof UnknownHostException) {
            return new UnKnownHostError(e.getMessage());
        } else if (e instanceof MalformedURLException) {
            return new URLError(e.getMessage());
        } else if (e instanceof IOException) {
            return new NetworkError(e.getMessage());
        }
        return e;
    }
}
