/*
 * Result code and message inherited by each response wrapper. NetworkClient checks resultCode for
 * -2.
 */
package com.zalvirex.aivsr.http.bean;

public class BaseResp {
    public int resultCode;
    public String resultMessage;
}
