/*
 * Writes a bundled drawable as a quality-70 JPEG to InviteCarrierActivity's localImagePath. It
 * first creates a photos folder under the external cache if that folder is absent. An IOException
 * is logged and not reported in any other way.
 */
package com.renmevio.daishou.activity;

import android.graphics.Bitmap;

import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.session.ImageLoaderHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class SavePhotoRunnable implements Runnable {
	private final InviteCarrierActivity activity;
	
	SavePhotoRunnable(InviteCarrierActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			Bitmap bitmap = ImageLoaderHelper.getImageLoader(activity.getApplicationContext()).loadImageSync("drawable://2130837718");
			File directory = new File(HdApplication.getInstance().getExternalCacheDir() + File.separator + "photos");
			if (!directory.exists()) {
				directory.mkdirs();
			}
			File file = new File(activity.localImagePath);
			// createNewFile leaves an existing file in place, and FileOutputStream then overwrites
			// its contents.
			file.createNewFile();
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
				out.flush();
			} finally {
				out.close();
			}
			// recycle frees the bitmap's pixels once the file has been written.
			bitmap.recycle();
		} catch (IOException e) {
			ErrorLogger.log(this, null, e);
		}
	}
}
