/*
 * Response with a Boolean data field, which Gson fills despite its package-private access.
 */
package com.zalvirex.aivsr.http.bean;

public class BooleanResp extends BaseResp {
    Boolean data;
}
