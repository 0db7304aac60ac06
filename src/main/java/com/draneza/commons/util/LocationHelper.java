/*
 * Starts Baidu location updates in bd09ll coordinates with a 500 ms scan span, delivered to a
 * BDLocationListener. The static startLocation builds and starts a client in one call and keeps no
 * reference to it. An instance keeps its client, so stop() can end it; stop() needs start() to
 * have run first.
 */
package com.draneza.commons.util;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 
 * 获取用户定位的辅助类
 *
 */
public class LocationHelper {
	
	private Context context;
	private BDLocationListener listener;
	private LocationClientOption option;
	
	private LocationClient client;
	
	public LocationHelper(Context context, BDLocationListener listener){
		this.context = context;
		this.listener = listener;
		
		option = new LocationClientOption();
//	   	bd09ll-百度经纬度坐标；gcj02-国测局经纬度坐标；bd09-百度墨卡托坐标
		option.setCoorType("bd09ll");
		option.setScanSpan(500);
		
	}
	
	public static void startLocation(Context ctx, BDLocationListener listener){
		LocationClient client = new LocationClient(ctx);
		client.registerLocationListener(listener);
		
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		option.setScanSpan(500);
		
		client.setLocOption(option);
		client.start();
		Log.d("BDLocation", "启动定位服务");
	}
	
	/**
	 * Creates a new client on each call with the listener current at that moment, so setListener
	 * affects only later starts.
	 */
	public void start() {
		client = new LocationClient(context);
		client.registerLocationListener(listener);
		
		client.setLocOption(option);
		
		client.start();
	}
	
	public void setListener(BDLocationListener listener) {
		this.listener = listener;
	}
	
	public void stop() {
		// 关闭定位服务
		if (client.isStarted()) {
			client.stop();
		}
	}

	public BDLocationListener getListener() {
		return listener;
	}
	

}
