// Stand-in for the support library's FragmentManager (the app never names the type): the framework one.
package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
	final android.app.FragmentManager fm;

	public FragmentManager(android.app.FragmentManager fm) { this.fm = fm; }

	public ai a() { return new ai(fm.beginTransaction()); }
	public Fragment a(int id) {
		android.app.Fragment f = fm.findFragmentById(id);
		return f instanceof Fragment ? (Fragment) f : null;
	}
	public List<Fragment> d() {
		List<Fragment> list = new ArrayList<Fragment>();
		for (android.app.Fragment f : fm.getFragments()) {
			if (f instanceof Fragment) list.add((Fragment) f);
		}
		return list;
	}
	public void c() { fm.popBackStack(); }
	public int getBackStackEntryCount() { return fm.getBackStackEntryCount(); }
	public void a(v listener) { fm.addOnBackStackChangedListener(listener); }
	public void b(v listener) { fm.removeOnBackStackChangedListener(listener); }
}
