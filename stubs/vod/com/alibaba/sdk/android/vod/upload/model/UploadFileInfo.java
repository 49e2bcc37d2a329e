// Stand-in for the Aliyun VOD upload SDK (not served by any registry): only the members the app calls.
package com.alibaba.sdk.android.vod.upload.model;

/** One file of an upload; object is the stored name the server answered with. */
public class UploadFileInfo {
    private final String filePath;
    public String object;
    public String auth;
    public String address;

    public UploadFileInfo(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getObject() {
        return object;
    }
}
