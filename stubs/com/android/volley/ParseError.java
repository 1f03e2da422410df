package com.android.volley;

/**
 * Stand-in for the maker's Volley fork: a response that could not be parsed.
 */
public class ParseError extends VolleyError {

    public ParseError(Throwable cause) {
        super(cause);
    }
}
