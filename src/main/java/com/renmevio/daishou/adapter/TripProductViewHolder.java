package com.renmevio.daishou.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmevio.daishou.R;

/**
 * 行程中允带商品列表视图
 */
class TripProductViewHolder {
    ImageView thumbnail;    // 商品图片
    TextView price ;    // 商品价格

    /**
     * Looks the views up once per inflated row, so recycled rows are rebound without searching
     * again.
     */
    public TripProductViewHolder (View convertView ){
        thumbnail = (ImageView) convertView.findViewById(R.id.imageView_thumbnail);
        price = (TextView) convertView.findViewById(R.id.textView_price);
    }
}
