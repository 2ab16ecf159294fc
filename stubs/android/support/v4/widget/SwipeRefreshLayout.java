// Stand-in for the support library's SwipeRefreshLayout: holds one child; pulling it down while it can't
// scroll up, past a threshold, starts refreshing and calls the listener; a dot at the top shows it.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh that draws a single static dot instead of the library's animated spinner, and
 * takes no nested scrolling from its child.
 */
public class SwipeRefreshLayout extends ViewGroup {
	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener listener;
	private boolean refreshing;
	private boolean pulling;
	private float downY, pullDistance;
	private final float triggerDistance;
	private final int touchSlop;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SwipeRefreshLayout(Context context) { this(context, null); }

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		triggerDistance = 64 * getResources().getDisplayMetrics().density;
		paint.setColor(0xFF33B5E5);
	}

	public void setOnRefreshListener(OnRefreshListener listener) { this.listener = listener; }

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		invalidate();
	}

	public boolean isRefreshing() { return refreshing; }

	public void setColorSchemeResources(int... colorResIds) {
		// Only the first colour is kept; the library cycles its spinner through all of them.
		if (colorResIds.length > 0) paint.setColor(getResources().getColor(colorResIds[0]));
	}

	private View getTarget() { return getChildCount() > 0 ? getChildAt(0) : null; }

	private boolean canChildScrollUp() {
		View target = getTarget();
		return target != null && target.canScrollVertically(-1);
	}

	protected void onMeasure(int widthSpec, int heightSpec) {
		setMeasuredDimension(getDefaultSize(0, widthSpec), getDefaultSize(0, heightSpec));
		View target = getTarget();
		if (target != null) target.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View target = getTarget();
		if (target != null) target.layout(0, 0, r - l, b - t);
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pulling = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !pulling && !refreshing
				&& !canChildScrollUp() && ev.getY() - downY > touchSlop) {
			pulling = true;
		}
		return pulling;
	}

	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!pulling && !refreshing && !canChildScrollUp() && ev.getY() - downY > touchSlop) pulling = true;
			if (pulling) pullDistance = Math.max(0, ev.getY() - downY);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pulling && pullDistance > triggerDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				refreshing = true;
				if (listener != null) listener.onRefresh();
			}
			pulling = false;
			pullDistance = 0;
			break;
		}
		invalidate();
		return true;
	}

	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (!refreshing && pullDistance <= 0) return;
		float r = triggerDistance / 5, y = refreshing ? triggerDistance / 2 : Math.min(pullDistance, triggerDistance) / 2;
		canvas.drawCircle(getWidth() / 2f, y, r, paint);
	}
}
