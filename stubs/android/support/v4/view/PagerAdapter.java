// Stand-in for the support library's PagerAdapter, as ViewPager calls it.
package android.support.v4.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lacks the library's startUpdate, finishUpdate, setPrimaryItem and getPageTitle, and observers
 * attach only through package-private calls rather than public ones.
 */
public abstract class PagerAdapter {
	public static final int POSITION_UNCHANGED = -1;
	public static final int POSITION_NONE = -2;
	final DataSetObservable observable = new DataSetObservable();

	public abstract int getCount();
	public abstract boolean isViewFromObject(View view, Object object);
	public Object instantiateItem(ViewGroup container, int position) { return instantiateItem((View) container, position); }
	public Object instantiateItem(View container, int position) { throw new UnsupportedOperationException(); }
	public void destroyItem(ViewGroup container, int position, Object object) { destroyItem((View) container, position, object); }
	public void destroyItem(View container, int position, Object object) { throw new UnsupportedOperationException(); }
	public int getItemPosition(Object object) { return POSITION_UNCHANGED; }
	public void notifyDataSetChanged() { observable.notifyChanged(); }

	void register(DataSetObserver o) { observable.registerObserver(o); }
	void unregister(DataSetObserver o) { observable.unregisterObserver(o); }
}
