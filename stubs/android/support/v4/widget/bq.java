// Stand-in for the support library's SwipeRefreshLayout.OnRefreshListener (obfuscated name).
package android.support.v4.widget;

public interface bq {
	void a();
}
