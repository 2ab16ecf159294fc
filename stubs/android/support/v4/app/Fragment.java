// Stand-in for the support library's Fragment: the framework Fragment under the real and the obfuscated
// member names that the app calls or overrides; each framework callback also calls its obfuscated form.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {
	private boolean inResult, inA;

	public void onCreate(Bundle state) { super.onCreate(state); a(state); }
	public void a(Bundle state) {}
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) { return a(inflater, container, state); }
	public View a(LayoutInflater inflater, ViewGroup container, Bundle state) { return null; }
	public void onActivityCreated(Bundle state) { super.onActivityCreated(state); d(state); }
	public void d(Bundle state) {}
	public void onSaveInstanceState(Bundle state) { super.onSaveInstanceState(state); e(state); }
	public void e(Bundle state) {}
	public void onResume() { super.onResume(); f_(); }
	public void f_() {}
	public void onPause() { super.onPause(); t(); }
	public void t() {}
	public void onDetach() { super.onDetach(); c(); }
	public void c() {}
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) { a(menu, inflater); }
	public void a(Menu menu, MenuInflater inflater) {}
	public boolean onOptionsItemSelected(MenuItem item) { return a(item); }
	public boolean a(MenuItem item) { return false; }

	// Either form reaches the other once, whichever of them the app overrides or calls.
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (inA) return;
		inResult = true;
		try { a(requestCode, resultCode, data); } finally { inResult = false; }
	}
	public void a(int requestCode, int resultCode, Intent data) {
		if (inResult) return;
		inA = true;
		try { onActivityResult(requestCode, resultCode, data); } finally { inA = false; }
	}

	public void d(boolean hasMenu) { setHasOptionsMenu(hasMenu); }
	public Activity i() { return getActivity(); }
	public Resources j() { return getResources(); }
	public Bundle h() { return getArguments(); }
	public void g(Bundle args) { setArguments(args); }
	public FragmentManager k() { return new FragmentManager(getFragmentManager()); }
	public FragmentManager l() { return new FragmentManager(getChildFragmentManager()); }
	public Fragment m() { return (Fragment) getParentFragment(); }
	public View r() { return getView(); }
	public boolean p() { return isAdded(); }
	public String a(int resId) { return getString(resId); }
	public String a(int resId, Object... args) { return getString(resId, args); }
	public void a(Intent intent) { startActivity(intent); }
	// through the framework Fragment, so the result comes back to this fragment
	public void a(Intent intent, int requestCode) { startActivityForResult(intent, requestCode); }
}
