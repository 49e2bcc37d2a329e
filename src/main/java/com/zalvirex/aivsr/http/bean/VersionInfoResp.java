/*
 * Response from the version endpoint, with the version record held in data.
 */
package com.zalvirex.aivsr.http.bean;

public class VersionInfoResp extends BaseResp {
    public VersionInfo data;
}
