/*
 * Lists request targets by biz name; the example maps volley.host.attribution to its local
 * attribution server.
 */
package com.common.common;

/**
 * The services the SDK's requests go to, by biz name; the request queue finds each one's host by it.
 */
public enum HostConstants {
    ATTRIBUTION("attribution");

    private final String bizName;

    HostConstants(String bizName) {
        this.bizName = bizName;
    }

    public String getBizName() {
        return bizName;
    }
}
