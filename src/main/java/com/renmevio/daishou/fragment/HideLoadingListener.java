/*
 * Animation callback that finishes hiding a BaseLoadingFragment's loading overlay once its
 * fade-out ends.
 */
package com.renmevio.daishou.fragment;

import android.view.View;
import android.view.animation.Animation;

class HideLoadingListener implements Animation.AnimationListener
{

	//----------------------------------------------------------------------------------------------
	final BaseLoadingFragment fragment;
	
	//----------------------------------------------------------------------------------------------
	HideLoadingListener(BaseLoadingFragment thiz)
	{
		fragment = thiz;
	}
	
	//----------------------------------------------------------------------------------------------
	@Override
	public void onAnimationStart(Animation animation)
	{
	}
	
	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}
	
	//----------------------------------------------------------------------------------------------
	@Override
	public void onAnimationEnd(Animation animation)
	{
		// The fade-out does not keep its end state, so without this the overlay would show again
		// at full opacity after 300 ms; GONE also makes later hideLoading calls return early.
		fragment.loadingView.setVisibility(View.GONE);
	}

}
