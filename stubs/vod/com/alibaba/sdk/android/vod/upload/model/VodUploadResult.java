// Stand-in for the Aliyun VOD upload SDK (not served by any registry): only the members the app calls.
package com.alibaba.sdk.android.vod.upload.model;

public class VodUploadResult {
    private final String videoid;

    public VodUploadResult(String videoid) {
        this.videoid = videoid;
    }
}
