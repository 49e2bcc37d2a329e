/*
 * Response from getHelpList, holding the help entries as a list.
 */
package com.zalvirex.aivsr.http.bean;

import java.util.List;

public class HelpListResp extends BaseResp {
    public List<HelpInfo> data;
}
