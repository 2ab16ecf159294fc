// Stand-in for the Qiniu upload SDK's UploadManager: POSTs the bytes with key and token to the upload host on a
// background thread, one upload after another in the order they were handed over, and reports to the completion
// handler on the main thread.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.utils.MainThread;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Sends each upload as one raw POST with key and token in the query, not the SDK's multipart form
 * or resumable blocks.
 */
public class UploadManager {
    static final String UPLOAD_URL = "http://upload.example/upload";
    static final Executor WORKER = Executors.newSingleThreadExecutor(job -> {
        Thread thread = new Thread(job, "upload");
        thread.setDaemon(true);
        return thread;
    });

    public void put(String filePath, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        start(null, filePath, key, token, handler, options);
    }

    public void put(byte[] data, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        start(data, null, key, token, handler, options);
    }

    void start(final byte[] data, final String filePath, final String key, final String token, final UpCompletionHandler handler, final UploadOptions options) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                send(data, filePath, key, token, handler, options);
            }
        });
    }

    void send(byte[] data, String filePath, final String key, String token, UpCompletionHandler handler, UploadOptions options) {
        try {
            if (data == null) data = Files.readAllBytes(Paths.get(filePath));
            // A null key throws here and ends as a -1 result, though the SDK accepts a null key
            // and lets the server name the file.
            URL url = new URL(UPLOAD_URL + "?key=" + URLEncoder.encode(key, "UTF-8") + "&token=" + URLEncoder.encode(token, "UTF-8"));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            String mime = options == null || options.mimeType == null ? "application/octet-stream" : options.mimeType;
            conn.setRequestProperty("Content-Type", mime);
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.close();
            // Progress is reported once, as 1.0 after the body is written and before the response,
            // not step by step as in the SDK.
            if (options != null && options.progressHandler != null) {
                final UpProgressHandler progress = options.progressHandler;
                MainThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.progress(key, 1.0);
                    }
                });
            }
            int status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
                in.close();
            }
            JSONObject json = null;
            try {
                json = new JSONObject(body.toString("UTF-8"));
            } catch (Exception notJson) {
                // the answer had no JSON body
            }
            complete(handler, key, new ResponseInfo(status, json == null ? null : json.optString("error", null)), json);
        } catch (Exception e) {
            complete(handler, key, new ResponseInfo(-1, e.toString()), null);
        }
    }

    static void complete(final UpCompletionHandler handler, final String key, final ResponseInfo info, final JSONObject response) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                handler.complete(key, info, response);
            }
        });
    }
}
