// Stand-in for the support library's ActionBar: the framework ActionBar under the names the app calls.
package android.support.v7.app;

import android.view.View;

/**
 * Forwards to a framework bar; a wrapped null bar makes every call throw, where the support getter
 * returns null.
 */
public class ActionBar {
	public static class LayoutParams extends android.app.ActionBar.LayoutParams {
		public LayoutParams(int width, int height) { super(width, height); }
	}

	final android.app.ActionBar bar;

	ActionBar(android.app.ActionBar bar) { this.bar = bar; }

	public void setDisplayShowHomeEnabled(boolean showHome) { bar.setDisplayShowHomeEnabled(showHome); }
	public void setDisplayHomeAsUpEnabled(boolean homeAsUp) { bar.setDisplayHomeAsUpEnabled(homeAsUp); }
	public void setDisplayShowTitleEnabled(boolean showTitle) { bar.setDisplayShowTitleEnabled(showTitle); }
	public void setDisplayShowCustomEnabled(boolean showCustom) { bar.setDisplayShowCustomEnabled(showCustom); }
	public void setIcon(int iconRes) { bar.setIcon(iconRes); }
	public void setTitle(int titleRes) { bar.setTitle(titleRes); }
	public void setTitle(CharSequence title) { bar.setTitle(title); }
	public void setCustomView(View view, LayoutParams params) { bar.setCustomView(view, params); }
}
