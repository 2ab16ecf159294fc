package com.renmevio.daishou.adapter;

import android.content.Context;
import android.text.TextUtils;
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
 * 行程列表
 */
public class TripManageAdapter extends BaseAdapter {

    /**
     * Adapter over a JSONArray of trips. Each row shows the destination, description, up to three
     * products, the idle amount and the status.
     */
    private LayoutInflater inflater;
    private Context context;
    // 行程数据
    private JSONArray trips;

    public TripManageAdapter(Context context, JSONArray trips) {
        this.trips = trips;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * A null or empty product list hides all three slots with GONE. Otherwise slots past the
     * list's end become INVISIBLE and keep their space. Products after the third are not shown.
     */
    private void bindTripProducts(JSONArray products, TripManageViewHolder holder){
        if ( products == null || products.length() < 1) {
            holder.thumbnail1.setVisibility( View.GONE );
            holder.price1.setVisibility( View.GONE ) ;
            holder.thumbnail2.setVisibility( View.GONE );
            holder.price2.setVisibility( View.GONE );
            holder.thumbnail3.setVisibility( View.GONE );
            holder.price3.setVisibility( View.GONE );
        } else {
            // One exception stops the rest: slots after a malformed product keep whatever the
            // recycled view showed.
            try {
                if ( products.length() > 0 ) {
                    holder.thumbnail1.setVisibility( View.VISIBLE );
                    holder.price1.setVisibility( View.VISIBLE ) ;
                    // 读取行程的第一个商品
                    JSONObject product = products.getJSONObject( 0 ) ;
                    // The product JSON is stored as the thumbnail's tag, so code holding the view
                    // can read it back.
                    holder.thumbnail1.setTag( product ) ;
                    // 绑定商品图片
                    if ( !product.isNull( "photoUrl" ) ) {
                        ImageLoaderHelper.getImageLoader( HdApplication.getInstance()).displayImage(
                                product.getString( "photoUrl"), holder.thumbnail1);
                    }
                    // 价格
                    if ( !product.isNull( "price" ) ) {
                        holder.price1.setText(context.getString(R.string.rmb_price_format,
                                product.getString( "price") ));
                    }
                } else {
                    holder.thumbnail1.setVisibility( View.INVISIBLE );
                    holder.price1.setVisibility( View.INVISIBLE );
                }

                if ( products.length() > 1 ) {
                    holder.thumbnail2.setVisibility( View.VISIBLE );
                    holder.price2.setVisibility( View.VISIBLE ) ;
                    // 读取行程的第二个商品
                    JSONObject product = products.getJSONObject( 1 ) ;
                    holder.thumbnail2.setTag( product ) ;
                    // 绑定商品图片
                    if ( !product.isNull( "photoUrl" ) ) {
                        ImageLoaderHelper.getImageLoader( HdApplication.getInstance()).displayImage(
                                product.getString( "photoUrl"), holder.thumbnail2);
                    }
                    // 价格
                    if ( !product.isNull( "price" ) ) {
                        holder.price2.setText(context.getString(R.string.rmb_price_format,
                                product.getString( "price") ));
                    }
                } else {
                    holder.thumbnail2.setVisibility( View.INVISIBLE );
                    holder.price2.setVisibility( View.INVISIBLE );
                }

                if ( products.length() > 2 ) {
                    holder.thumbnail3.setVisibility( View.VISIBLE );
                    holder.price3.setVisibility( View.VISIBLE ) ;
                    // 读取行程的第三个商品
                    JSONObject product = products.getJSONObject( 2 ) ;
                    holder.thumbnail3.setTag( product ) ;
                    // 绑定商品图片
                    if ( !product.isNull( "photoUrl" ) ) {
                        ImageLoaderHelper.getImageLoader( HdApplication.getInstance()).displayImage(
                                product.getString( "photoUrl"), holder.thumbnail3);
                    }
                    // 价格
                    if ( !product.isNull( "price" ) ) {
                        holder.price3.setText(context.getString(R.string.rmb_price_format,
                                product.getString( "price") ));
                    }
                } else {
                    holder.thumbnail3.setVisibility( View.INVISIBLE );
                    holder.price3.setVisibility( View.INVISIBLE );
                }
            } catch (JSONException e) {
                ErrorLogger.logError(this, null, e);
            }
        }
    }

    /**
     * 获取当前position下的trip对象
     * @param position  位置
     * @return  行程对象
     */
    public JSONObject getTrip ( int position ) {
        // Out of range gives null; unlike getCount, this expects trips to be non-null.
        if ( position <0 || position >= trips.length() ) {
            return null;
        }
        try {
            return trips.getJSONObject(position);
        } catch ( JSONException e ) {
            ErrorLogger.logError( this, null, e ) ;
        }
        return null;
    }
    /** 设置数据列表 **/
    public void setTrips ( JSONArray trips ) {
        this.trips = trips;
        notifyDataSetChanged();
    }

    /** 追加列表 */
    public void appendTrips ( JSONArray nextPage ) {
        // Same merge rule as OrderListAdapter.appendOrders: only items strictly older than the
        // current last one are added. E.g. last 500, incoming 600 and 400: only 400 is added. An
        // empty current list throws; the exception is logged.
        if ( this.trips == null || nextPage == null || nextPage.length() < 1 ) return;

        try {
            long min = this.trips.getJSONObject(trips.length() -1).getLong("updateTime");
            for ( int i=0; i < nextPage.length(); i++ ) {
                if (nextPage.getJSONObject(i).getLong("updateTime") < min) {
                    // Appends in place to the array given to setTrips or the constructor.
                    this.trips.put(nextPage.getJSONObject(i));
                }
            }
            notifyDataSetChanged() ;
        } catch (JSONException e) {
            ErrorLogger.logError( this, null, e );
        }
    }


    @Override
    public int getCount() {
        return  trips == null ? 0 : trips.length();
    }

    @Override
    public Object getItem( int position ) {
        return  getTrip( position );
    }

    @Override
    public long getItemId( int position ) {
        return 0;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        TripManageViewHolder holder;
        if ( convertView == null ) {
            convertView = inflater.inflate( R.layout.item_trip_manage, parent, false);
            holder = new TripManageViewHolder(
                    convertView
            );
            convertView.setTag( holder );
        } else {
            holder = (TripManageViewHolder) convertView.getTag();
        }
        // 开始绑定数据
        JSONObject trip = getTrip( position );
        // 目的地绑定
        StringBuilder destination = new StringBuilder();
        if ( !trip.isNull( "destinationCountry" ) ) {
            try {
                destination.append( trip.getString( "destinationCountry" ) );
            } catch (JSONException e) {
                ErrorLogger.logError( this, null, e );

            }
        }
        if ( !trip.isNull( "destinationCity" ) ) {
            try {
                String city = trip.getString( "destinationCity" );
                if ( !TextUtils.isEmpty( city ) ) {
                    destination.append("(").append(city).append(")");
                }
            } catch (JSONException e) {
                ErrorLogger.logError( this, null, e );
            }
        }
        // Always set, even to "", so a recycled row never keeps an old destination.
        holder.destination.setText( destination.toString () );
        // 行程简介绑定
        if ( !trip.isNull( "description" ) ) {
            try {
                holder.description.setText(trip.getString( "description" )) ;
            } catch (JSONException e) {
                ErrorLogger.logError( this, null, e );
            }
        } else {
            holder.description.setText( "" ) ;
        }
        // 行程中商品列表
        try{
            // Without "item" the product slots stay as the recycled view had them.
            if ( !trip.isNull( "item" ) ) {
                bindTripProducts( trip.getJSONArray( "item"), holder) ;
            }
        } catch (JSONException e) {
            ErrorLogger.logError( this, null, e );
        }
        // 空闲量绑定
        if ( !trip.isNull( "idle" ) ) {
            try {
                holder.idle.setText( context.getString(
                        R.string.number_format, trip.getString( "idle" )) );
            }catch (JSONException e){
                ErrorLogger.logError( this, null, e );
            }
        } else {
            holder.idle.setText( "" ) ;
        }

        // 绑定状态
        int status = 1 ;
        if ( !trip.isNull( "status" ) ) {
            try{
                status = trip.getInt( "status" );
            }catch (JSONException e){
                ErrorLogger.logError( this, null, e );
            }
        }
        // The status text is always set, so recycled rows are overwritten.
        if ( status == 1 ) {
            holder.status.setText( R.string.review ) ;
        } else if ( status == 2 ){
            holder.status.setText( R.string.doing ) ;
        } else {
            holder.status.setText( R.string.end ) ;
        }
        return convertView;
    }
}
