/*
 * Posted to the UI thread by ConfirmBuyFragment.submitPhotos when no photo URLs were gathered. It
 * shows the share-failure toast and hides the loading indicator.
 */
package com.renmevio.daishou.fragment;

import android.widget.Toast;

import com.renmevio.daishou.R;
import com.renmevio.daishou.activity.BaseActivity;

class ShareFailedRunnable implements Runnable{
	final ConfirmBuyFragment owner;
	
	ShareFailedRunnable(ConfirmBuyFragment owner) {
		this.owner=owner;
	}
	@Override
	public void run() {
		Toast.makeText(owner.getActivity().getApplicationContext(), R.string.share_order_failed, Toast.LENGTH_SHORT).show();						
		((BaseActivity)owner.getActivity()).hideLoading();
	}	
}
