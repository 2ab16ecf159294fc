// Stand-in for the support library's FragmentManager: the framework one.
package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a framework manager; lookups skip fragments not of this Fragment class, which the support
 * manager never holds.
 */
public class FragmentManager {
	public interface OnBackStackChangedListener extends android.app.FragmentManager.OnBackStackChangedListener {
	}

	final android.app.FragmentManager fm;

	public FragmentManager(android.app.FragmentManager fm) { this.fm = fm; }

	public FragmentTransaction beginTransaction() { return new FragmentTransaction(fm.beginTransaction()); }
	public Fragment findFragmentById(int id) {
		android.app.Fragment f = fm.findFragmentById(id);
		return f instanceof Fragment ? (Fragment) f : null;
	}
	public List<Fragment> getFragments() {
		List<Fragment> list = new ArrayList<Fragment>();
		for (android.app.Fragment f : fm.getFragments()) {
			if (f instanceof Fragment) list.add((Fragment) f);
		}
		return list;
	}
	public void popBackStack() { fm.popBackStack(); }
	public int getBackStackEntryCount() { return fm.getBackStackEntryCount(); }
	public void addOnBackStackChangedListener(OnBackStackChangedListener listener) { fm.addOnBackStackChangedListener(listener); }
	public void removeOnBackStackChangedListener(OnBackStackChangedListener listener) { fm.removeOnBackStackChangedListener(listener); }
}
