/*
 * Receives Baidu location callbacks and copies the province, city, district, address and
 * coordinates of qualifying fixes into static fields, which the static getters expose to any
 * caller without needing the listener instance.
 */
package com.lormetec;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class MyLocationListener implements BDLocationListener {
	
	/**
	 * These placeholder values persist until the first qualifying fix, and the coordinates stay 0
	 * until then.
	 */
	private static String strProvince="nodata";		//省
	private static String strCity="nodata";			//市
	private static String strDistrict="nodata";		//区县
	private static double dLatitude=0;
	private static double dLongitude=0;
	private static String strAddr="nodata";
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		// Any other location type leaves the previously stored values intact.
		if(location.getLocType()==161){
			//仅在网络定位成功时更新结果
			strProvince=location.getProvince();
			strCity=location.getCity();
			strDistrict=location.getDistrict();
			dLatitude=location.getLatitude();
			dLongitude=location.getLongitude();
			strAddr=location.getAddrStr();
		}
		
	}
	public static String getLocProvince(){
		return strProvince;
	}
	public static String getLocCity(){
		return strCity;
	}
	public static String getLocDistrict(){
		return strDistrict;
	}
	public static String getLocAddr(){
		return strAddr;
	}
	public static double getLocLatitude(){
		return dLatitude;
	}
	public static double getLocLongitude(){
		return dLongitude;
	}

}
