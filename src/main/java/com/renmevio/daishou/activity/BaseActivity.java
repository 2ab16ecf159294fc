/*
 * Base activity that can wrap a subclass's content view in one layout with an optional empty-state
 * view and an optional loading overlay. It also manages a lazily created loading dialog, sets up
 * the status bar for the API level, reports pause and resume to StatService, and cancels a
 * notification on resume. Subclasses switch the extra views on or off by overriding
 * usesLoadingOverlay and usesEmptyView. Both setContentView and hideLoadingOverlay read these
 * hooks, so they must return the same value every time they are called.
 */
package com.renmevio.daishou.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.renmevio.daishou.R;
import com.renmevio.daishou.fragment.LoadingDialogFragment;

public class BaseActivity extends AppCompatActivity {

	/**
	 * Set only when the content is wrapped; hideLoadingOverlay fades it in.
	 */
	private View contentView = null;
	/**
	 * Non-null only if usesLoadingOverlay returned true when setContentView ran.
	 */
	View loadingView = null;
	private View emptyView = null;
	/**
	 * Created on the first showLoading call and reused after that.
	 */
	private LoadingDialogFragment loadingDialog = null;
	/**
	 * False below API 19 and true from API 19 on.
	 */
	private boolean translucentStatusBar = false;

	protected boolean usesLoadingOverlay() {
		return false;
	}

	protected boolean usesEmptyView() {
		return true;
	}

	/**
	 * Called after the wrapped layout is installed; the argument is null when usesEmptyView is
	 * false.
	 */
	protected void onEmptyViewAttached(View emptyView) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupStatusBar(this);
	}

	void setupStatusBar(Activity activity) {
		// Below API 19 only the decor background is painted. On API 19 and 20 the window gets the
		// translucent status flag. From API 21 on, no window flag is set, but the field still
		// records true.
		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			// below 4.4
			getWindow().getDecorView().setBackgroundColor(
					getResources().getColor(R.color.main_background_color));
			translucentStatusBar = false;
		} else {
			if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				activity.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
			translucentStatusBar = true;
		}
	}

	public void hideLoadingOverlay(boolean animate) {
		// The hook is checked before loadingView is touched, because loadingView stays null when
		// the overlay is disabled. A view that is already GONE is left alone.
		if (!usesLoadingOverlay() || loadingView.getVisibility() == View.GONE) {
			return;
		} else if (!animate) {
			loadingView.setVisibility(View.GONE);
		} else {
			// The overlay fades out while scaling from 1x to 3x around its centre over 300 ms. The
			// end listener is given this activity.
			AlphaAnimation alpha = new AlphaAnimation(1, 0);
			ScaleAnimation scale = new ScaleAnimation(1, 3, 1, 3,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			AnimationSet animation = new AnimationSet(true);
			animation.setAnimationListener(new HideOnAnimationEndListener(this));
			animation.addAnimation(alpha);
			animation.addAnimation(scale);
			animation.setDuration(300);
			loadingView.startAnimation(animation);

			// At the same time, the content fades in and grows from 90% to full size over the same
			// 300 ms, so both animations finish together.
			AlphaAnimation alpha2 = new AlphaAnimation(0, 1);
			ScaleAnimation scale2 = new ScaleAnimation(0.9f, 1, 0.9f, 1,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			AnimationSet animation2 = new AnimationSet(true);
			animation2.addAnimation(alpha2);
			animation2.addAnimation(scale2);
			animation2.setDuration(300);
			contentView.startAnimation(animation2);
		}
	}

	public void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialogFragment();
		}
		// The isShown check keeps the same fragment from being shown twice under the "loading"
		// tag.
		if (!loadingDialog.isShown()) {
			loadingDialog.show(getFragmentManager(), "loading");
		}
	}

	public void hideLoading() {
		// Dismiss is skipped when no dialog exists, when it is not shown, or when the activity is
		// finishing.
		if (loadingDialog != null && loadingDialog.isShown() && !isFinishing()) {
			loadingDialog.dismiss();
		}
	}

	public void showEmptyView() {
		if (emptyView != null) {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	public void hideEmptyView() {
		if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Every return to the foreground cancels the notification posted with id R.id.notify_id.
		nm.cancel(R.id.notify_id);
	}

	@Override
	public void setContentView(View view) {
		// With both hooks false, the view is installed as is and no empty or loading view exists,
		// so showEmptyView and hideEmptyView do nothing.
		if (!usesLoadingOverlay() && !usesEmptyView()) {
			super.setContentView(view);
			return;
		}
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.activity_load_base, null, false);
		view.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		// Index 0 puts the content at the bottom of the z-order. The empty view and then the
		// loading overlay are added after it, so the overlay is drawn above everything else.
		layout.addView(view, 0);
		contentView = view;
		if (usesEmptyView()) {
			android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			emptyView = LayoutInflater.from(this).inflate(
					R.layout.layout_empty, null, false);
			layout.addView(emptyView, params);
		}

		if (usesLoadingOverlay()) {
			android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			loadingView = LayoutInflater.from(this).inflate(
					R.layout.layout_loading, null, false);
			layout.addView(loadingView, params);
		}
		super.setContentView(layout);
		// Runs even when emptyView is null.
		onEmptyViewAttached(emptyView);
	}

	@Override
	public void setContentView(int layoutResID) {
		// The view is inflated with no parent and passed to the View overload, so layouts given by
		// resource id are wrapped too.
		setContentView(LayoutInflater.from(this).inflate(layoutResID, null,
				false));
	}
}
