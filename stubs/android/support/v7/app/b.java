// Stand-in for the support library's ActionBar.LayoutParams (obfuscated name); field a is the gravity.
package android.support.v7.app;

public class b extends android.app.ActionBar.LayoutParams {
	public int a;

	public b(int width, int height) {
		super(width, height);
		a = gravity;
	}
}
