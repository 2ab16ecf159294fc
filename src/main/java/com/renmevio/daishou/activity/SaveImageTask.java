/*
 * Saves an image from PhotoViewActivity into a new image file as an AsyncTask. onPreExecute shows
 * loading. doInBackground loads the image named by the first parameter and writes it as a
 * full-quality JPEG. onPostExecute hides loading and shows either the saved file's absolute path
 * or a failure notice.
 */
package com.renmevio.daishou.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.session.ImageFiles;
import com.renmevio.daishou.session.ImageLoaderHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class SaveImageTask extends AsyncTask {
	private final PhotoViewActivity activity;

	SaveImageTask(PhotoViewActivity activity) {
		this.activity = activity;
	}

	protected String saveImage(String... params) {
		String path = null;
		try {
			// loadImageSync blocks until the image is loaded, so it runs here in doInBackground,
			// off the main thread.
			Bitmap bitmap = ImageLoaderHelper.getImageLoader(activity.getApplicationContext()).loadImageSync(params[0]);
			// A null or recycled bitmap leaves path null, and showResult then reports failure.
			if (bitmap != null && !bitmap.isRecycled()) {
				File file = ImageFiles.createImageFile();
				FileOutputStream out = new FileOutputStream(file);
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.flush();
				} finally {
					// close runs in finally, so the stream is released even if compress or flush
					// throws.
					out.close();
				}
				path = file.getAbsolutePath();
			}
		} catch (IOException e) {
			ErrorLogger.log(this, null, e);
		}
		return path;
	}

	protected void showResult(String path) {
		activity.hideLoading();
		if (TextUtils.isEmpty(path)) {
			Toast.makeText(activity.getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity.getApplicationContext(), "图片已保存到：" + path, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return saveImage((String) params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		showResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showLoading();
	}
}
