/*
 * Handles the end of an image upload: on success it sends a type 2 message carrying the uploaded
 * key and the stored image size, otherwise it shows a failure toast.
 */
package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.renmevio.daishou.R;
import com.renmevio.daishou.session.FileUtils;
import com.renmevio.daishou.session.ImageFiles;

import org.json.JSONObject;

/**
 * 上传完成后的回调：成功则发送上传后的地址，否则提示发送失败；之后清理缓存中的临时文件。
 */
class UploadResultListener implements com.qiniu.android.storage.UpCompletionHandler {

    final DialogListActivity activity;
    final int[] imageSize;
    final String tempPath;

    UploadResultListener(DialogListActivity activity, int[] imageSize, String tempPath) {
        this.activity = activity;
        this.imageSize = imageSize;
        this.tempPath = tempPath;
    }

    @Override
    public void complete(String key, com.qiniu.android.http.ResponseInfo responseInfo, JSONObject jsonObject) {
        // Success needs all three: an OK response, a JSON body, and a non-null key field in it.
        if (responseInfo.isOK() && jsonObject != null && !jsonObject.isNull("key")) {
            activity.sendMessage(2, "http://cdn.example/" + key, imageSize);
        } else {
            Toast.makeText(activity.getApplicationContext(), R.string.send_failed, Toast.LENGTH_SHORT).show();
        }
        // Only temporary files inside the cache directory are deleted, so a source file elsewhere
        // is left alone.
        if (ImageFiles.isInCacheDir(tempPath)) {
            FileUtils.deleteFile(tempPath);
        }
        // Runs on both branches, so the loading indicator is dismissed whether or not the upload
        // succeeded.
        activity.hideLoading();
    }
}
