/*
 * Result of starting a removal, giving the new taskId. It also extends BaseResp.
 */
package com.zalvirex.aivsr.http.bean;

public class RemoveSubtitleInfo extends BaseResp {
    public String taskId;
}
