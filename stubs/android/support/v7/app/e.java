// Stand-in for the support library's AppCompat activity (obfuscated name): a framework Activity whose
// support action bar and fragment manager hand on to the framework's own.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class e extends Activity {
	private a_2 actionBar;

	public a_2 g() {
		if (actionBar == null) actionBar = new a_2(getActionBar());
		return actionBar;
	}

	public FragmentManager f() { return new FragmentManager(getFragmentManager()); }
}
