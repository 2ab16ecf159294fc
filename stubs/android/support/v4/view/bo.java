// Stand-in for the support library's PagerAdapter under its obfuscated member names, as ViewPager calls them.
package android.support.v4.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class bo {
	public static final int POSITION_UNCHANGED = -1;
	public static final int POSITION_NONE = -2;
	final DataSetObservable observable = new DataSetObservable();

	public abstract int b();
	public abstract boolean a(View view, Object object);
	public Object a(ViewGroup container, int position) { return a((View) container, position); }
	public Object a(View container, int position) { throw new UnsupportedOperationException(); }
	public void a(ViewGroup container, int position, Object object) { a((View) container, position, object); }
	public void a(View container, int position, Object object) { throw new UnsupportedOperationException(); }
	public int a(Object object) { return POSITION_UNCHANGED; }
	public void c() { observable.notifyChanged(); }

	void register(DataSetObserver o) { observable.registerObserver(o); }
	void unregister(DataSetObserver o) { observable.unregisterObserver(o); }
}
