/*
 * Downloads the file at a given HTTPS URL on a background thread into the app's external "file"
 * directory and returns its absolute path, or null on any failure. The file is named by the MD5 of
 * the URL plus ".apk". While bytes are copied, a percentage is published only when the server
 * reports a length, and the finished path is logged on completion.
 */
package com.zalvirex.aivsr.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class FileDownloader extends AsyncTask<String, Integer, String> {
    private static final String TAG = "FileDownloader";
    private final Context mContext;

    public FileDownloader(Context context) {
        this.mContext = context;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            // Only the first argument is read, as the URL; a non-HTTPS URL makes the cast below
            // throw, which the catch turns into a null result.
            URL url = new URL(strings[0]);
            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();
            // Returns -1 when the response carries no length header.
            int fileLength = urlConnection.getContentLength();
            InputStream inputStream = new BufferedInputStream(url.openStream(), 8192);
            File root = mContext.getExternalFilesDir("file");
            if (root == null) {
                Log.e("FileHelper", "External storage not available");
                return null;
            }
            if (!root.exists()) {
                if (!root.mkdirs()) {
                    Log.e("FileHelper", "Directory not created");
                    return null;
                }
            }
            // The same URL always maps to the same name, so downloading it again overwrites the
            // earlier file.
            String apkName = MD5Util.md5(strings[0]) + ".apk";
            File apkFile = new File(root, apkName);
            OutputStream outputStream = new FileOutputStream(apkFile);
            byte[] data = new byte[1024];
            long total = 0;
            int count;
            while ((count = inputStream.read(data)) != -1) {
                total += count;
                // Content length is unknown (-1) or zero when the server sends no length
                if (fileLength > 0) {
                    // total is a long so total * 100 cannot overflow; for example 512 of 2048
                    // bytes gives 51200 / 2048 = 25.
                    publishProgress((int) (total * 100 / fileLength));
                }
                outputStream.write(data, 0, count);
            }
            outputStream.flush();
            outputStream.close();
            inputStream.close();
            return apkFile.getAbsolutePath();
        } catch (Exception e) {
            // Any connection, storage or read error ends here, and the method returns null.
            Log.e(TAG, "Error: " + e.getMessage());
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // result is null when the download failed; Log refuses a null message.
        Log.d(TAG, String.valueOf(result));
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }
}
