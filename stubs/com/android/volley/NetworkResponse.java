package com.android.volley;

import java.util.Map;

/**
 * Stand-in for the maker's Volley fork: the body and headers an HTTP call returned.
 */
public class NetworkResponse {

    public final byte[] data;
    public final Map<String, String> headers;

    public NetworkResponse(byte[] data, Map<String, String> headers) {
        this.data = data;
        this.headers = headers;
    }
}
