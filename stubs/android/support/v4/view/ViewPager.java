// Stand-in for the support library's ViewPager: a small working pager showing the pages of a PagerAdapter side
// by side, one pager wide each, moved by a horizontal drag or by setCurrentItem, telling its OnPageChangeListener.
package android.support.v4.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A smaller pager than the library's: it keeps no saved state across recreation, follows one
 * pointer only (the first finger's x), and has no decor views, page margins or edge glow. It never
 * calls startUpdate, finishUpdate or setPrimaryItem on the adapter.
 */
public class ViewPager extends ViewGroup {
	public static final int SCROLL_STATE_IDLE = 0;
	public static final int SCROLL_STATE_DRAGGING = 1;
	public static final int SCROLL_STATE_SETTLING = 2;

	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageScrollStateChanged(int state);

		void onPageSelected(int position);
	}

	private static class Item {
		final Object object;
		int position;
		Item(Object object, int position) { this.object = object; this.position = position; }
	}

	private final ArrayList<Item> items = new ArrayList<Item>();
	private PagerAdapter adapter;
	private OnPageChangeListener listener;
	private int current, limit = 1, state = SCROLL_STATE_IDLE;
	private float downX, downY, lastX;
	private boolean dragging;
	private VelocityTracker tracker;
	private ValueAnimator settle;
	private final int touchSlop, minFling;
	private final DataSetObserver observer = new DataSetObserver() {
		public void onChanged() { dataSetChanged(); }
	};

	public ViewPager(Context context) { this(context, null); }

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		minFling = vc.getScaledMinimumFlingVelocity() * 4;
	}

	public void setAdapter(PagerAdapter adapter) {
		stopSettle();
		if (this.adapter != null) {
			this.adapter.unregister(observer);
			for (Item item : items) this.adapter.destroyItem(this, item.position, item.object);
			items.clear();
		}
		this.adapter = adapter;
		current = 0;
		scrollTo(0, 0);
		if (adapter != null) {
			adapter.register(observer);
			populate();
		}
	}

	public PagerAdapter getAdapter() { return adapter; }
	public void setOnPageChangeListener(OnPageChangeListener listener) { this.listener = listener; }
	public int getCurrentItem() { return current; }

	public void setOffscreenPageLimit(int limit) {
		this.limit = Math.max(1, limit);
		populate();
	}

	public void setCurrentItem(int item) { setCurrentItem(item, true); }

	public void setCurrentItem(int item, boolean smoothScroll) {
		if (adapter == null || adapter.getCount() <= 0) return;
		item = Math.max(0, Math.min(item, adapter.getCount() - 1));
		boolean changed = item != current;
		current = item;
		populate();
		if (changed && listener != null) listener.onPageSelected(item);
		if (smoothScroll && getWidth() > 0) {
			settleTo(item);
		} else {
			stopSettle();
			scrollTo(item * getWidth(), 0);
			pageScrolled();
		}
	}

	// Pages within limit of the current one exist; the others are destroyed.
	void populate() {
		if (adapter == null) return;
		int lo = Math.max(0, current - limit), hi = Math.min(adapter.getCount() - 1, current + limit);
		for (Iterator<Item> it = items.iterator(); it.hasNext();) {
			Item item = it.next();
			if (item.position < lo || item.position > hi) {
				it.remove();
				adapter.destroyItem(this, item.position, item.object);
			}
		}
		for (int p = lo; p <= hi; p++) {
			boolean found = false;
			for (Item item : items) found |= item.position == p;
			if (!found) items.add(new Item(adapter.instantiateItem(this, p), p));
		}
		requestLayout();
	}

	void dataSetChanged() {
		for (Iterator<Item> it = items.iterator(); it.hasNext();) {
			Item item = it.next();
			int position = adapter.getItemPosition(item.object);
			if (position == PagerAdapter.POSITION_NONE) {
				it.remove();
				adapter.destroyItem(this, item.position, item.object);
			} else if (position >= 0) {
				item.position = position;
			}
		}
		current = Math.max(0, Math.min(current, adapter.getCount() - 1));
		populate();
		if (state == SCROLL_STATE_IDLE) scrollTo(current * getWidth(), 0);
	}

	protected void onMeasure(int widthSpec, int heightSpec) {
		setMeasuredDimension(getDefaultSize(0, widthSpec), getDefaultSize(0, heightSpec));
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) getChildAt(i).measure(w, h);
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			for (Item item : items) {
				if (adapter.isViewFromObject(child, item.object)) child.layout(item.position * w, 0, item.position * w + w, b - t);
			}
		}
		if (state == SCROLL_STATE_IDLE) scrollTo(current * w, 0);
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			if (state == SCROLL_STATE_SETTLING) startDrag(ev.getX());
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
			float dx = Math.abs(ev.getX() - downX);
			// Only the direction of the gesture decides here; unlike the library, a child view
			// that can scroll sideways itself is not offered the drag first.
			if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) startDrag(ev.getX());
		}
		return dragging;
	}

	public boolean onTouchEvent(MotionEvent ev) {
		if (adapter == null || adapter.getCount() == 0 || getWidth() == 0) return false;
		if (tracker == null) tracker = VelocityTracker.obtain();
		tracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) startDrag(ev.getX());
			if (dragging) {
				int max = (adapter.getCount() - 1) * getWidth();
				scrollTo((int) Math.max(0, Math.min(max, getScrollX() + lastX - ev.getX())), 0);
				lastX = ev.getX();
				pageScrolled();
			}
			break;
		case MotionEvent.ACTION_UP:
		// A cancelled drag settles by speed and offset just like a lifted finger, where the
		// library returns to the current page.
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				tracker.computeCurrentVelocity(1000);
				float velocity = tracker.getXVelocity();
				int page = getScrollX() / getWidth();
				float offset = (getScrollX() - page * getWidth()) / (float) getWidth();
				boolean next = Math.abs(velocity) > minFling ? velocity < 0 : offset > 0.5f;
				setCurrentItem(next ? page + 1 : page, true);
			}
			tracker.recycle();
			tracker = null;
			break;
		}
		return true;
	}

	private void startDrag(float x) {
		stopSettle();
		dragging = true;
		lastX = x;
		if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
		setScrollState(SCROLL_STATE_DRAGGING);
	}

	private void settleTo(int page) {
		stopSettle();
		int to = page * getWidth();
		if (getScrollX() == to) {
			setScrollState(SCROLL_STATE_IDLE);
			return;
		}
		setScrollState(SCROLL_STATE_SETTLING);
		// The settle always takes 250 ms, whatever the distance; the library scales the duration
		// with distance and speed.
		final ValueAnimator anim = ValueAnimator.ofInt(getScrollX(), to).setDuration(250);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator a) {
				scrollTo((Integer) a.getAnimatedValue(), 0);
				pageScrolled();
			}
		});
		anim.addListener(new AnimatorListenerAdapter() {
			public void onAnimationEnd(Animator a) {
				if (settle != a) return;
				settle = null;
				setScrollState(SCROLL_STATE_IDLE);
			}
		});
		settle = anim;
		anim.start();
	}

	private void stopSettle() {
		ValueAnimator anim = settle;
		settle = null;
		if (anim != null) anim.cancel();
	}

	private void setScrollState(int newState) {
		if (state == newState) return;
		state = newState;
		if (listener != null) listener.onPageScrollStateChanged(newState);
	}

	private void pageScrolled() {
		int w = getWidth();
		if (listener == null || w == 0) return;
		int x = getScrollX();
		listener.onPageScrolled(x / w, (x % w) / (float) w, x % w);
	}
}
