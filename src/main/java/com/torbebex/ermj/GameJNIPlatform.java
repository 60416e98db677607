/*
 * Holds process-wide values in static fields behind plain getters and setters. Nothing is checked
 * on set, so the last write wins and every later reader sees it. The strings start as "" and the
 * ints as 0, not null, so a reader gets those values until something sets them.
 */
package com.torbebex.ermj;

/**
 * 游戏原生代码传入的数据：渠道号、微信订单与预支付参数、联通订单、运营商计费表的行（0或1）、视频播放标志
 */
public class GameJNIPlatform {

	private static String m_channelid = "";
	private static String m_weiXinPayOrde = "";
	private static String m_app_partnerId = "";
	private static String m_app_prepayid = "";
	private static String m_app_noncestr = "";
	private static String m_app_timestamp = "";
	private static String m_app_signature = "";
	private static String m_unipayOrde = "";
	/**
	 * Picks the row of the pay tables. PaymentTest expects YOUR_PAYCODE_1_ codes at 0 and
	 * YOUR_PAYCODE_2_ codes at 1. Because the field is static it outlives a test, so PaymentTest
	 * sets it back to 0 before and after each one.
	 */
	private static int m_yunYingShangPayRate = 0;
	/**
	 * OverlayTest sees 1 while a video is on screen and 0 again after the skip button or a player
	 * error has ended it.
	 */
	private static int m_runningVideo = 0;

	public static String getChannelid() {
		return m_channelid;
	}

	public static void setChannelid(String channelid) {
		m_channelid = channelid;
	}

	public static String getWeiXinPayOrde() {
		return m_weiXinPayOrde;
	}

	public static void setWeiXinPayOrde(String weiXinPayOrde) {
		m_weiXinPayOrde = weiXinPayOrde;
	}

	public static String getApp_partnerId() {
		return m_app_partnerId;
	}

	public static void setApp_partnerId(String partnerId) {
		m_app_partnerId = partnerId;
	}

	public static String getApp_prepayid() {
		return m_app_prepayid;
	}

	public static void setApp_prepayid(String prepayid) {
		m_app_prepayid = prepayid;
	}

	public static String getApp_noncestr() {
		return m_app_noncestr;
	}

	public static void setApp_noncestr(String noncestr) {
		m_app_noncestr = noncestr;
	}

	public static String getApp_timestamp() {
		return m_app_timestamp;
	}

	public static void setApp_timestamp(String timestamp) {
		m_app_timestamp = timestamp;
	}

	public static String getApp_signature() {
		return m_app_signature;
	}

	public static void setApp_signature(String signature) {
		m_app_signature = signature;
	}

	public static String getUnipayOrde() {
		return m_unipayOrde;
	}

	public static void setUnipayOrde(String unipayOrde) {
		m_unipayOrde = unipayOrde;
	}

	public static int getYunYingShangPayRate() {
		return m_yunYingShangPayRate;
	}

	public static void setYunYingShangPayRate(int payRate) {
		m_yunYingShangPayRate = payRate;
	}

	public static int getRunningVideo() {
		return m_runningVideo;
	}

	public static void setRunningVideo(int runningVideo) {
		m_runningVideo = runningVideo;
	}
}
