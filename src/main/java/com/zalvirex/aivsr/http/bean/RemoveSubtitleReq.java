/*
 * Body for aiRemoveSubTitle. type defaults to 1, unset ints are sent as 0, and Gson omits null
 * fields.
 */
package com.zalvirex.aivsr.http.bean;

public class RemoveSubtitleReq {
    public String url;
    public String videoName;
    public int type = 1;
    public String resolution;
    public Float duration;
    public Float fileSize;
    public int l, t, w, h;
    public String coverUrl;
    public String videoId;
    public String zSign2;
}
