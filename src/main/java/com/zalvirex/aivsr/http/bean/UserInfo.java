/*
 * Account record from getUserInfo, wrapped in UserInfoResp. Every field is boxed or a string, so a
 * key missing from the JSON stays null and must be checked before unboxing.
 */
package com.zalvirex.aivsr.http.bean;

public class UserInfo{
    public String userNO;
    public Integer promotionPlan;
    public Integer srtLefts;
    public Long createTime;
    public String avatarUrl;
    public Integer leftTimes;
    public Integer gender;
    public String expiredTimeX;
    public Integer clientType;
    public String nickName;
    public Integer promotion;
    public Integer donePromotion;
    public Integer freezPromotion;
    public String platform;
    public Integer ttsLeft;
    public Integer gold;
    public Integer memberLevel;
    public Boolean isExpired;
    public String suggestId;
}
