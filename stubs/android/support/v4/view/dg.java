// Stand-in for the support library's ViewPager.OnPageChangeListener (obfuscated name).
package android.support.v4.view;

public interface dg {
	void a(int position, float positionOffset, int positionOffsetPixels);

	void b(int state);

	void b_(int position);
}
