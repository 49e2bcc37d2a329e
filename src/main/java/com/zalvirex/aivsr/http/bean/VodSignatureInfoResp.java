/*
 * Response from getVodSignature, holding the upload details in data.
 */
package com.zalvirex.aivsr.http.bean;

public class VodSignatureInfoResp extends BaseResp {
    public VodSignatureInfo data;
}
