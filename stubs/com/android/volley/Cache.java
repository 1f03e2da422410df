package com.android.volley;

import java.util.Map;

/**
 * Stand-in for the maker's Volley fork: what a response leaves for a cache (this one keeps none).
 */
public interface Cache {

    class Entry {
        public byte[] data;
        public Map<String, String> responseHeaders;
    }
}
