package com.android.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Blocking HTTP calls over HttpURLConnection, made on the calling thread; timeOut is in
 * milliseconds for both connecting and reading, 0 meaning none.
 */
public class HttpClient {

    /**
     * At most one of the two is called per request, on the thread that made it.
     */
    public interface OnHttpResult {
        void onSuccess(String result);

        void onFailure(int code, String exception);
    }

    /**
     * GET with params given as name, value, name, value..., appended to the url's query.
     */
    public static void get(String url, int timeOut, OnHttpResult result, String... params) {
        request(url, timeOut, result, params, false);
    }

    /**
     * POST with the map sent as an application/x-www-form-urlencoded body.
     */
    public static void post(String url, int timeOut, OnHttpResult result, HashMap<String, String> params) {
        ArrayList<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> param : params.entrySet()) {
            pairs.add(param.getKey());
            pairs.add(param.getValue());
        }
        // Pairs follow the HashMap's iteration order, not the order they were put in.
        request(url, timeOut, result, pairs.toArray(new String[0]), true);
    }

    /**
     * A 2xx answer goes to onSuccess as UTF-8 text, another status to onFailure with its message,
     * an IOException to onFailure with code -1.
     */
    private static void request(String url, int timeOut, OnHttpResult result, String[] params, boolean post) {
        // Assigned only on the success path; every other path returns before it is read.
        String answer;
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            // A trailing name with no value is dropped, so ("a", "1", "b") gives a=1.
            for (int i = 0; i + 1 < params.length; i += 2) {
                // Form encoding turns a space into + and & into %26, so "a b" is sent as a+b.
                form.append(form.length() > 0 ? "&" : "")
                        .append(URLEncoder.encode(params[i], "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            if (!post && form.length() > 0) {
                // An existing query is joined with &, so "/x?p=0" plus q=1 gives "/x?p=0&q=1".
                url += (url.contains("?") ? "&" : "?") + form;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(post ? "POST" : "GET");
            connection.setConnectTimeout(timeOut);
            connection.setReadTimeout(timeOut);
            if (post) {
                // Must be set before getOutputStream, which otherwise throws.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            // Blocks until the status line arrives; for a POST the body above is already sent.
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                // The body of a non-2xx answer is not read, and the message may be null.
                result.onFailure(code, connection.getResponseMessage());
                return;
            }
            // Reached only for 2xx, where getInputStream does not throw for the status.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            answer = bytes.toString("UTF-8");
        } catch (IOException e) {
            // The message may be null.
            result.onFailure(-1, e.getMessage());
            return;
        } finally {
            if (connection != null) {
                // Runs on every path, including after onFailure returns.
                connection.disconnect();
            }
        }
        // Outside the try, so an exception thrown by onSuccess is not reported as a failure.
        result.onSuccess(answer);
    }
}
