/*
 * Holds the remote configuration switches, texts and counts from getWXConfigration, and
 * ConfigrationResp wraps it as data. It also extends BaseResp, so a resultCode or resultMessage
 * inside data is filled too. Flags mix Boolean and Integer types, and every field is boxed. An
 * absent key therefore leaves null, which readers must check before unboxing.
 */
package com.zalvirex.aivsr.http.bean;

public class Configration extends BaseResp {
    public Boolean showNotice;
    public String noticeTips;
    public Integer show;
    public String anlysis_btn_txt;
    public String left_time_txt;
    public Boolean showSTT;
    public Boolean showSTTNew;
    public Boolean showTTSNew;
    public String link_hint;
    public Integer showTTSHot;
    public Integer clickAble;
    public String contact_us;

    public Integer adsWinCount;
    public Integer adsMiniWinCount;
    public Integer adsMaxCount;
    public Integer inviteWinCount;

    public Integer showHelp;
    public Integer showTeach;
    public Integer showRenewHot;

    public Integer showQzm;
    public Integer showQzmHot;
    public Boolean showVideo;
    public Boolean showTTS;

    public Integer showPay;
    public Integer showIosPay;
    public Integer showIndexShare;
    public  Integer showIndexKeFu;
    public Integer showIndexCheckIn;
    public String tab0, tab1, tab2;
    public String supportPlat;
    public Integer showHowToGetTimes;
    public Integer showMiniGramAds;
    public String miniPragUrl;
    public Boolean autoRead;
    public String copyright;
    public String service;
    public String desc;
}
