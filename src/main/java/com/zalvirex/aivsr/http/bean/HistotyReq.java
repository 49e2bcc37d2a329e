/*
 * Paging request for aiRemoveSubTitleHistory, defaulting to page 0 and pageCount 20.
 */
package com.zalvirex.aivsr.http.bean;

public class HistotyReq {
    public int page = 0;
    public int pageCount = 20;
}
