// Stand-in for the support library's Fragment: the framework Fragment. k() and l() stand for the support
// library's getFragmentManager() and getChildFragmentManager(): the framework Fragment holds those names as
// final methods that return its own manager, so the support manager is handed out under these two.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
	public FragmentManager k() { return new FragmentManager(getFragmentManager()); }
	public FragmentManager l() { return new FragmentManager(getChildFragmentManager()); }
}
