/*
 * Binds a list of Product objects to rows showing the first photo, item info, price with unit,
 * shelf status and total, with move-up, move-down and edit buttons. Each bind attaches new
 * ProductClickListener instances carrying the row position, and these forward taps to the
 * adapter's OnItemChildClickListener.
 */
package com.renmevio.daishou.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.model.Product;
import com.renmevio.daishou.session.ImageLoaderHelper;
import com.renmevio.daishou.widget.OnItemChildClickListener;

import java.util.ArrayList;

public class ProductAdapter extends BaseAdapter {

	private ArrayList products;
	private LayoutInflater inflater;
	private Context context;

	public ProductAdapter(Context context, ArrayList products) {
		this.context = context;
		this.products = products;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * The raw list is cast element by element, so every element must be a Product; out-of-range
	 * positions throw from ArrayList.get.
	 */
	public Product getProduct(int position) {
		return (Product) products.get(position);
	}

	/**
	 * Package-private so ProductClickListener reads it when a tap happens; null means taps are
	 * ignored.
	 */
	OnItemChildClickListener clickListener;
	
	public void setOnItemChildClickListener(OnItemChildClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public int getCount() {
		return products == null ? 0 : products.size();
	}

	@Override
	public Object getItem(int position) {
		return getProduct(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_product, parent, false);
			viewHolder = new ProductViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ProductViewHolder) convertView.getTag();
		}
		Product item = getProduct(position);
		ImageLoaderHelper.getImageLoader(HdApplication.getInstance()).displayImage(
				item.getFirstPhoto(), viewHolder.image);
		viewHolder.description.setText(item.getItemInfo());
		StringBuilder sb = new StringBuilder();
		sb.append(item.getPrice());
		// Example: price 12 with an empty unit shows "12" followed by the rmb_unit string; a
		// non-empty unit replaces that string.
		sb.append(TextUtils.isEmpty(item.getUnit()) ? context
				.getString(R.string.rmb_unit) : item.getUnit());
		viewHolder.price.setText(sb);
		// Status 1 shows the shelves label; any other value shows off_shelves.
		if (item.getStatus() == 1) {
			viewHolder.shelvesStatus.setText(R.string.shelves);
		} else {
			viewHolder.shelvesStatus.setText(R.string.off_shelves);
		}
		viewHolder.number.setText(context.getString(
				R.string.number_format, item.getTotal()));
		// Fresh listeners on each bind keep a recycled row's clicks tied to its current position.
		viewHolder.moveUp.setOnClickListener(new ProductClickListener(this, position));
		viewHolder.moveDown.setOnClickListener(new ProductClickListener(this, position));
		viewHolder.editProduct.setOnClickListener(new ProductClickListener(this, position));
		return convertView;
	}

}
