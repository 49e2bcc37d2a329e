/*
 * Response from getUserInfo, holding the account record in data.
 */
package com.zalvirex.aivsr.http.bean;

public class UserInfoResp extends BaseResp {
    public UserInfo data;
}
