// Stand-in for the support library's PagerAdapter under its real member names, handed on to bo's.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter extends bo {
	public abstract int getCount();
	public abstract boolean isViewFromObject(View view, Object object);
	public abstract Object instantiateItem(ViewGroup container, int position);
	public abstract void destroyItem(ViewGroup container, int position, Object object);
	public int getItemPosition(Object object) { return POSITION_UNCHANGED; }
	public void notifyDataSetChanged() { c(); }

	public int b() { return getCount(); }
	public boolean a(View view, Object object) { return isViewFromObject(view, object); }
	public Object a(ViewGroup container, int position) { return instantiateItem(container, position); }
	public void a(ViewGroup container, int position, Object object) { destroyItem(container, position, object); }
	public int a(Object object) { return getItemPosition(object); }
}
