/*
 * Request body for aiRemoveSubTitleDelete, listing the ids to delete.
 */
package com.zalvirex.aivsr.http.bean;

import java.util.List;

public class DeleteHistoryReq {
    public List<String> ids;
}
