/*
 * Shows full-width header rows above a grid's data cells by wrapping the caller's adapter.
 * addHeaderView keeps each header in a holder that measures at the grid's inner width, with its
 * data and selectable flag in parallel lists. setAdapter wraps the adapter in HeaderAdapter only
 * when headers already exist, so headers must be added first. HeaderAdapter maps each position to
 * a header, a filler cell or an inner position, and onMeasure asks it to recount when the column
 * count changes.
 */
package com.renmevio.daishou.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * 可加头部的GridView。每个头部占满一整行：行首格放头部（宽度撑满整个网格），其余格为等高的空白格。
 * 所以位置会后移 头部数 x 列数，点击回调收到的是网格中的原始位置。
 */
public class HeaderGridView extends GridView {

	/**
	 * The three lists stay index-aligned: entry i of each belongs to header row i, and
	 * HeaderAdapter reads them by position / columns().
	 */
	private final ArrayList<FrameLayout> headers = new ArrayList<FrameLayout>();
	private final ArrayList<Object> headerData = new ArrayList<Object>();
	private final ArrayList<Boolean> headerSelectable = new ArrayList<Boolean>();

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeaderView(View v, Object data, boolean isSelectable) {
		// The holder measures at the grid's full inner width, so the header spans the whole row.
		FrameLayout holder = new FrameLayout(getContext()) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// Padding is subtracted, so a 720 px grid with 16 px padding on each side gives
				// the header 688 px.
				int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
				super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
			}
		};
		holder.addView(v);
		headers.add(holder);
		headerData.add(data);
		headerSelectable.add(isSelectable);
	}

	public int getHeaderViewCount() {
		return headers.size();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A null adapter, or an empty header list, passes through unwrapped; headers added while
		// no wrapper is set appear only after setAdapter is called again.
		super.setAdapter(adapter == null || headers.isEmpty() ? adapter : new HeaderAdapter(adapter));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The count is read before measuring so that a change made there is noticed; e.g. with two
		// headers, going from 1 to 3 columns turns 2 header cells into 6.
		int before = columns();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The column count is known only after measuring; the header rows' cell count follows it.
		if (before != columns() && getAdapter() instanceof HeaderAdapter) {
			((HeaderAdapter) getAdapter()).notifyDataSetChanged();
		}
	}

	private int columns() {
		// Zero or negative column counts are treated as one column, so the header arithmetic never
		// divides by zero.
		return Math.max(getNumColumns(), 1);
	}

	/** 在被包装的adapter前插入头部行。 */
	private class HeaderAdapter extends BaseAdapter {
		final ListAdapter inner;

		HeaderAdapter(ListAdapter inner) {
			this.inner = inner;
			// Changes in the wrapped adapter are passed on as this adapter's own, so the grid
			// recounts with the header cells still in front.
			inner.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		private int headerCells() {
			// Each header row takes as many cells as there are columns; e.g. 2 headers in 3
			// columns reserve positions 0 to 5.
			return headers.size() * columns();
		}

		@Override
		public int getCount() {
			return headerCells() + inner.getCount();
		}

		@Override
		public Object getItem(int position) {
			int n = headerCells();
			if (position >= n) return inner.getItem(position - n);
			// Example with one header and 3 columns: position 0 gives the header's data, 1 and 2
			// give null, and 3 maps to inner position 0.
			return position % columns() == 0 ? headerData.get(position / columns()) : null;
		}

		@Override
		public long getItemId(int position) {
			int n = headerCells();
			return position >= n ? inner.getItemId(position - n) : -1;
		}

		@Override
		public boolean hasStableIds() {
			return inner.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int n = headerCells();
			if (position >= n) return inner.isEnabled(position - n);
			// Only a header's first cell can be enabled, and only if it was added as selectable;
			// filler cells never are, which is why areAllItemsEnabled answers false.
			return position % columns() == 0 && headerSelectable.get(position / columns());
		}

		@Override
		public int getViewTypeCount() {
			return inner.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			int n = headerCells();
			// Header rows are never recycled into data cells; the header itself is handed back as it is.
			if (position >= n) return inner.getItemViewType(position - n);
			return position % columns() == 0 ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER : AdapterView.ITEM_VIEW_TYPE_IGNORE;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int n = headerCells();
			if (position >= n) return inner.getView(position - n, convertView, parent);
			// The header is looked up before the first-cell check because filler cells also need
			// it for their height.
			final FrameLayout header = headers.get(position / columns());
			if (position % columns() == 0) return header;
			// The rest of the header row: empty cells as tall as the header.
			View filler = new View(parent.getContext()) {
				@Override
				protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
					// The filler copies the header's current measured height so the row lines up,
					// and takes its width from the grid's cell spec.
					setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
				}
			};
			// INVISIBLE keeps the filler's space in the row while drawing nothing.
			filler.setVisibility(View.INVISIBLE);
			return filler;
		}

	}
}
