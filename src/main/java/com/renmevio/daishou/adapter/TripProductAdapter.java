package com.renmevio.daishou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.session.ImageLoaderHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行程允带的商品列表
 */
public class TripProductAdapter extends BaseAdapter {

    /**
     * Adapter over a JSONArray of products; each row shows a photo and an RMB price.
     */
    private JSONArray products;
    private Context context;
    private LayoutInflater inflater;

    public TripProductAdapter(Context context, JSONArray products) {
        this.products = products;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public JSONObject getProduct (int position) {
        // A position past the end is rejected only when the list is non-empty. For an empty array
        // the lookup throws, is logged, and null is returned.
        if (position < 0 ||
                (position >= getCount() && getCount()>0) ) {
            return null;
        }
        try {
            return products.getJSONObject( position ) ;
        } catch (JSONException e) {
            ErrorLogger.logError( this, null, e ) ;
            return null;
        }
    }

    /** 替换数据 */
    public void setProducts ( JSONArray products ){
        // Keeps the given array reference; later changes to that array show up after the next
        // notify.
        this.products = products ;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return products == null ? 0 : products.length();
    }

    @Override
    public Object getItem( int position ) {
        return getProduct(position);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TripProductViewHolder viewHolder ;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.item_trip_product, parent, false);
            viewHolder = new TripProductViewHolder( convertView );
            convertView.setTag( viewHolder );
        } else {
            viewHolder = (TripProductViewHolder) convertView.getTag();
        }
        // 图片绑定
        JSONObject product = getProduct( position );
        // A missing photo or price clears what a recycled view showed.
        if ( !product.isNull( "photoUrl" ) ) {
            try {
                // Uses the application instance as the loader context, not the adapter's context.
                ImageLoaderHelper.getImageLoader(HdApplication.getInstance()).displayImage(
                        product.getString( "photoUrl"), viewHolder.thumbnail );
            } catch (JSONException e) {
                ErrorLogger.logError( this, null, e ) ;
            }
        } else {
            ImageLoaderHelper.getImageLoader(HdApplication.getInstance()).displayImage( null, viewHolder.thumbnail );
        }
        // 参考价格
        if ( !product.isNull( "rmbPrice" ) ) {
            try {
                viewHolder.price.setText(context.getString(
                        R.string.rmb_price_format, product.getString( "rmbPrice" )));
            } catch (JSONException e) {
                ErrorLogger.logError( this, null, e ) ;
            }
        } else {
            viewHolder.price.setText( "" ) ;
        }
        return convertView;
    }
}
