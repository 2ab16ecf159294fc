// Stand-in for the support library's ViewCompat: the framework View calls.
package android.support.v4.view;

import android.graphics.Paint;
import android.view.View;

public class ViewCompat {
	public static void setElevation(View view, float elevation) { view.setElevation(elevation); }
	public static void setLayerType(View view, int layerType, Paint paint) { view.setLayerType(layerType, paint); }
}
