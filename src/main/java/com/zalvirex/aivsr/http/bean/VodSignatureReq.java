/*
 * Body for getVodSignature. duration is an int, while fileSize is a nullable Float.
 */
package com.zalvirex.aivsr.http.bean;

public class VodSignatureReq {
    public int duration;
    public Float fileSize;
    public String mediaName;
    public String resolution;
    public String url;
    public String zSign2;
}
