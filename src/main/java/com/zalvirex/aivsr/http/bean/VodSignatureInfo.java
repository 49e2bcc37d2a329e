/*
 * Upload details returned by getVodSignature: video id, request id, address and auth.
 */
package com.zalvirex.aivsr.http.bean;

public class VodSignatureInfo {
    public String videoId;
    public String requestId;
    public String uploadAddress;
    public String uploadAuth;
}
