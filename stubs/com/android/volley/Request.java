package com.android.volley;

/**
 * Stand-in for the maker's Volley fork (com.android.volley): a request to one of the SDK's
 * services, which the queue finds by the request's biz name.
 */
public abstract class Request<T> {

    /**
     * Volley's Method also has DEPRECATED_GET_OR_POST, PUT, DELETE, HEAD, OPTIONS, TRACE and
     * PATCH; in this stub, any method other than POST is sent as GET.
     */
    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private final int method;
    private final String url;
    private final Response.ErrorListener errorListener;

    public Request(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The service the request goes to; the queue takes its base URL from "volley.host.&lt;bizName&gt;".
     */
    public String getBizName() {
        return "";
    }

    /**
     * The fork's own body encryption; this stand-in sends the body as it is.
     */
    public boolean useFrameworkEncryption() {
        return false;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=utf-8";
    }

    public byte[] getBody() {
        return null;
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    protected abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
