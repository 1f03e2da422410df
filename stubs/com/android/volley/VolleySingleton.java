package com.android.volley;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the maker's Volley fork: the request queue. Each request runs on a worker thread
 * against the base URL set for its biz name (system property "volley.host.&lt;bizName&gt;"); the
 * parsed result, or the error, is handed to the request's listeners on that thread.
 */
public class VolleySingleton {

    private static VolleySingleton instance;

    private final ExecutorService workers = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "volley-worker");
        thread.setDaemon(true);
        return thread;
    });

    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton();
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        workers.execute(() -> perform(request));
    }

    /**
     * Public Volley hands results to the listeners on the main thread, retries under each
     * request's retry policy and defaults to a 2500 ms timeout; this stub calls the listeners on
     * the worker thread, tries once and waits up to 10000 ms.
     */
    private <T> void perform(Request<T> request) {
        String host = System.getProperty("volley.host." + request.getBizName());
        if (host == null) {
            request.deliverError(new VolleyError("no host set for " + request.getBizName()));
            return;
        }
        Response<T> response;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(host + request.getUrl()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(request.getMethod() == Request.Method.POST ? "POST" : "GET");
            byte[] body = request.getBody();
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                connection.disconnect();
                request.deliverError(new VolleyError("HTTP " + status));
                return;
            }
            byte[] data;
            try (InputStream in = connection.getInputStream()) {
                data = in.readAllBytes();
            }
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            connection.disconnect();
            response = request.parseNetworkResponse(new NetworkResponse(data, headers));
        } catch (IOException e) {
            request.deliverError(new VolleyError(e));
            return;
        }
        if (response.isSuccess()) {
            request.deliverResponse(response.result);
        } else {
            request.deliverError(response.error);
        }
    }
}
