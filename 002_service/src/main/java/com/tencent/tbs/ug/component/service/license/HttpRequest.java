/*
 * Sends one HTTP request with HttpURLConnection and passes its status, headers and body stream to
 * a callback on the same thread. The callback must be set before send is called. onError receives
 * CODE_NO_RESPONSE whenever an IOException ends the request before a body stream is obtained;
 * onResponse receives everything else. The connection is disconnected only after onResponse
 * returns, so the body has to be read inside that callback.
 */
package com.tencent.tbs.ug.component.service.license;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * One HTTP request, sent on the calling thread. The response, or the failure to get one, goes to
 * the callback.
 */
public class HttpRequest {

    /**
     * The code given to onError when no response arrived (bad address, no connection).
     */
    public static final int CODE_NO_RESPONSE = -1;

    public interface HttpCallback {
        /**
         * The body is the error stream for a status of 400 or more, and may then be null.
         */
        void onResponse(int code, Map<String, List<String>> headers, InputStream body);

        void onError(int code, String msg);
    }

    private final String url;
    private final String method;
    private final Map<String, String> headers;
    private final byte[] body;
    /**
     * Not final, because it is set through setCallback after construction.
     */
    private HttpCallback callback;

    public HttpRequest(String url, String method, Map<String, String> headers, byte[] body) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = body;
    }

    public void setCallback(HttpCallback cb) {
        callback = cb;
    }

    public void send() {
        HttpURLConnection conn;
        int code;
        InputStream in;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Output is enabled and written only when a body was given; without one, the request
            // carries no body.
            if (body != null) {
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            // Reading the status sends the request. A 404, for example, still reaches onResponse,
            // with the error stream as its body.
            code = conn.getResponseCode();
            in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
        } catch (IOException err) {
            callback.onError(CODE_NO_RESPONSE, err.toString());
            return;
        }
        try {
            callback.onResponse(code, conn.getHeaderFields(), in);
        } finally {
            // Runs even if onResponse throws, so the connection is always released.
            conn.disconnect();
        }
    }
}
