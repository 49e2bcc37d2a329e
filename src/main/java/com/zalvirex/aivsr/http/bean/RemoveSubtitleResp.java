/*
 * Response from aiRemoveSubTitle, with the started task held in data.
 */
package com.zalvirex.aivsr.http.bean;

public class RemoveSubtitleResp extends BaseResp {
    public RemoveSubtitleInfo data;
}
