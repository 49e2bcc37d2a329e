/*
 * Login response whose data is the session string.
 */
package com.zalvirex.aivsr.http.bean;

public class SessionInfo extends BaseResp {
    public String data;
}
