/*
 * History listing response, with the task records held as the data list.
 */
package com.zalvirex.aivsr.http.bean;

import java.util.List;

public class AIRemoveSubtitleResp extends BaseResp {
    public List<AIRemoveSubtitleInfo> data;
}
