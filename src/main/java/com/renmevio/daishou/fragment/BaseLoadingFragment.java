/*
 * Base fragment that stacks optional empty and loading overlays above a subclass's content view
 * and can remove the loading overlay with a short cross-fade. A subclass builds its own view,
 * passes it through wrapContentView and returns the wrapped layout. Only after that call do
 * contentView, emptyView and loadingView exist, so showEmptyView, hideEmptyView and hideLoading do
 * nothing before it. The shouldShow hooks decide which overlays are created, and the activity
 * progress helpers forward to the hosting BaseActivity.
 */
package com.renmevio.daishou.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.renmevio.daishou.R;
import com.renmevio.daishou.activity.BaseActivity;

public class BaseLoadingFragment extends Fragment 
{
	//----------------------------------------------------------------------------------------------
	private View contentView = null;
	/**
	 * Package-private so HideLoadingListener can set it GONE when the fade-out animation ends.
	 */
	View loadingView = null;
	private View emptyView = null;
	
	public void showEmptyView()
	{
		if (emptyView != null) {
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	
	public void hideEmptyView()
	{
		if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}
	}
	
	//----------------------------------------------------------------------------------------------
	protected boolean shouldShowLoading()
	{
		return true;
	}
	
	protected boolean shouldShowEmpty()
	{
		return true;
	}
	
	/**
	 * The host must be a BaseActivity or the cast throws ClassCastException; the call is skipped
	 * when the fragment is detached (getActivity returns null) or the activity is finishing.
	 */
	protected void showActivityProgress() 
	{
		Activity activity = getActivity();
		if(activity!=null && activity.isFinishing()==false)
		{
			((BaseActivity)activity).showLoading();
		}
	}
	
	protected void hideActivityProgress() 
	{
		Activity activity = getActivity();
		if(activity!=null && activity.isFinishing()==false)
		{
			((BaseActivity)activity).hideLoading();
		}
	}
	
	//----------------------------------------------------------------------------------------------
	public void c(Bundle savedInstanceState)
	{
	}
	
	/**
	 * Child order sets drawing order: content goes in at index 0 so it sits at the back, then the
	 * empty view, then the loading view added last on top, both filling the parent. Inflating with
	 * attachToRoot false leaves container untouched, so the caller must return this result from
	 * onCreateView.
	 */
	public View wrapContentView(LayoutInflater inflater, ViewGroup container, View contentView)
	{
		RelativeLayout wrappedView = (RelativeLayout) inflater.inflate(R.layout.activity_load_base, container, false);
		
		contentView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		wrappedView.addView(contentView, 0);
		// Kept so hideLoading can animate the content in; hideLoading returns early while this is
		// null.
		this.contentView = contentView;
		
		//-----------------------------------------------------------------------
		if (shouldShowEmpty())
		{
			RelativeLayout.LayoutParams matchLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			emptyView = inflater.inflate(R.layout.layout_empty, container, false);
			wrappedView.addView(emptyView, matchLayoutParams);
		}
		
		//-----------------------------------------------------------------------
		if (shouldShowLoading()) 
		{
			RelativeLayout.LayoutParams matchLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			loadingView = inflater.inflate(R.layout.layout_loading, container, false);
			wrappedView.addView(loadingView, matchLayoutParams);
		}
		
		return wrappedView;
	}
	
	//----------------------------------------------------------------------------------------------
	public void hideLoading(boolean hasAnimation) 
	{
		// Without a prior wrapContentView, or when shouldShowLoading returned false, there is
		// nothing to hide and the call is a no-op.
		if (contentView == null || loadingView == null) {
			return;
		}
		
		// An overlay that is already hidden is not animated again.
		if (loadingView.getVisibility() == View.GONE) {
			return;
		}
		
		if (!hasAnimation) {
			loadingView.setVisibility(View.GONE);
		}
		else 
		{
			// start loading view out animation
			AlphaAnimation outAlpha = new AlphaAnimation(1f, 0f);
			// The overlay grows to three times its size around its own centre while fading to
			// transparent over 300 ms; the listener then sets it GONE, because the animation alone
			// does not keep its end state.
			ScaleAnimation outScale = new ScaleAnimation(1f, 3f, 1f, 3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			// Passing true makes both child animations share one interpolator.
			AnimationSet outSet = new AnimationSet(true);
			outSet.setAnimationListener(new HideLoadingListener(this));
			outSet.addAnimation(outAlpha);
			outSet.addAnimation(outScale);
			outSet.setDuration(300);
			loadingView.startAnimation(outSet);
			
			// start content view in animation
			AlphaAnimation inAlpha = new AlphaAnimation(0f, 1f);
			// The content scales from 90% to full size around its centre while fading in, running
			// alongside the overlay's fade-out for the same 300 ms.
			ScaleAnimation inScale = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			AnimationSet inSet = new AnimationSet(true);
			inSet.addAnimation(inAlpha);
			inSet.addAnimation(inScale);
			inSet.setDuration(300);
			contentView.startAnimation(inSet);
		}
	}

}
