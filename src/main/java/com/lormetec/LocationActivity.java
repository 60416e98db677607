/*
 * Wraps a Baidu LocationClient supplied by the caller, and init applies battery-saving mode, gcj02
 * coordinates and address lookup to it before start or onStop may be used.
 */
package com.lormetec;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;

public class LocationActivity {
	
	private LocationClient mLocationClient;
	private LocationMode locationMode = LocationMode.Battery_Saving;//定义低功耗模式
	private String coorType="gcj02";							//定义国测局加密坐标
	
	/**
	 * Must run before start or onStop, which otherwise dereference a null client.
	 */
	public void init(LocationClient lc) {
		mLocationClient=lc;
		InitLocation();
	}
	
	public void start(){
		mLocationClient.start();
	}
	
	protected void onStop() {
		mLocationClient.stop();
	}
	
	private void InitLocation(){
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(locationMode);					//设置定位模式
		option.setCoorType(coorType);						//设置返回的定位结果坐标类型
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}
	
}
