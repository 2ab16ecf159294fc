// Stand-in for the support library's FragmentTransaction: the framework one, under the names the app calls.
package android.support.v4.app;

public class FragmentTransaction {
	final android.app.FragmentTransaction t;

	FragmentTransaction(android.app.FragmentTransaction t) { this.t = t; }

	public FragmentTransaction a(int containerId, Fragment f) { t.add(containerId, f); return this; }
	public FragmentTransaction b(int containerId, Fragment f) { t.replace(containerId, f); return this; }
	public FragmentTransaction c(Fragment f) { t.show(f); return this; }
	public FragmentTransaction b(Fragment f) { t.hide(f); return this; }
	public FragmentTransaction a(Fragment f) { t.remove(f); return this; }
	public FragmentTransaction a(String name) { t.addToBackStack(name); return this; }
	public FragmentTransaction setCustomAnimations(int enter, int exit) { t.setCustomAnimations(enter, exit); return this; }
	public FragmentTransaction a(int enter, int exit) { return setCustomAnimations(enter, exit); }
	public int a() { return t.commit(); }
}
