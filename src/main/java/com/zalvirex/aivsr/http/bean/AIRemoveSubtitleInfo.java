/*
 * Holds one subtitle-removal task record as Gson fills it. It appears as list items in
 * AIRemoveSubtitleResp and as the single item in RefreshResp. Absent boxed fields stay null, while
 * saved defaults to 0.
 */
package com.zalvirex.aivsr.http.bean;

public class AIRemoveSubtitleInfo {
    public String taskId;
    public Long createTime;
    public Long updateTime;
    public String position;
    public String status;
    public String emsg;
    public Double cost;
    public Integer costRemove;
    public String videoName;
    public String coverUrl;
    public String resultUrl;
    public String resultFileSize;
    public Long expiredTime;
    public String url;
    public String resolution;
    public Double duration;
    public Double fileSize;
    public Integer type;
    public int saved;
}
