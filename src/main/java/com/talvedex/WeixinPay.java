/*
 * Drives a WeChat payment for the Errenmajiang activity and reports its outcome back to the
 * Cocos2d-x layer. init must run first, because it stores the activity that later creates the
 * WeChat API object and opens preferences. SupportWeiXinpay or sendPayReq must run before
 * startWeiXinpay, because only those two assign the static api that startWeiXinpay checks.
 * WeiXinPay records the amount and entrance, then startWeiXinpay posts a handler code to the
 * activity. sendPayReq sends the prepared order to WeChat. Later, viewWeiXinPayResult reads the
 * stored result code and forwards a query string through Cocos2dxHelper.
 */
package com.talvedex;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.torbebex.ermj.Errenmajiang;
import com.torbebex.ermj.GameJNIPlatform;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.cocos2dx.lib.Cocos2dxHelper;

public class WeixinPay 
{
	/**
	 * Handler codes passed to Errenmajiang.weiXinPayResult; this class sends 10000 to 10003.
	 */
	public final static int HANDLER_PAY_WEIXIN_RESULT = 10000;
	public final static int HANDLER_GOTO_WEIXINPAY = 10001;
	public final static int HANDLER_PAY_WEIXIN_UNINSTALL = 10002;
	public final static int HANDLER_PAY_WEIXIN_NOSPORRT = 10003;
	public final static int HANDLER_ALIPAY_SUCESS = 10004;
	public final static int HANDLER_ALIPAY_CALLBACK = 10005;

	public final static int HANDLER_VIEW_PAY_RESULT = 10006;

	private final static String TAG = null;
	/**
	 * Created on the first getInstance call and then reused.
	 */
	private static WeixinPay instance = null;
	
	/**
	 * Amount in cents as a decimal string; null until WeiXinPay runs, and read by getPayMoney into
	 * the result report.
	 */
	public static String m_iMoney = null;
	/**
	 * Report query string rebuilt by viewWeiXinPayResult; the timer task reads it again two
	 * seconds later.
	 */
	public static String m_string = "";
	private Activity mActivity = null;
	
	private static Errenmajiang context;
	/**
	 * Static and shared; assigned only by SupportWeiXinpay and sendPayReq.
	 */
	private static IWXAPI api;
	public static WeixinPay getInstance()
	{
		if (instance == null) {
			instance = new WeixinPay();
		}
		return instance;
	}
	
	
	public  void init(Errenmajiang pContext) {
		context = pContext;
	}
	
	 /**
	  * Hashes a random integer from 0 to 9999 with MD5.getMessageDigest.
	  */
	 public String genOutTradNo() 
	 {
			return MD5.getMessageDigest(String.valueOf(new Random().nextInt(10000)).getBytes());
	 }
	 
	 private String m_weiXinAppId = "";
	public static String mpayEntrance = null;
				
	/**
	 * The cents value is iMoney times 100 cast to int, which truncates rather than rounds; for
	 * example, 12.5 gives "1250". Each value goes under the label written beside it, so
	 * payEntrance goes under game_id and serverid goes under payment_type.
	 */
	public void WeiXinPay(long iUserId, double iMoney, long iPayPoint, int payEntrance,int iChargeType,int serverid,int num)
	{
		String curl ="";
			curl += ("#iUserId="); 
		 	curl += Long.toString(iUserId);
			curl += ("#game_id=");
		 	curl += Long.toString(payEntrance);
			curl += ("#mobile_type=");	
		 	curl += ("android");
			curl += ("#pay_Entrance=");
		 	curl += Long.toString(iChargeType);
			curl += ("#payment_type=");
		 	curl += Long.toString(serverid);
			curl += ("#channelID=");
		curl += (GameJNIPlatform.getChannelid()); 
			curl += ("#out_trade_no=");

				Log.i(TAG, "m_string+++++++++ Pay_Code(iMoney)" + curl);
			// amount in cents
			m_iMoney = String.valueOf((int)(iMoney * 100));
			Log.i(TAG, "m_string+++++++++ m_iMoney" + m_iMoney);
				//触发处理微信支付
				Log.i(TAG, "m_string+++++++++ Pay_Code(iMoney)" + curl);
				
		mpayEntrance = String.valueOf(iChargeType);
		startWeiXinpay();		
	}
	/**
	 * Creates and registers a fresh api with the current app id on every call. If WeChat is
	 * missing, it posts 10002; if the API is unsupported, it posts 10003. In either case it
	 * returns false, and it returns true only when both checks pass.
	 */
	public boolean SupportWeiXinpay()
	{
		boolean bserver = false;
		api = WXAPIFactory.createWXAPI(context, getWeiXinAppID());
		api.registerApp(getWeiXinAppID());
		if (!api.isWXAppInstalled()) {
			Errenmajiang.weiXinPayResult(HANDLER_PAY_WEIXIN_UNINSTALL);
		}else if(!api.isWXAppSupportAPI()){
			Errenmajiang.weiXinPayResult(HANDLER_PAY_WEIXIN_NOSPORRT);
		}else{
			bserver = true;
		}
		return bserver;
	}
	/**
	 * Repeats the install and support checks. On success it only posts HANDLER_GOTO_WEIXINPAY, and
	 * the request itself is sent by sendPayReq.
	 */
	public void startWeiXinpay()
	{
		Log.d("d", "!!!!!!!!!startWeiXinpayhhhhhhhhhhhhhhh");
		if (!api.isWXAppInstalled()) {
			Errenmajiang.weiXinPayResult(HANDLER_PAY_WEIXIN_UNINSTALL);
		} else if(!api.isWXAppSupportAPI()){
			Errenmajiang.weiXinPayResult(HANDLER_PAY_WEIXIN_NOSPORRT);
		} else{
			Log.d("d", "!!!!!!!!!startWeiXinpayhhhhhhhhhhhhhhh");
			Errenmajiang.weiXinPayResult(HANDLER_GOTO_WEIXINPAY);
		}
	}
	public String getPayMoney()
	{
		return m_iMoney;
	}
	public String genSign(List<NameValuePair> parms){
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < parms.size(); i++) {
			sb.append(parms.get(i).getName());
			sb.append('=');
			sb.append(parms.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append(GameID.API_KEY);
		sb.append("sign str\n" + sb.toString() + "\n\n");
		
		String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
		Log.e("orion", appSign);
		return appSign;
	}
	/**
	 * Order fields come from GameJNIPlatform, and req.sign uses the server signature. The genSign
	 * result here is only logged.
	 */
	public void sendPayReq()
	{
		Toast.makeText(context, "正在调起微信支付", Toast.LENGTH_SHORT).show();
		api = WXAPIFactory.createWXAPI(context, getWeiXinAppID());
		Log.i(TAG, "m_string+++++++++ sendPayReq1111111");
		PayReq req = new PayReq();
		req.appId = getWeiXinAppID();
		req.partnerId = GameJNIPlatform.getApp_partnerId();
		req.prepayId = GameJNIPlatform.getApp_prepayid();
		req.packageValue = "Sign=WXPay";
		req.nonceStr = GameJNIPlatform.getApp_noncestr();
		req.timeStamp = GameJNIPlatform.getApp_timestamp();
		req.sign = GameJNIPlatform.getApp_signature();
		
		// The six keys are added in ascending name order.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
		
		Log.w("2222", " genSign(signParams)+++++++++ " + genSign(signParams));
				
		api.sendReq(req);	
		Log.d("d", "!!!!!!!!!2222222444444444444");
	}

	public void OnResumeviewWeiXinPayResult(){
		Errenmajiang.weiXinPayResult(HANDLER_PAY_WEIXIN_RESULT);

	}
		
	/**
	 * Reads the "name" entry, which defaults to empty. "-2" sends nothing, "-1" reports reason
	 * 9998 once, and "1" reports reason 9999 through payEntryCbJava2 at once and through
	 * payEntryCbJava once more later. Any other value sends nothing.
	 */
	public void viewWeiXinPayResult(){
		
	Log.d("d", "!!!!!!!!!viewWeiXinPayResult444444444444");
		
		SharedPreferences sharedPreferences= context.getSharedPreferences("test", Activity.MODE_PRIVATE); //实例化SharedPreferences对象   
		String result = sharedPreferences.getString("name", ""); //取出数据

		Log.d("d", "!!!!!!!!!viewWeiXinPayResult5555555555");
		if(result != null){
			   SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
			   
			   // Reset first so a previous report is not appended to.
			   m_string = ""; 
		  		if(result.equals("-2")){
		  		
		  			Log.i(TAG, "m_stringPayResultListener --------2" + m_string);
		  		
		  		} else if (result.equals("-1")){
		  			m_string += "&pay_type=16";
			  		m_string += "&out_trade_no=";
			  		m_string += GameJNIPlatform.getWeiXinPayOrde();
			  		m_string += "&reason=";
			  		m_string += "9998";
			  		m_string += "&total_fee=";
			  		m_string += getPayMoney();
			  		m_string += "&appid=";
			  		m_string += getWeiXinAppID();

			  		Log.i(TAG, "m_stringPayResultListener ---------1" + m_string);
			  		Cocos2dxHelper.payEntryCbJava2(0, 0, 0, 0, 0, 0, m_string);
				}else if (result.equals("1")){
					m_string += "&pay_type=16";
					m_string += "&out_trade_no=";
					m_string += GameJNIPlatform.getWeiXinPayOrde();
					m_string += "&reason=";
					m_string += "9999";
					m_string += "&total_fee=";
					m_string += getPayMoney();
					m_string += "&appid=";
					m_string += getWeiXinAppID();
					
					
			  		Log.i(TAG, "m_stringPayResultListener000000000000" + m_string);

					Cocos2dxHelper.payEntryCbJava2(0, 0, 0, 0, 0, 0, m_string);


					Timer timer = new Timer();
					// The first run happens after 2000 ms, and cancel() inside run stops the 3000
					// ms repeat.
					timer.schedule(new TimerTask() {
						public void run() {
							try {
							Cocos2dxHelper.payEntryCbJava(0, 0, 0, 0,
									0, 0, m_string);
							this.cancel();
							} catch (Exception e) {
								e.printStackTrace();
							}
							this.cancel();
						}
					}, 2000, 3000);
		  		}
		  		

				// Clearing the stored code keeps the next call from reporting the same result
				// again.
				editor.putString("name",  "");
				editor.commit(); //提交修改
		}
		 
		}
	public void setWeiXinAppID(String weiXinAppId){
		Log.w("chocolate", "set wexin id :" + weiXinAppId);
		m_weiXinAppId = weiXinAppId;
	}
	/**
	 * Falls back to GameID.APP_ID_WEIXIN while no id has been set.
	 */
	public String getWeiXinAppID(){
		Log.w("chocolate", "getWeiXinAppID");
		Log.w("chocolate", "wexin id :" + m_weiXinAppId);
		if(m_weiXinAppId.equals("")){
			return GameID.APP_ID_WEIXIN;
		}
		return m_weiXinAppId;
	}
}
