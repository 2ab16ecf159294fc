// Stand-in for the support library's FragmentManager.OnBackStackChangedListener (obfuscated name).
package android.support.v4.app;

public interface v extends android.app.FragmentManager.OnBackStackChangedListener {
	void a();

	default void onBackStackChanged() { a(); }
}
