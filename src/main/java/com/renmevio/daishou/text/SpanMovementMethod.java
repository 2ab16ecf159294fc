/*
 * Lets a TextView's ClickableSpans be reached by keys and touch while it still scrolls. Up and
 * left move the selection to the previous visible link, down and right to the next, and center or
 * enter clicks the selected one; all of these go through moveToSpan. A touch down selects the link
 * under the finger and a touch up clicks it. Before any click, handleUrlSpan may open
 * ProductActivity or OrderDetailActivity for URLSpans with one fixed host and a type query of 2 or
 * 4. One lazily created instance is shared.
 */
package com.renmevio.daishou.text;

import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.NoCopySpan;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.activity.OrderDetailActivity;
import com.renmevio.daishou.activity.ProductActivity;

public class SpanMovementMethod extends ScrollingMovementMethod {
	// directions handled by moveToSpan
	private static final int CLICK = 1;
	private static final int UP = 2;
	private static final int DOWN = 3;

	/**
	 * A zero-length span placed by onTakeFocus when focus arrives backwards; moveToSpan then
	 * treats a missing selection as the end of the text, so UP starts from the last link.
	 */
	static private Object focusMarker = new NoCopySpan.Concrete();
	static private SpanMovementMethod instance;

	public static SpanMovementMethod getInstance() {
		if (instance == null) {
			instance = new SpanMovementMethod();
		}

		return instance;
	}

	private boolean moveToSpan(int direction, TextView widget,
			Spannable spannable) {
		// The visible range comes from the scroll offset and the height minus vertical padding,
		// turned into lines and then character offsets; only links inside it are candidates.
		Layout layout = widget.getLayout();
		int padding = widget.getTotalPaddingTop()
				+ widget.getTotalPaddingBottom();
		int top = widget.getScrollY();
		int bottom = top + widget.getHeight() - padding;
		int startLine = layout.getLineForVertical(top);
		int endLine = layout.getLineForVertical(bottom);
		int start = layout.getLineStart(startLine);
		int end = layout.getLineEnd(endLine);

		ClickableSpan[] links = spannable.getSpans(start, end,
				ClickableSpan.class);

		int selectionStart = Selection.getSelectionStart(spannable);
		int selectionEnd = Selection.getSelectionEnd(spannable);
		int min = Math.min(selectionStart, selectionEnd);
		int max = Math.max(selectionStart, selectionEnd);
		if (min < 0) {
			if (spannable.getSpanStart(focusMarker) >= 0) {
				min = max = spannable.length();
			}
		}

		// A selection outside the visible lines becomes MAX_VALUE or -1. Both keep min == max,
		// so every visible link becomes a candidate.
		if (min > end) {
			min = max = Integer.MAX_VALUE;
		}
		if (max < start) {
			min = max = -1;
		}

		switch (direction) {
		case DOWN: {
			int bestStart = Integer.MAX_VALUE;
			int bestEnd = Integer.MAX_VALUE;

			for (int i = 0; i < links.length; i++) {
				int linkStart = spannable.getSpanStart(links[i]);

				// Picks the visible link with the smallest start after min, or the first visible
				// link when the selection is empty. With links at 10..15 and 30..40 and 10..15
				// selected, only 30 is above 10, so 30..40 is selected.
				if (linkStart > min || min == max) {
					if (linkStart < bestStart) {
						bestStart = linkStart;
						bestEnd = spannable.getSpanEnd(links[i]);
					}
				}
			}

			if (bestEnd < Integer.MAX_VALUE) {
				Selection.setSelection(spannable, bestStart, bestEnd);
				return true;
			}

			break;
		}

		case UP: {
			int bestStart = -1;
			int bestEnd = -1;

			for (int i = 0; i < links.length; i++) {
				int linkEnd = spannable.getSpanEnd(links[i]);

				// Mirror of DOWN: the link with the largest end before max. From 30..40 in the
				// example above it picks 10..15 and sets the selection as 15..10.
				if (linkEnd < max || min == max) {
					if (linkEnd > bestEnd) {
						bestStart = spannable.getSpanStart(links[i]);
						bestEnd = linkEnd;
					}
				}
			}

			if (bestStart >= 0) {
				Selection.setSelection(spannable, bestEnd, bestStart);
				return true;
			}

			break;
		}

		case CLICK:
			// Clicks only when the selection covers exactly one span. This case still returns
			// false, so handleMovementKey then passes the key on to the superclass.
			if (min != max) {
				ClickableSpan[] span = spannable.getSpans(min, max,
						ClickableSpan.class);

				if (span.length == 1) {
					if (!handleUrlSpan(span[0])) {
						span[0].onClick(widget);
					}
				}
			}
			break;
		}

		return false;
	}

	private boolean handleUrlSpan(ClickableSpan span) {
		// Returns true only after starting an activity, which skips the span's own onClick.
		// FLAG_ACTIVITY_NEW_TASK is needed because the start goes through the application context.
		// The id query value is passed as it is and is null when absent.
		if (span instanceof URLSpan) {
			Uri uri = Uri.parse(((URLSpan) span).getURL());
			String host = uri.getHost();
			String type = uri.getQueryParameter("type");
			String id = uri.getQueryParameter("id");
			if ("www.shop.example".equals(host) && "2".equals(type)) {
				Intent intent = new Intent(HdApplication.getInstance(),
						ProductActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				intent.putExtra("com.renmevio.daishou.extra.PRODUCT_ID", id);
				HdApplication.getInstance().startActivity(intent);
				return true;
			} else if ("www.shop.example".equals(host) && "4".equals(type)) {
				Intent intent = new Intent(HdApplication.getInstance(),
						OrderDetailActivity.class);
				intent.putExtra("com.renmevio.daishou.extra.ORDER_FROM", 2);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				intent.putExtra("com.renmevio.daishou.extra.PRODUCT_ID", id);
				HdApplication.getInstance().startActivity(intent);
				return true;
			}
		}

		return false;
	}

	@Override
	protected boolean down(TextView widget, Spannable buffer) {
		if (moveToSpan(DOWN, widget, buffer)) {
			return true;
		}

		return super.down(widget, buffer);
	}

	@Override
	protected boolean left(TextView widget, Spannable buffer) {
		// Left is routed to UP and right to DOWN, so horizontal keys also step between links
		// before falling back to scrolling.
		if (moveToSpan(UP, widget, buffer)) {
			return true;
		}

		return super.left(widget, buffer);
	}

	@Override
	protected boolean right(TextView widget, Spannable buffer) {
		if (moveToSpan(DOWN, widget, buffer)) {
			return true;
		}

		return super.right(widget, buffer);
	}

	@Override
	protected boolean handleMovementKey(TextView widget, Spannable buffer,
			int keyCode, int movementMetaState, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// Only an unmodified first key-down clicks; repeats and other actions go straight to
			// the superclass.
			if (KeyEvent.metaStateHasNoModifiers(movementMetaState)) {
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& event.getRepeatCount() == 0) {
					if (moveToSpan(CLICK, widget, buffer)) {
						return true;
					}
				}
			}
			break;
		}

		return super.handleMovementKey(widget, buffer, keyCode,
				movementMetaState, event);
	}

	@Override
	protected boolean up(TextView widget, Spannable buffer) {
		if (moveToSpan(UP, widget, buffer)) {
			return true;
		}

		return super.up(widget, buffer);
	}

	@Override
	public void initialize(TextView widget, Spannable text) {
		Selection.removeSelection(text);
		text.removeSpan(focusMarker);
	}

	@Override
	public void onTakeFocus(TextView view, Spannable text, int dir) {
		Selection.removeSelection(text);

		if ((dir & View.FOCUS_BACKWARD) != 0) {
			text.setSpan(focusMarker, 0, 0, Spannable.SPAN_POINT_POINT);
		} else {
			text.removeSpan(focusMarker);
		}
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer,
			MotionEvent event) {
		int action = event.getAction();

		if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			// The touch point is shifted by padding and scroll into layout coordinates before the
			// character offset is looked up.
			int y = (int) event.getY();

			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();

			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			ClickableSpan[] links = buffer.getSpans(off, off,
					ClickableSpan.class);

			// A touch on a link is consumed; anywhere else the selection is cleared and the
			// superclass handles scrolling.
			if (links.length != 0) {
				if (action == MotionEvent.ACTION_UP) {
					if (!handleUrlSpan(links[0])) {
						links[0].onClick(widget);
					}
				} else if (action == MotionEvent.ACTION_DOWN) {
					Selection.setSelection(buffer,
							buffer.getSpanStart(links[0]),
							buffer.getSpanEnd(links[0]));
				}

				return true;
			} else {
				Selection.removeSelection(buffer);
			}
		}

		return super.onTouchEvent(widget, buffer, event);
	}

	@Override
	public boolean canSelectArbitrarily() {
		return true;
	}
}
