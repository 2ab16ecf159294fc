package com.renmevio.daishou.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.activity.ProductEditActivity;
import com.renmevio.daishou.adapter.ProductAdapter;
import com.renmevio.daishou.model.Product;
import com.renmevio.daishou.widget.OnItemChildClickListener;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Second step of publishing a trip: the products it can bring back. Rows move up and down and
 * open ProductEditActivity; request 1 adds the product it returns, request 2 replaces the edited
 * one.
 */
public class TripProductsFragment extends BaseLoadingFragment implements View.OnClickListener,
		OnItemChildClickListener {

	private final ArrayList<Product> products = new ArrayList<Product>();
	private ProductAdapter adapter;
	private int editPosition;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_publish2, container, false);
		adapter = new ProductAdapter(getActivity(), products);
		adapter.setOnItemChildClickListener(this);
		((ListView) rootView.findViewById(R.id.listView_product)).setAdapter(adapter);
		rootView.findViewById(R.id.textView_add_product).setOnClickListener(this);
		return rootView;
	}

	public ArrayList<Product> getProducts() {
		return products;
	}

	/**
	 * Called before the view exists when a trip is edited; the adapter shows the same list.
	 */
	public void setProducts(ArrayList<Product> products) {
		this.products.clear();
		this.products.addAll(products);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public boolean validate() {
		if (products.isEmpty()) {
			Toast.makeText(HdApplication.getInstance(), R.string.please_add_product, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		startActivityForResult(new Intent(getActivity(), ProductEditActivity.class), 1);
	}

	@Override
	public void onItemChildClick(View view, int position) {
		switch (view.getId()) {
		case R.id.textView_move_up:
			if (position > 0) {
				Collections.swap(products, position, position - 1);
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.textView_move_down:
			if (position < products.size() - 1) {
				Collections.swap(products, position, position + 1);
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.textView_edit_product:
			editPosition = position;
			Intent intent = new Intent(getActivity(), ProductEditActivity.class);
			intent.putExtra("com.renmevio.daishou.extra.PRODUCT", products.get(position));
			startActivityForResult(intent, 2);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		Product product = data.getParcelableExtra("com.renmevio.daishou.extra.PRODUCT");
		if (requestCode == 1) {
			products.add(product);
		} else if (requestCode == 2) {
			products.set(editPosition, product);
		}
		adapter.notifyDataSetChanged();
	}
}
