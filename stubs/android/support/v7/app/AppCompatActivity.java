// Stand-in for the support library's AppCompatActivity: a framework Activity whose support action bar and
// fragment manager hand on to the framework's own.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class AppCompatActivity extends Activity {
	private ActionBar actionBar;

	public ActionBar getSupportActionBar() {
		if (actionBar == null) actionBar = new ActionBar(getActionBar());
		return actionBar;
	}

	public FragmentManager getSupportFragmentManager() { return new FragmentManager(getFragmentManager()); }
}
