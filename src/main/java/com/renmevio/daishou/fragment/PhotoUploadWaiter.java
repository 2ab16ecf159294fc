/*
 * Runs off the UI thread. It sleeps in 100 ms steps until completedCount reaches total or
 * owner.uploadFailed becomes true. If no failure occurred, it passes the collected URL list to
 * owner.submitPhotos on this same thread.
 */
package com.renmevio.daishou.fragment;

import com.renmevio.daishou.log.ErrorLogger;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

class PhotoUploadWaiter implements Runnable{
	final ConfirmBuyFragment owner;
	final AtomicInteger completedCount;
	final int total;
	final ArrayList paths;
	
	PhotoUploadWaiter(ConfirmBuyFragment owner,AtomicInteger completedCount,int total,ArrayList paths) {
		this.owner=owner;
		this.completedCount=completedCount;
		this.total=total;
		this.paths=paths;
	}
	@Override
	public void run() {
		// With total 3 and one URL counted at start, this loops until two uploads report success.
		while(completedCount.get()<total&&!owner.uploadFailed)
		{
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				// An interrupt counts as a failure, which ends the loop and skips submission.
				ErrorLogger.logError(this, null, e);
				owner.uploadFailed=true;
			}
		}
		if(!owner.uploadFailed){
			owner.submitPhotos(paths);
		}
	}
}
