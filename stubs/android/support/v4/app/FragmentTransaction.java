// Stand-in for the support library's FragmentTransaction: the framework one, under the names the app calls.
package android.support.v4.app;

/**
 * Forwards to a framework transaction, which reads animation ids as animators rather than the
 * support library's view animations.
 */
public class FragmentTransaction {
	final android.app.FragmentTransaction t;

	FragmentTransaction(android.app.FragmentTransaction t) { this.t = t; }

	public FragmentTransaction add(int containerId, Fragment f) { t.add(containerId, f); return this; }
	public FragmentTransaction replace(int containerId, Fragment f) { t.replace(containerId, f); return this; }
	public FragmentTransaction show(Fragment f) { t.show(f); return this; }
	public FragmentTransaction hide(Fragment f) { t.hide(f); return this; }
	public FragmentTransaction remove(Fragment f) { t.remove(f); return this; }
	public FragmentTransaction addToBackStack(String name) { t.addToBackStack(name); return this; }
	public FragmentTransaction setCustomAnimations(int enter, int exit) { t.setCustomAnimations(enter, exit); return this; }
	public int commit() { return t.commit(); }
}
