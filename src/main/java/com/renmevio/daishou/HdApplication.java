package com.renmevio.daishou;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.amap.api.location.LocationManagerProxy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renmevio.daishou.api.ApiEndpoints;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.net.RequestManager;
import com.renmevio.daishou.model.LoginResponse;
import com.renmevio.daishou.model.UserInfo;
import com.renmevio.daishou.receiver.RefreshReceiver;
import com.renmevio.daishou.session.UserPrefs;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the process-wide instance and the user session. userReady becomes true once userSession
 * has been filled, from the server or from the stored profile.
 */
public class HdApplication extends Application {
	
	LoginResponse userSession ;
	boolean userReady = false ;
	private static HdApplication instance = null;
	private LocationManagerProxy locationClient;
	
	/**
	 * Null until onCreate has run.
	 */
	public static HdApplication getInstance(){
		return instance; 
	}

	/**
	 * Does nothing when UserPrefs.checkLogin(0) is false; otherwise sends the coordinates and
	 * address text as the JSON fields lat, lon and location.
	 */
	final void uploadLocation ( final float lat, final float lng,
			final String location ) {
		if ( !UserPrefs.checkLogin( 0 ) ) return ;
		try{
			JSONObject payload = new JSONObject();
			payload.put("lat",lat);
			payload.put("lon",lng);
			payload.put("location",location);
			JsonObjectRequest request = new JsonObjectRequest(
					Request.Method.POST,
					ApiEndpoints.daishouUserTrack,
					payload,
                    new ResponseLogListener( this ),
                    new ErrorLogListener( this )
            );
            RequestManager.getInstance( this ).addRequest( request, true, false);
		} catch( JSONException e ) {
            ErrorLogger.logError( this, null, e );
		}
	}
	
	/**
	 * onCreate runs in every process of the app. Only the process whose name equals the package
	 * name counts as main.
	 */
	private boolean isMainProcess(){
		ActivityManager am = ((ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		String mainProcessName = this.getPackageName();
		int myPid = android.os.Process.myPid();
		
		for(ActivityManager.RunningAppProcessInfo info : processInfos){
			if(info.pid == myPid && mainProcessName.equals(info.processName)){
				return true ;
			}
		}
		return false;
	}
	
	/**
	 * 设置每日闹钟
	 */
	private void scheduleDailyAlarm ( ) {
		// Besides setting the alarm, this also starts loading the user data and the location
		// updates.
		loadUserData();
        startLocationUpdates() ;

        // schedule alarm task
		Intent intent = new Intent(this, RefreshReceiver.class);
		PendingIntent sender = PendingIntent.getBroadcast( this, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am ;

		am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// Cancelling first means a restart replaces any earlier alarm with a matching intent
		// instead of adding a second one.
		am.cancel(sender);
		// First trigger is one day from now, then it repeats about every day (INTERVAL_DAY,
		// 86,400,000 ms). It is inexact, so the system may shift it, and RTC_WAKEUP wakes the device.
		am.setInexactRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
				AlarmManager.INTERVAL_DAY,
				sender);
	}
	
	/**
	 * 获取用户账号
	 */
	public LoginResponse getUserSession() {
		return userSession ;
	}
	
	/**
	 * 获取用户信息
	 */
	public UserInfo getUserProfile(){
	    // Before the session exists, falls back to the stored profile.
	    return userSession == null?UserPrefs.loadUserInfo( this ):userSession.getUserInfo();
	}

	/**
	 * Not logged in: the session is built at once from the stored profile. Logged in: a request is
	 * sent, and its listeners fill userSession and set userReady on both success and failure.
	 */
	public void loadUserData(){
        if ( !UserPrefs.checkLogin( 0 ) ) {
            userSession = new LoginResponse() ;
            userSession.setUserInfo( UserPrefs.loadUserInfo(this) );
            userReady = true;
            return;
        }
        JsonObjectRequest request = new JsonObjectRequest(
        		Request.Method.POST,
        		ApiEndpoints.userDataList,
        		(JSONObject) null,
                new UserInfoResponseListener( this ),
                new DefaultUserErrorListener( this )
		);
        RequestManager mgr = RequestManager.getInstance( this );
        mgr.addRequest( request, true, true ) ;
	}

	public boolean isUserReady(){
		return userReady ;
	}

    /**
     * The client is created only once; each call passes a new LocationCallback.
     */
    public void startLocationUpdates(){
        if ( locationClient == null ) {
            locationClient = LocationManagerProxy.getInstance( this ) ;
            locationClient.setGpsEnable( true );
        }
        locationClient.requestLocationData( "lbs", -1L, 15.0F, new LocationCallback(
                this) ) ;
    }
	
	@Override
	public void onCreate(){
		super.onCreate() ;
		instance = this;
		// Only the main process schedules the alarm, loads data and registers push; other
		// processes only set instance.
		if( isMainProcess() ){
			//主进程用的方法
		    scheduleDailyAlarm() ;
			if( UserPrefs.checkLogin( 0 ) ) {
				//注册推送消息
				com.xiaomi.mipush.sdk.MiPushClient.registerPush( this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY" ); 
		    }
		} 
		
	}
}
