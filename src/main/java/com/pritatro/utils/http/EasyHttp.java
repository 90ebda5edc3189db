/*
 * Performs a single GET or POST with fixed timeouts and caller-set headers. It records the status
 * code, the response body and any exception in fields that the getters expose. access writes these
 * outcome fields without clearing them first, so one object serves one request.
 */
package com.pritatro.utils.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One blocking HTTP exchange over HttpURLConnection. access() runs it on the calling thread;
 * afterwards the getters tell the outcome.
 */
public class EasyHttp {

    public enum HttpAccessMode {
        GET, POST
    }

    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 15000;

    private final String url;
    private final String body;
    /**
     * LinkedHashMap sends headers in insertion order; adding the same key again replaces its
     * value.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();

    /** true once a status code was received */
    private boolean accessDone;
    private int httpCode;
    private String responseStr;
    private String httpAccessErrMsg = "";
    private Exception httpAccessException;

    public EasyHttp(String url, String body) {
        this.url = url;
        this.body = body;
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public void access(HttpAccessMode mode) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setUseCaches(false);
            conn.setRequestMethod(mode.name());
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
            if (mode == HttpAccessMode.POST) {
                conn.setDoOutput(true);
                // A null body is sent as an empty POST. The length is counted in UTF-8 bytes, not
                // characters, so fixed-length streaming matches what is written.
                byte[] data = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
                conn.setFixedLengthStreamingMode(data.length);
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(data);
                }
            }
            httpCode = conn.getResponseCode();
            // Set as soon as a status arrives, so isAccessDone is true even for 4xx and 5xx
            // replies and false when the connection itself fails.
            accessDone = true;
            // From 400 upward the body is on the error stream, which may be null when the server
            // sends none; getInputStream would throw for these codes.
            InputStream is = httpCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
            responseStr = is == null ? "" : readAll(is);
            // A 1xx or 3xx code also leaves an error message, because success accepts only 200 to
            // 299.
            if (!success()) {
                httpAccessErrMsg = "http code " + httpCode;
            }
        } catch (Exception e) {
            httpAccessException = e;
            // valueOf stores a null exception message as the text "null" rather than leaving the
            // field null.
            httpAccessErrMsg = String.valueOf(e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String readAll(InputStream is) throws java.io.IOException {
        try (InputStream in = is) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /** A 2xx status was received. */
    public boolean success() {
        return accessDone && httpAccessException == null && httpCode >= 200 && httpCode < 300;
    }

    public boolean isAccessDone() {
        return accessDone;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getResponseStr() {
        return responseStr;
    }

    public String getHttpAccessErrMsg() {
        return httpAccessErrMsg;
    }

    public Exception getHttpAccessException() {
        return httpAccessException;
    }
}
