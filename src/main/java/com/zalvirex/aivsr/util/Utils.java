/*
 * Provides Android helpers that put text on the system clipboard and read a video's duration,
 * dimensions, capture frame rate, bitrate and byte size from a content Uri. getVideoInfo fills
 * metadata through MediaMetadataRetriever, then gets the size from a read-only file descriptor's
 * channel, and releases the retriever in finally.
 */
package com.zalvirex.aivsr.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class Utils {
    /**
     * fps and bitrate keep the raw metadata strings, so they are null when the key is absent.
     */
    public static    class VideoInfo {
        float duration;// 时长 单位秒
        int width;//宽度
        int height;//高度
        long size;//文件大小
        String fps;//帧率
        String bitrate;//比特率
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The plain-text clip replaces whatever primary clip the clipboard held.
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        clipboard.setPrimaryClip(clip);
    }

    public static VideoInfo getVideoInfo(Context context, Uri photoUri) {
        VideoInfo info = null;
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            info = new VideoInfo();
            retr.setDataSource(context, photoUri);

            String duration = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Duration arrives in milliseconds, so "12500" becomes 12.5 seconds; a missing key
            // throws here and the method returns null.
            info.duration = Float.parseFloat(duration) / 1000f;
            int width = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info.width = width;
            int height = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            info.height = height;
            String fps = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE);
            info.fps= fps;
            String bitrate  = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            info.bitrate= bitrate;
            //根据URI打开FileDescriptor
            ParcelFileDescriptor fd = null;
            // Size errors are caught separately so the metadata is still returned, with size left
            // at 0.
            try {
                fd = context.getContentResolver().openFileDescriptor(photoUri, "r");
                if (fd != null) {
                    FileDescriptor fileDescriptor = fd.getFileDescriptor();
                    FileInputStream fis = new FileInputStream(fileDescriptor);
                    FileChannel fc = fis.getChannel();//获取文件通道
                    //获取文件大小，单位为字节
                    long size = fc.size();
                    fis.close();
                    fd.close();
                    info.size = size;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // finally still runs after this return; if release throws IOException, its null return
            // replaces info.
            return info;
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any data-source or parse failure gives the caller null rather than a partly filled
            // object.
            info = null;
        } finally {
            try {
                retr.release();
            } catch (IOException ex) {
                return null;
            }
        }
        return info;
    }

}
