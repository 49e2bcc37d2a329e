/*
 * Response from getWXConfigration, with the configuration held in data.
 */
package com.zalvirex.aivsr.http.bean;

public class ConfigrationResp extends BaseResp {
    public Configration data;
}
