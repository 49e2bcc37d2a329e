// Stand-in for the Aliyun VOD upload SDK (not served by any registry): only the members the app calls.
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

public interface VODUploadClient {
    void init(VODUploadCallback callback);

    void addFile(String filePath, VodInfo vodInfo);

    /** Uploads the added files one after another on a background thread. */
    void start();

    void stop();

    void clearFiles();

    /** Called from onUploadStarted: where the file goes and the credential it must show. */
    void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress);
}
