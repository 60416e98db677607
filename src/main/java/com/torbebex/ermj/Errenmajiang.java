/*
 * Hosts the game in a Cocos2dxActivity. It loads the native library, keeps the running activity in
 * a static field for code without a Context, and on creation builds a main-thread Handler, then
 * initialises the data, payment and web-view controllers and starts a location lookup.
 * weiXinPayResult posts a message code to that Handler, so the WeixinPay calls and toasts run on
 * the UI thread. Lifecycle and input callbacks are passed on: resume and pause to VideoView and
 * WeixinPay, activity results to WangyinPayController, and key presses and destruction to
 * WebViewController.
 */
package com.torbebex.ermj;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.lormetec.LocationActivity;
import com.lormetec.MyLocationListener;
import com.talvedex.WeixinPay;
import com.teltavik.unipay;
import com.torbebex.ermj.video.VideoView;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Errenmajiang extends Cocos2dxActivity {

	/**
	 * Set in onCreate and never cleared here, so getContext and weiXinPayResult use the latest
	 * instance. Both need onCreate to have run first, because mHandler is only built there.
	 */
	public static Errenmajiang instance = null;

	private Handler mHandler;

	static {
		// Runs once when the class loads, so the native library is in place before any activity
		// method runs.
		System.loadLibrary("game");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case WeixinPay.HANDLER_GOTO_WEIXINPAY:
					WeixinPay.getInstance().sendPayReq();
					break;
				case WeixinPay.HANDLER_PAY_WEIXIN_RESULT:
					WeixinPay.getInstance().viewWeiXinPayResult();
					break;
				case WeixinPay.HANDLER_PAY_WEIXIN_UNINSTALL:
					Toast.makeText(Errenmajiang.this, "未安装微信，无法使用微信支付", Toast.LENGTH_LONG).show();
					break;
				case WeixinPay.HANDLER_PAY_WEIXIN_NOSPORRT:
					Toast.makeText(Errenmajiang.this, "微信版本过低，不支持微信支付", Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
			}
		};

		SingleGameDataController.getInstance().init(this);
		WeixinPay.getInstance().init(this);
		unipay.getInstance().init(this);
		WangyinPayController.getInstance().init(this);
		WebViewController.getInstane().init(this);

		// 定位
		LocationClient locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(new MyLocationListener());
		LocationActivity location = new LocationActivity();
		location.init(locationClient);
		location.start();
	}

	public static Context getContext() {
		return instance;
	}

	/** 微信支付的消息交给UI线程处理 */
	public static void weiXinPayResult(int what) {
		instance.mHandler.sendEmptyMessage(what);
	}

	@Override
	protected void onResume() {
		super.onResume();
		VideoView.onResume();
		WeixinPay.getInstance().OnResumeviewWeiXinPayResult();
	}

	@Override
	protected void onPause() {
		super.onPause();
		VideoView.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		WangyinPayController.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (WebViewController.getInstane().onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		WebViewController.getInstane().onDestroy();
		super.onDestroy();
	}
}
