/*
 * Progress response holding the single refreshed task record in data.
 */
package com.zalvirex.aivsr.http.bean;

public class RefreshResp extends BaseResp {
    public AIRemoveSubtitleInfo data;
}
