/*
 * Request body asking aiRemoveSubTitleProgress for one task's state by taskId.
 */
package com.zalvirex.aivsr.http.bean;

public class HistoryRefreshReq {
    public String taskId;
}
