// Stand-in for the Aliyun VOD upload SDK (not served by any registry): sends each file's bytes by
// HTTP PUT to the upload address, with the upload auth in the Authorization header, and reports
// progress and the server's answer ({"object", "videoId"} on success, its text on failure).
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class VODUploadClientImpl implements VODUploadClient {
    private static final int CHUNK = 64 * 1024;
    private final List<UploadFileInfo> files = new ArrayList<>();
    private VODUploadCallback callback;
    private volatile boolean stopped;

    public VODUploadClientImpl(Context context) {
    }

    @Override
    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void addFile(String filePath, VodInfo vodInfo) {
        // The vodInfo argument is ignored in this stub, unlike the Aliyun SDK, which sends its
        // title, description and category along with the upload.
        files.add(new UploadFileInfo(filePath));
    }

    @Override
    public void start() {
        stopped = false;
        List<UploadFileInfo> queue = new ArrayList<>(files);
        new Thread(() -> {
            for (UploadFileInfo info : queue) {
                if (stopped) return;
                callback.onUploadStarted(info);
                upload(info);
            }
        }, "vod-upload").start();
    }

    private void upload(UploadFileInfo info) {
        File file = new File(info.getFilePath());
        try {
            // This stub opens the upload address as a plain URL and sends the auth as a header,
            // whereas the Aliyun SDK decodes both from Base64 and uploads to OSS with the
            // credentials they hold.
            HttpURLConnection connection = (HttpURLConnection) new URL(info.address).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setRequestProperty("Authorization", info.auth);
            connection.setFixedLengthStreamingMode(file.length());
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[CHUNK];
                long sent = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (stopped) throw new IllegalStateException("stopped");
                    out.write(buffer, 0, n);
                    sent += n;
                    callback.onUploadProgress(info, sent, file.length());
                }
            }
            int status = connection.getResponseCode();
            boolean ok = status / 100 == 2;
            String body = read(ok ? connection.getInputStream() : connection.getErrorStream());
            if (!ok) {
                callback.onUploadFailed(info, String.valueOf(status), body);
                return;
            }
            JSONObject answer = new JSONObject(body);
            info.object = answer.getString("object");
            callback.onUploadSucceed(info, new VodUploadResult(answer.getString("videoId")));
        } catch (Exception e) {
            callback.onUploadFailed(info, "UploadError", String.valueOf(e.getMessage()));
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) return "";
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Override
    public void stop() {
        stopped = true;
    }

    @Override
    public void clearFiles() {
        files.clear();
    }

    @Override
    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
        info.auth = uploadAuth;
        info.address = uploadAddress;
    }
}
