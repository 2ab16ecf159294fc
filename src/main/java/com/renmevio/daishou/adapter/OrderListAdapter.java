package com.renmevio.daishou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.session.ImageLoaderHelper;
import com.renmevio.daishou.session.TimeFormatter;
import com.renmevio.daishou.widget.ScaleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表
 */
public class OrderListAdapter extends BaseAdapter {
    /**
     * Adapter over a JSONArray of orders; each row view carries an OrderViewHolder as its tag.
     */
    private LayoutInflater inflater;
    private Context context;
    // 发布时间计算是相对值的，需要记录刷新时间
    private long lastRefreshTime = 0L;
    // 订单数据
    private JSONArray orders;

    public OrderListAdapter(Context context, JSONArray orders) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.orders = orders;
        this.lastRefreshTime = System.currentTimeMillis();
    }

    /**
     * 获取当前position下的订单对象
     * @param position  位置
     * @return  订单对象
     */
    public JSONObject getOrder ( int position ) {
        // A null list or an out-of-range position gives null.
        if ( position <0 || position >= getCount() ) {
            return null;
        }
        try {
            return orders.getJSONObject( position );
        } catch (JSONException e) {
            ErrorLogger.logError( this, null, e );
            return null;
        }
    }
    /** 设置数据列表 **/
    public void setOrders ( JSONArray orders ) {
        // 设置数据后，更新时间也要重置
        this.orders = null ;
        lastRefreshTime = System.currentTimeMillis();
        this.orders = orders;
        notifyDataSetChanged();
    }

    /** 追加列表 */
    public void appendOrders ( JSONArray nextPage ) {
        // The refresh time is reset even when nothing gets appended.
        lastRefreshTime = System.currentTimeMillis();
        // If the current list is empty, every incoming item is appended.
        if ( orders == null || nextPage == null || nextPage.length() < 1 ) return ;
        try {
            // Only items strictly older than the current last item are kept, so overlapping pages
            // add no duplicates. E.g. last 1000, incoming 1200, 1000, 900: only 900 is added. min
            // is not updated inside the loop.
            long min = orders.length() < 1 ? Long.MAX_VALUE
                    : orders.getJSONObject( orders.length() -1 ).getLong( "updateTime" ) ;
            long cur ;
            for ( int i=0; i < nextPage.length(); i++ ){
                cur = nextPage.getJSONObject( i ).getLong( "updateTime" ) ;
                if ( cur < min ) {
                    // Appends in place to the array given to setOrders or the constructor, so the
                    // caller's array grows too.
                    orders.put( nextPage.getJSONObject( i )) ;
                }
            }
            notifyDataSetChanged() ;
        } catch (JSONException e) {
            ErrorLogger.logError( this, null, e );
            // Items put before one that lacks updateTime stay in the list and are announced too.
            notifyDataSetChanged() ;
        }
    }

    @Override
    public int getCount() {
        return orders == null ? 0 :orders.length() ;
    }

    @Override
    public Object getItem( int position ) {
        return getOrder( position );
    }

    @Override
    public long getItemId( int i ) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        OrderViewHolder holder;
        // Fields below are only set when their key is present, so a recycled view keeps the
        // previous row's value for a missing key.
        if ( convertView == null ) {
            holder = new OrderViewHolder() ;
            convertView = inflater.inflate( R.layout.item_order, parent, false);
            holder.title = (TextView) convertView.findViewById( R.id.textView_order_title );
            holder.publishTime = (TextView) convertView.findViewById( R.id.textView_publish_time );
            holder.introduction = (TextView) convertView.findViewById( R.id.textView_introduction );
            holder.thumbnail1 = (ScaleImageView) convertView.findViewById( R.id.imageView_thumbnail1 ) ;
            holder.thumbnail2 = (ScaleImageView) convertView.findViewById( R.id.imageView_thumbnail2 ) ;
            holder.thumbnail3 = (ScaleImageView) convertView.findViewById( R.id.imageView_thumbnail3 ) ;
            holder.carryPlace = (TextView) convertView.findViewById( R.id.textView_carry_place ) ;
            holder.count = (TextView) convertView.findViewById( R.id.textView_count ) ;
            holder.givePrice = (TextView) convertView.findViewById( R.id.textView_give_price ) ;
            holder.travelSubsidies = (TextView) convertView.findViewById( R.id.textView_travel_subsidies ) ;
            convertView.setTag( holder );
        } else {
            holder = (OrderViewHolder) convertView.getTag() ;
        }
        // 绑定订单数据
        JSONObject order = getOrder( position ) ;
        // 标题
        if ( !order.isNull( "itemName" ) ) {
            try {
                holder.title.setText( order.getString( "itemName" ) );
            } catch (JSONException e) {
                ErrorLogger.logError( this, null, e );
            }
        }
        // 发布时间
        try {
            if ( !order.isNull( "updateTime" ) ) {
                // Time is relative to lastRefreshTime, not the current time, so all rows agree
                // until the next refresh.
                holder.publishTime.setText( TimeFormatter.formatRelativeTime(
                        HdApplication.getInstance(), order.getLong( "updateTime" ),
                        lastRefreshTime ) ) ;
            }
        } catch (JSONException e) {
            ErrorLogger.logError( this, null, e );
        }
        // 订单简介
        try {
            if ( !order.isNull( "description" ) ) {
                holder.introduction.setText( order.getString( "description" ));
            }
        } catch (JSONException e) {
            ErrorLogger.logError( this, null, e );
        }
        // 主图片
        if ( !order.isNull( "photoList" ) ) {
            try{
                JSONArray photoList = order.getJSONArray( "photoList" ) ;
                // No photos: all three thumbnails become GONE so the row collapses. Otherwise
                // unused slots become INVISIBLE and keep their space. Photos after the third are
                // not shown.
                if ( photoList == null || photoList.length() < 1 ) {
                    holder.thumbnail1.setVisibility( View.GONE );
                    holder.thumbnail2.setVisibility( View.GONE );
                    holder.thumbnail3.setVisibility( View.GONE );
                } else {
                    if ( photoList.length() > 0 ) {
                        holder.thumbnail1.setVisibility( View.VISIBLE );
                        ImageLoaderHelper.getImageLoader( context ).displayImage(
                                photoList.getString( 0 ), holder.thumbnail1);
                    } else {
                        holder.thumbnail1.setVisibility( View.INVISIBLE );
                    }

                    if ( photoList != null && photoList.length() > 1 ) {
                        holder.thumbnail2.setVisibility( View.VISIBLE );
                        ImageLoaderHelper.getImageLoader( context ).displayImage(
                                photoList.getString( 1), holder.thumbnail2);
                    } else {
                        holder.thumbnail2.setVisibility( View.INVISIBLE );
                    }

                    if ( photoList != null && photoList.length() > 2 ) {
                        holder.thumbnail3.setVisibility( View.VISIBLE );
                        ImageLoaderHelper.getImageLoader( context ).displayImage(
                                photoList.getString( 2), holder.thumbnail3);
                    } else {
                        holder.thumbnail3.setVisibility( View.INVISIBLE );
                    }
                }
            }catch (JSONException e){
                ErrorLogger.logError(this, null, e);
            }
        }

        // 搬运城市
        if ( !order.isNull( "origin" ) ) {
            try{
                holder.carryPlace.setText(context.getString(
                        R.string.carry_place_format, order.getString( "origin" ))) ;
            }catch (JSONException e){
                ErrorLogger.logError( this, null, e );
            }
        }

        if ( !order.isNull( "quantity" ) ) {
            try{
                holder.count.setText(context.getString(
                        R.string.number_format, order.getString( "quantity" ) ));
            }catch (JSONException e){
                ErrorLogger.logError( this, null, e );
            }
        }

        if ( !order.isNull( "price" ) ) {
            try {
                // A price above 0 shows the formatted price; 0 or less shows the consult-price
                // text.
                if ( Float.parseFloat( order.getString( "price" ) ) > 0 ){
                    holder.givePrice.setText(context.getString(
                            R.string.product_price_format, order.getString( "price" )));
                } else
                holder.givePrice.setText( R.string.product_consult_price );
            }catch (JSONException | NumberFormatException e){
                ErrorLogger.logError( this, null, e );
            }
        }

        // 行程补贴
        if ( !order.isNull( "feeRate" ) ) {
            try{
                // The fraction is shown as a whole percent, truncated toward zero: "0.25" gives
                // "25%", "0.155" gives "15%".
                String feeRate = String.valueOf( (int)( Float.valueOf(
                        order.getString( "feeRate" ) ) * 100.f ) ) ;
                holder.travelSubsidies.setText( context.getString(
                        R.string.travel_subsidies_format, feeRate + "%" ) ) ;
            } catch (JSONException | NumberFormatException e){
                ErrorLogger.logError( this, null, e );
            }
        }
        return convertView;
    }
}
