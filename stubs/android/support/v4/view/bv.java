// Stand-in for the support library's ViewCompat (obfuscated name): the framework View calls.
package android.support.v4.view;

import android.graphics.Paint;
import android.view.View;

public class bv {
	public static void f(View view, float elevation) { view.setElevation(elevation); }
	public static void a(View view, int layerType, Paint paint) { view.setLayerType(layerType, paint); }
}
