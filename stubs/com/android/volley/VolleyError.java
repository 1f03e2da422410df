package com.android.volley;

/**
 * Stand-in for the maker's Volley fork: a request that failed.
 */
public class VolleyError extends Exception {

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
