/*
 * Holds the views of one trip list row: destination, description, idle, status, and three
 * thumbnail and price pairs for the first three products. All of them are looked up once, in the
 * constructor, so rebinding a recycled row needs no further findViewById calls.
 */
package com.renmevio.daishou.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmevio.daishou.R;

/**
 * 行程列表视图
 */
class TripManageViewHolder {
    TextView destination, description, idle, status;
    ImageView thumbnail1, thumbnail2, thumbnail3;    // 前三个商品图片
    TextView price1, price2, price3;    // 前三个商品价格

    /**
     * Each id must exist in the row layout, or findViewById returns null and that field stays
     * null.
     */
    public TripManageViewHolder(View convertView) {
        destination = (TextView) convertView.findViewById(R.id.textView_destination);
        description = (TextView) convertView.findViewById(R.id.textView_description);
        idle = (TextView) convertView.findViewById(R.id.textView_idle);
        status = (TextView) convertView.findViewById(R.id.textView_status);
        thumbnail1 = (ImageView) convertView.findViewById(R.id.imageView_thumbnail1);
        thumbnail2 = (ImageView) convertView.findViewById(R.id.imageView_thumbnail2);
        thumbnail3 = (ImageView) convertView.findViewById(R.id.imageView_thumbnail3);
        price1 = (TextView) convertView.findViewById(R.id.textView_price1);
        price2 = (TextView) convertView.findViewById(R.id.textView_price2);
        price3 = (TextView) convertView.findViewById(R.id.textView_price3);
    }
}
