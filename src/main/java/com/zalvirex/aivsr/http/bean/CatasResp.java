/*
 * Response carrying only the inherited result code and message.
 */
package com.zalvirex.aivsr.http.bean;

public class CatasResp extends BaseResp {
}
