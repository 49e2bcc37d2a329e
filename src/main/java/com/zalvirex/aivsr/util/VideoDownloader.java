/*
 * Downloads a video from a URL into app-specific external storage. It first reads the content
 * length, then splits it into byte ranges that are fetched in parallel on a fixed thread pool,
 * with each task writing its slice into a preallocated temp file. When the shared byte counter
 * reaches the temp file's length, the temp file is renamed to the final .mp4 path and the listener
 * is notified. Static helpers copy a finished file into the public DCIM gallery (through
 * MediaStore on Android 10+, or by plain file copy earlier), report the cache size and delete
 * cached files by age. Each instance supports a single download() call, because the pool is shut
 * down once the tasks are queued.
 */
package com.zalvirex.aivsr.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class VideoDownloader {
    private static final String TAG = VideoDownloader.class.getSimpleName();

    private String videoUrl;
    private File targetTempFile;
    private File targetRealFile;
    /**
     * Half the available cores, but never below one; for example, 8 cores give 4 segments, and the
     * pool is sized to run all of them at once.
     */
    private int threadCount;
    private static final int BUFFER_SIZE = 1024 * 1024; // 缓冲区大小
    private ExecutorService executorService;
    /**
     * Running total of bytes written by every task, shared across threads; both progress and the
     * completion check divide or compare it against the temp file's length.
     */
    private AtomicLong downloadedBytes;
    /**
     * Ensures that the rename and onCompleted happen at most once, even when several tasks see the
     * total reached at the same moment.
     */
    private final AtomicBoolean completed = new AtomicBoolean(false);
    /**
     * Every callback is made on a background thread (the setup thread or a pool worker), never on
     * the main thread, so UI work must be posted by the listener.
     */
    private VideoDownloadListener listener;
    /**
     * If external storage is unavailable, both paths are null and download() then fails through
     * onError when it opens the temp file.
     */
    public VideoDownloader(Context context, String videoUrl, VideoDownloadListener listener) {
        int numberOfCores = Runtime.getRuntime().availableProcessors();
        Log.d(TAG, "VideoDownloader: numberOfCores:" + numberOfCores);

        this.videoUrl = videoUrl;
        targetTempFile = getVideoTempPath(context, videoUrl);
        targetRealFile = getVideoPath(context, videoUrl);
        this.threadCount = Math.max(1, numberOfCores / 2); // 根据核心数动态设置线程数
        this.listener = listener;
        executorService = Executors.newFixedThreadPool(threadCount);
        downloadedBytes = new AtomicLong(0);
    }

    /**
     * True only for a finished download: the final .mp4 path is checked, and a leftover .mp4temp
     * file does not count.
     */
    public static boolean isFileExist(Context context, String key) {
        File file = getVideoPath(context, key);
        if (file == null) {
            return false;
        } else {
            return file.exists();
        }
    }

    public static File getVideoPath(Context context, String key) {
        return generateVideoFilePath(context, key, false);
    }

    public static File getVideoTempPath(Context context, String key) {
        return generateVideoFilePath(context, key, true);
    }

    /**
     * Returns null when the app's external "video" directory is missing or cannot be created. The
     * name is MD5Util.md5(key) plus a suffix, so the temp and final files share a stem and differ
     * only by .mp4temp versus .mp4.
     */
    private static File generateVideoFilePath(Context context, String key, boolean temp) {
        File externalFilesDir = context.getExternalFilesDir("video");
        if (externalFilesDir == null) {
            Log.e("FileHelper", "External storage not available");
            return null;
        }
        if (!externalFilesDir.exists()) {
            boolean created = externalFilesDir.mkdirs();
            if (!created) {
                Log.e("FileHelper", "Directory not created");
                return null;
            }
        }
        String fileName = MD5Util.md5(key);
        fileName += (temp ? ".mp4temp" : ".mp4");
        File videoFile = new File(externalFilesDir, fileName);
        return videoFile;
    }

    /**
     * Setup runs on its own thread because Android forbids network calls on the main thread. A
     * full GET is opened only to read Content-Length, then disconnected before the ranged tasks
     * start.
     */
    public void download() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(videoUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.connect();

                    // getContentLength returns -1 when the length is unknown (for example, chunked
                    // responses) or does not fit in an int, and both cases end in the exception
                    // below.
                    int contentLength = connection.getContentLength();
                    connection.disconnect();
                    if (contentLength <= 0) {
                        throw new Exception("Unable to determine file size.");
                    }

                    // Create temp file and pre-allocate space
                    RandomAccessFile file = new RandomAccessFile(targetTempFile, "rw");
                    // Preallocating the file lets each task seek straight to its offset and write
                    // out of order. It also makes targetTempFile.length() equal the total size,
                    // which the tasks use for progress and completion.
                    file.setLength(contentLength);
                    file.close();

                    // Calculate segment size for each thread
                    int segmentSize = contentLength / threadCount;

                    for (int i = 0; i < threadCount; i++) {
                        int startByte = i * segmentSize;
                        int endByte = (i < threadCount - 1) ? startByte + segmentSize - 1 : contentLength - 1;

                        executorService.execute(new DownloadTask(startByte, endByte));
                    }
                    // The queued tasks still run; the threads end once they are done.
                    executorService.shutdown();
                } catch (Exception e) {
                    // Setup failures are reported and the pool is shut down; the temp file, if
                    // already created, stays on disk.
                    listener.onError(e);
                    cancelDownload();
                }
            }
        });
        thread.start();
    }


    /**
     * cancel download
     */
    public void cancelDownload() {
        // Drops queued tasks and interrupts running ones without calling the listener; any partial
        // temp file is left in place.
        executorService.shutdownNow();
    }

    /**
     * Fetches one inclusive byte range and writes it at the same offset in the shared temp file.
     */
    private class DownloadTask implements Runnable {
        private int startByte;
        private int endByte;

        public DownloadTask(int startByte, int endByte) {
            this.startByte = startByte;
            this.endByte = endByte;
        }

        @Override
        public void run() {
            try {
                URL url = new URL(videoUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // HTTP ranges are inclusive at both ends, which matches endByte being computed as
                // startByte + segmentSize - 1.
                connection.setRequestProperty("Range", "bytes=" + startByte + "-" + endByte);
                connection.connect();
                // A server that ignores Range sends the whole file with 200 to every task: the
                // first task writes it all and the others stop.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL && startByte > 0) {
                    connection.disconnect();
                    return;
                }

                InputStream inputStream = connection.getInputStream();
                RandomAccessFile file = new RandomAccessFile(targetTempFile, "rw");
                // Each task opens its own RandomAccessFile, so seek positions are never shared
                // between threads.
                file.seek(startByte);

                byte[] buffer = new byte[BUFFER_SIZE];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    file.write(buffer, 0, bytesRead);
                    downloadedBytes.addAndGet(bytesRead);
                    // Multiplying before dividing, in long arithmetic, keeps small ratios from
                    // truncating to zero: 250 of 1000 bytes gives 25. Updates from different
                    // threads can arrive out of order.
                    int progress = (int) ((downloadedBytes.get() * 100) / targetTempFile.length());
                    listener.onProgressUpdate(progress);
                }

                file.close();
                inputStream.close();
                connection.disconnect();

                // Check if download is complete and rename temp file to target file. Tasks that
                // finish together may all see the total; only the first one completes.
                if (downloadedBytes.get() >= targetTempFile.length() && !completed.getAndSet(true)) {
                    // The rename result is only logged, and onCompleted receives the final path
                    // either way.
                    boolean renamed = targetTempFile.renameTo(targetRealFile);
                    Log.d(TAG, "rename temp file result:" + renamed);
                    listener.onCompleted(targetRealFile);
                }
            } catch (Exception e) {
                // A failure in any one task cancels the whole pool, so sibling tasks stop too.
                // Several tasks failing together can each call onError.
                listener.onError(e);
                cancelDownload();
            }
        }
    }

    /**
     * @param context   context
     * @param videoFile videoFile
     * @throws IOException IOException
     */
    public static boolean saveVideoToAlbum(Context context, String videoFile) throws IOException {
        Log.d(TAG, "saveVideoToAlbum() videoFile = [" + videoFile + "]");
        // Android 10 (Q) introduced scoped storage, so newer devices write through MediaStore
        // instead of a public directory path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return saveVideoToAlbumBeforeQ(context, videoFile);
        } else {
            return saveVideoToAlbumAfterQ(context, videoFile);
        }
    }

    /**
     * @param context   context
     * @param videoFile videoFile
     * @return true, success false fail
     */
    private static boolean saveVideoToAlbumAfterQ(Context context, String videoFile) {
        // Inserts a MediaStore row with the file's metadata, copies the bytes into it, clears
        // IS_PENDING and broadcasts a scan request. Any exception is printed and the method
        // returns false.
        boolean result = false;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            File file = new File(videoFile);
            ContentValues contentValues = getVideoContentValues(context, file, System.currentTimeMillis());
            Uri insertUri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
            copyFileAfterQ(context, contentResolver, file, insertUri);
            contentValues.clear();
            contentValues.put(MediaStore.Video.Media.IS_PENDING, 0);
            context.getContentResolver().update(insertUri, contentValues, null, null);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, insertUri));
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @param context   context
     * @param videoFile videoFile
     * @return true, success false fail
     */
    private static boolean saveVideoToAlbumBeforeQ(Context context, String videoFile) throws IOException {
        // Copies the file to DCIM/<package name>/ under its existing name and then asks the media
        // scanner to index it. IOExceptions from opening or copying propagate to the caller, while
        // errors during close are only printed.
        boolean result = false;
        File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File file = new File(videoFile);
        File appDirName = new File(appDir, context.getPackageName());
        if (!appDirName.exists()) {
            // The mkdirs result is ignored; if the directory could not be made, opening the output
            // stream fails instead.
            appDirName.mkdirs();
        }
        File newImgFile = new File(appDir, context.getPackageName() + File.separator + file.getName());
        InputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(file);
            outputStream = new BufferedOutputStream(new FileOutputStream(newImgFile));
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            // The scan runs asynchronously, and its callback only logs; result becomes true once
            // the scan has been requested.
            MediaScannerConnection.scanFile(context, new String[]{newImgFile.getAbsolutePath()},
                    new String[]{"video/*"}, (path, uri) -> {
                        Log.d(TAG, "saveVideoToAlbum: " + path + " " + uri);
                    });
            result = true;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * @param context       context
     * @param contentResolver contentResolver
     * @param file            file
     * @param insertUri       insertUri
     * @throws Exception Exception
     */
    private static void copyFileAfterQ(Context context, ContentResolver contentResolver, File file,
                                       Uri insertUri) throws Exception {
        // 安卓10.0及以上直接复制文件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
            // The copy happens only when both the device and the app's targetSdkVersion are at
            // least Q; otherwise nothing is written, and the caller still clears IS_PENDING on the
            // row.
            try (OutputStream outputStream = contentResolver.openOutputStream(insertUri)) {
                Files.copy(file.toPath(), outputStream);
            }
        }
    }

    /**
     * @param file     file
     * @param dateTaken dateTaken
     * @return ContentValues
     */
    public static ContentValues getVideoContentValues(Context context, File file, long dateTaken) {
        // RELATIVE_PATH is set only on Q and later, where it places the entry under DCIM/<package
        // name>. The three date columns all receive the same dateTaken value, and SIZE is the
        // source file's current length.
        ContentValues values = new ContentValues();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + context.getPackageName());
        }
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, dateTaken);
        values.put(MediaStore.Video.Media.DATE_ADDED, dateTaken);
        values.put(MediaStore.Video.Media.SIZE, file.length());
        return values;
    }

    /**
     * calculateVideoCache
     *
     * @param context context
     * @return formatSize
     */
    public static String calculateVideoCache(Context context) {
        // A null or missing directory counts as 0 bytes. Examples: 1536 bytes gives "1.50 KB", and
        // 3221225472 bytes gives "3.00 GB". String.format uses the default locale, so the decimal
        // separator can vary.
        float temp = 1.0f * calculateFileSize(context.getExternalFilesDir("video"));
        int index = 0;
        String[] units = new String[]{"B", "KB", "MB", "GB"};
        if (temp >= 1024 * 1024 * 1024) {
            temp /= 1024 * 1024 * 1024;
            index = 3;
        } else if (temp >= 1024 * 1024) {
            temp /= 1024 * 1024;
            index = 2;
        } else if (temp >= 1024) {
            temp /= 1024;
            index = 1;
        } else {
            index = 0;
        }
        String cacheSize = String.format("%.2f %s", temp, units[index]);
        return cacheSize;
    }

    /**
     * delete3DayVideos
     *
     * @param context context
     */
    public static void delete3DayVideos(Context context) {
        // Removes cached files last modified more than three days ago, including stale .mp4temp
        // files.
        deleteFilesOlderThanNDays(context.getExternalFilesDir("video"), 3);
    }

    /**
     * deleteAllVideo
     *
     * @param context context
     */
    public static void deleteAllVideo(Context context) {
        // With zero days, every file whose modification time is strictly before now is deleted,
        // including the temp file of a download still in progress.
        deleteFilesOlderThanNDays(context.getExternalFilesDir("video"), 0);
    }

    /**
     * @param file file
     * @return size
     */
    private static long calculateFileSize(File file) {
        // Recursively sums file lengths. A null result from listFiles, which signals an I/O error,
        // is treated as an empty directory.
        long size = 0;
        if (file == null || !file.exists()) {
            return size;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    size += calculateFileSize(new File(f.getPath()));
                }
            }
        } else {
            size = file.length();
        }
        return size;
    }

    /**
     * @param path path
     * @return true success false fail
     */
    public static boolean deleteFiles(String path) {
        // Deletes depth-first, so a directory is emptied before its own delete. Only the result
        // for the top path is returned, and a child that fails to delete makes its parent's delete
        // fail as well.
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            return flag;
        }
        if (file.isDirectory()) {
            for (File f : file.listFiles()) {
                deleteFiles(f.getPath());
            }
        }
        flag = file.delete();
        return flag;
    }

    /**
     * @param file file
     * @param day  day
     */
    private static void deleteFilesOlderThanNDays(File file, int day) {
        // Directories are walked but never deleted. Only plain files are removed. A null directory
        // (external storage unavailable) has nothing to delete.
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    deleteFilesOlderThanNDays(new File(f.getPath()), day);
                }
            }
        } else {
            if (isFileOlderThanNDays(file, day)) {
                file.delete();
            }
        }
    }

    /**
     * @param file file
     * @param day  day
     * @return true if the file was last modified more than day days ago
     */
    private static boolean isFileOlderThanNDays(File file, int day) {
        // DAY_IN_MILLIS is a long, so the product cannot overflow; 3 days is 259200000 ms.
        // lastModified returns 0 for a missing file, which makes such a file count as very old.
        Date date = new Date();
        long modifiedDate = file.lastModified();
        return date.getTime() - modifiedDate > day * DateUtils.DAY_IN_MILLIS;
    }

    /**
     * Progress values are percentages, normally 0 to 100.
     */
    public interface VideoDownloadListener {
        void onProgressUpdate(int progress);

        void onCompleted(File targetFile);

        void onError(Exception e);
    }
}
