// Stand-in for the support library's ActionBar: the framework ActionBar under the names the app calls.
package android.support.v7.app;

import android.view.View;

public class ActionBar {
	final android.app.ActionBar bar;

	ActionBar(android.app.ActionBar bar) { this.bar = bar; }

	public void a(boolean showHome) { bar.setDisplayShowHomeEnabled(showHome); }
	public void b(boolean homeAsUp) { bar.setDisplayHomeAsUpEnabled(homeAsUp); }
	public void c(boolean showTitle) { bar.setDisplayShowTitleEnabled(showTitle); }
	public void d(boolean showCustom) { bar.setDisplayShowCustomEnabled(showCustom); }
	public void a(int iconRes) { bar.setIcon(iconRes); }
	public void b(int titleRes) { bar.setTitle(titleRes); }
	public void a(CharSequence title) { bar.setTitle(title); }
	public void a(View view, b params) {
		params.gravity = params.a;
		bar.setCustomView(view, params);
	}
}
