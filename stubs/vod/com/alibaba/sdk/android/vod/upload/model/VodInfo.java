// Stand-in for the Aliyun VOD upload SDK (not served by any registry): only the members the app calls.
package com.alibaba.sdk.android.vod.upload.model;

/** Media description sent along with a file. */
public class VodInfo {
    private String title;
    private String desc;
    private Integer cateId;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setCateId(Integer cateId) {
        this.cateId = cateId;
    }
}
