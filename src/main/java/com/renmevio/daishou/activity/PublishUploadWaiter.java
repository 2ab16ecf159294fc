/*
 * Waits for the ticket photo uploads, then submits their URLs. Every 100 ms it polls the
 * uploadedCount that PublishUploadCallback raises. It stops early once commitFailed is set. With a
 * total of 2, the second counted upload leads to submitTicketPhotos(urls).
 */
package com.renmevio.daishou.activity;

import com.renmevio.daishou.log.ErrorLogger;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

class PublishUploadWaiter implements Runnable {

	final PublishActivity activity;
	final AtomicInteger uploadedCount;
	final int total;
	final ArrayList urls;
	
	PublishUploadWaiter(PublishActivity activity, AtomicInteger uploadedCount, int total, ArrayList urls) {
		this.activity = activity;
		this.uploadedCount = uploadedCount;
		this.total = total;
		this.urls = urls;
	}
		
	@Override
	public void run() {
		// Wait until every upload has finished or one of them has failed
		while (uploadedCount.get() < total) {
			if (activity.commitFailed) {
				break;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				ErrorLogger.log(this, null, e);
				activity.commitFailed = true;
			}
		}
		// This covers both the break on failure and the interrupt path. A total of 0 skips the
		// loop and submits at once.
		if (activity.commitFailed) {
			return;
		}
		activity.submitTicketPhotos(urls);
	}
}
