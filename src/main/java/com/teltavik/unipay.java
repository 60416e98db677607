/*
 * Maps game payment amounts to pay codes and fee entries, starts purchases through the Utils
 * payment SDK and reports results back to the Cocos2d-x game. Every table is indexed first by
 * GameJNIPlatform.getYunYingShangPayRate(), used as a row index of 0 or 1, then by a price slot
 * from 0 to 4. Pay_Money, Pay_Code and Pay_Code2 store the matched slot in pay_num, which
 * getUnicpyQuickInfo, pay and PayResultListener read later, so a lookup must run before them. init
 * must run first to store the context and register the app with the SDK.
 */
package com.teltavik;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;
import android.widget.EditText;

import com.torbebex.ermj.GameJNIPlatform;
import com.unicom.dcLoader.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class unipay {	
	private static final String TAG = null;
	private Activity mActivity = null;
	private EditText firstField;
	private EditText secondField;
	/**
	 * Price slot 0 to 4 from the last successful lookup; a lookup with no match leaves the
	 * previous slot in place.
	 */
	private int pay_num=0;
	/**
	 * Rows follow getYunYingShangPayRate() and columns line up with total_fee, total_fee2, props
	 * and vacCode, so slot i names the same purchase in every table.
	 */
	public  String[][] LEASE_PAYCODE_ARRAY = 
		 {{"YOUR_PAYCODE_1_1","YOUR_PAYCODE_1_2",
			"YOUR_PAYCODE_1_3","YOUR_PAYCODE_1_4",
			"YOUR_PAYCODE_1_5"},
			{"YOUR_PAYCODE_2_1","YOUR_PAYCODE_2_2",
				"YOUR_PAYCODE_2_3","YOUR_PAYCODE_2_4",
				"YOUR_PAYCODE_2_5"}};
	public  String[] total_fee = {"5.0", "10.0", "15.0", "20.0", "30.0"}; 
	/**
	 * Same five prices as total_fee times 100: slot 2 is "15.0" there and "1500" here. Used as
	 * Pay_Code2 input and as the reported total_fee.
	 */
	public  String[] total_fee2 = {"500", "1000", "1500", "2000", "3000"};
	public  String[][] props = {{"35000积分", "70000积分", "105000积分", "140000积分", "210000积分"},
			   {"20000积分", "40000积分", "60000积分", "80000积分", "120000积分"}};
	public  String[][] vacCode = {{"141203073304","141203073305","141203073306","141203073307","141203073308"},
			   {"141225077926","141225077927","141225077928","141225077929","141225077930"}};
	public String[] appname = {"豆子斗地主","豆子斗地主（圣诞）"};
	public String[] appid = {"YOUR_APP_ID_1","YOUR_APP_ID_2"};
	public String cpid="YOUR_CP_ID";
	public String payEntrance="";
    private Context context;
    private static unipay instance = null;
    
	
	
    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static unipay getInstance(){
        if(instance == null){
            instance = new unipay();
        }
        return instance;
    }	
	
	/**
	 * Reverse lookup from pay code to price in row r of LEASE_PAYCODE_ARRAY. For
	 * "YOUR_PAYCODE_1_3" in row 0 it returns "15.0" and sets pay_num to 2, and with no match it
	 * returns "".
	 */
	public String Pay_Money(String pay_code){
		String total_pay="";
		Log.w("!!!!!!!!!ssssssssssspay_code", pay_code);
		for(int i=0;i<5;i++){
			if(LEASE_PAYCODE_ARRAY[GameJNIPlatform.getYunYingShangPayRate()][i].equals(pay_code)){
				total_pay=total_fee[i];
				pay_num=i;
				break;
			}
		}
		return total_pay;
        }
	public String ReadChannelId() {
        // context is set only by init, so this must run after init.
        AssetManager assetManager = context.getAssets();
        String ChannelId="";
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open("premessable.txt");
        } catch (IOException e) {
            // A missing asset is only logged, and the null stream then makes the method return an
            // empty string.
            Log.e("tag", e.getMessage());
        }
        if (null != inputStream) {
        		ChannelId = readTextFile(inputStream);
        		Log.w("!!!!!!!!!ReadChannelId", ChannelId);
        }
        return ChannelId;
    }
	 /**
	  * Copies the stream into memory in 1024-byte chunks and decodes it with the platform default
	  * charset. On a read error it returns whatever was read so far.
	  */
	 private String readTextFile(InputStream inputStream) {
	        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
	        byte buf[] = new byte[1024];
	        int len;
	        try {
	            while ((len = inputStream.read(buf)) != -1) {
	                outputStream.write(buf, 0, len);
	            }
	            outputStream.close();
	            inputStream.close();
	        } catch (IOException e) {
	        }
	        return outputStream.toString();
	    }
	// Builds the query string for the Unicom quick payment
	 public String getUnicpyQuickInfo(String money)
	 {		 
		String m_unipay_info = "";
		// money must be in total_fee2 units such as "1000". That value selects slot 1, which then
		// supplies feename and serviceid below.
		Pay_Code2(money);
		// Every field carries a leading "&", so the result starts with "&appname=" rather than a
		// bare key.
		m_unipay_info += "&appname=";
		m_unipay_info += appname[GameJNIPlatform.getYunYingShangPayRate()];


		m_unipay_info += "&feename=";
		m_unipay_info +=props[GameJNIPlatform.getYunYingShangPayRate()][pay_num];
					
		m_unipay_info += "&payfee=";		
		m_unipay_info += money;
			
		m_unipay_info += "&appdeveloper=";
		m_unipay_info += "ExampleSoft";
			
		m_unipay_info += "&appid=";		
		m_unipay_info += appid[GameJNIPlatform.getYunYingShangPayRate()];
			
		m_unipay_info += "&serviceid=";	
		m_unipay_info +=LEASE_PAYCODE_ARRAY[GameJNIPlatform.getYunYingShangPayRate()][pay_num];
			
		m_unipay_info += "&channelid=";		
		m_unipay_info += GameJNIPlatform.getChannelid();
			
		m_unipay_info += "&cpid=";		
		m_unipay_info += cpid;
		
		Log.w("!!!!!!!!!getUnicpyQuickInfo m_unipay_info", m_unipay_info);
		return m_unipay_info;
		
	 }
	 /**
	  * Price-to-code lookup: for "10.0" it returns LEASE_PAYCODE_ARRAY[r][1] and sets pay_num to
	  * 1. The text must equal a total_fee entry exactly, so "10" matches nothing and returns "".
	  */
	 public String Pay_Code(String pay_money){
			String total_pay_code="";
			Log.w("!!!!!!!!!ssssssssssspay_money", pay_money);
			for(int i=0;i<5;i++){
				if(total_fee[i].equals(pay_money)){
					total_pay_code=LEASE_PAYCODE_ARRAY[GameJNIPlatform.getYunYingShangPayRate()][i];
					pay_num=i;
					Log.w("!!!!!!!!!ssssssssssspay_money", total_pay_code);
					break;
				}
			}
			Log.w("!!!!!!!!!ssssssssssstotal_pay_code", total_pay_code);
			return total_pay_code;
		}	 
	 /**
	  * Returns the slot for a total_fee2 amount. With no match it returns the existing pay_num, so
	  * a miss looks the same as the earlier match.
	  */
	 public  int Pay_Code2(String pay_money){
			for(int i=0;i<5;i++){
				if(total_fee2[i].equals(pay_money)){
					pay_num=i;
					break;
				}
			}
			return pay_num;
		} 

    public void init(Cocos2dxActivity pContext) {
    	context=pContext;
    	// Registers the app id, app name and cp id of row r with the SDK, together with a listener
    	// that reports results to the game.
    	Utils.getInstances().init(pContext, appid[GameJNIPlatform.getYunYingShangPayRate()], "YOUR_CP_CODE",cpid,"ExampleSoft Ltd.", "400 000 0000", appname[GameJNIPlatform.getYunYingShangPayRate()],
				new PayResultListener());
    }
	public void pay(long iUserId, double iMoney, long iPayPoint,int payEntrance ,int iChargeType,int serverid,String num){
		// Double.toString turns 15.0 into "15.0", which matches total_fee[2]. Amounts other than
		// the five prices find no code, and no payment starts.
		String m_iMoney = Double.toString(iMoney);

		// Stores num as the channel id that getUnicpyQuickInfo later reads.
		GameJNIPlatform.setChannelid(num);
		Log.i(TAG,"m_string+++++++++ Pay_Code(iMoney)"+Pay_Code(m_iMoney));
			// Pay_Code sets pay_num here, which picks the vacCode, pay code and prop entry passed
			// to the SDK.
			if(Pay_Code(m_iMoney)!=""){
			Log.i(TAG,"m_string+++++++++ GameJNIPlatform.getUnipayOrde()"+GameJNIPlatform.getUnipayOrde());
			Log.i(TAG,"sssssssssssssddddddd"+appname[GameJNIPlatform.getYunYingShangPayRate()]);
			Utils.getInstances().setBaseInfo(context, true, false, "http://203.0.113.10/log-app/test");
			// Each call passes a fresh PayResultListener, so its m_string starts empty for this
			// purchase.
			Utils.getInstances().pay(context, vacCode[GameJNIPlatform.getYunYingShangPayRate()][pay_num],LEASE_PAYCODE_ARRAY[GameJNIPlatform.getYunYingShangPayRate()][pay_num],
					 props[GameJNIPlatform.getYunYingShangPayRate()][pay_num], m_iMoney,GameJNIPlatform.getUnipayOrde(),
					 appname[GameJNIPlatform.getYunYingShangPayRate()],
					 Utils.VacMode.single, new PayResultListener());
			Log.i(TAG,"sssssssssssss"+appname[GameJNIPlatform.getYunYingShangPayRate()]);
			Log.i(TAG,"sssssssssssss  pay_num="+Integer.toString(pay_num));
			Log.i(TAG,"sssssssssssss  GameJNIPlatform.getYunYingShangPayRate()="+Integer.toString(GameJNIPlatform.getYunYingShangPayRate()));
			Log.i(TAG,"ddddddddddd"+vacCode[GameJNIPlatform.getYunYingShangPayRate()][pay_num]);
			}

	}
    /**
     * Turns an SDK result into a query string with a reason code and the total_fee2 amount of
     * pay_num. pay_num is read when the result arrives, not when the payment started.
     */
    public class PayResultListener implements Utils.UnipayPayResultListener {
		String m_string = "";
		@Override
		public void PayResult(String paycode, int flag, int resultCode,String msg) {
			Log.i(TAG, "PayResultListener"+msg);
			switch (flag) {
			case 1: // payment succeeded

				m_string+="&pay_type=14";
				m_string+="&out_trade_no=";
				m_string+=GameJNIPlatform.getUnipayOrde();
				m_string+="&reason=";
				m_string+="9999";
				m_string+="&total_fee=";
				m_string+=total_fee2[pay_num];
            
				Log.i(TAG, "m_string"+"PayResultListener"+m_string);
				Cocos2dxHelper.payEntryCbJava2(0,0,0, 0, 0, 0,m_string);
				// After the payEntryCbJava2 report, the same string goes once more through
				// payEntryCbJava 2000 ms later. cancel() stops the 5000 ms repeat after that first
				// run.
				Timer timer=new Timer();
				timer.schedule(new TimerTask(){ 
		            @Override
		            public void run() { 
		            	try {  
		            	Log.i(TAG, "m_string"+"PayResultListener"+"!!!!!!!!!!!"+m_string);
		                Cocos2dxHelper.payEntryCbJava(0,0,0, 0, 0, 0,m_string);
		                cancel(); 
		                } catch (Exception e) { 
		                e.printStackTrace(); 
		                } 
		                         cancel(); 
		                         } 
				 }, 2000,5000);
				Log.i("cn.catcap.qhta", "联通方式支付成功。。。。");
	
				break;
			case 2: // payment failed

				// A failure gets reason 9998 and is reported only through payEntryCbJava2.
				m_string+="&pay_type=14";
				m_string+="&out_trade_no=";
				m_string+=GameJNIPlatform.getUnipayOrde();
				m_string+="&reason=";
				m_string+="9998";
				m_string+="&total_fee=";
				m_string+=total_fee2[pay_num];
				Log.i(TAG,  "m_string" + "+++++++++ "+"paycode" + paycode);
				Log.i(TAG, "m_string"+"PayResultListener"+m_string);
				Cocos2dxHelper.payEntryCbJava2(0,0,0, 0, 0, 0,m_string);
				Log.i("cn.catcap.qhta", "联通方式支付失败。。。。");
	
				break;
			case 3:

				// Flag 3 gets reason 9997; this branch logs the string and sends it to neither
				// callback.
				m_string+="&pay_type=14";
				m_string+="&out_trade_no=";
				m_string+=GameJNIPlatform.getUnipayOrde();
				m_string+="&reason=";
				m_string+="9997";
				m_string+="&total_fee=";
				m_string+=total_fee2[pay_num];
				Log.i(TAG,  "m_string" + "+++++++++ "+"paycode" + paycode);
				Log.i(TAG, "m_string"+"!!!!!!!!!! "+"paycode" + paycode);

				break;
			default:
				break;
			}
			
		}

	}	
	
}
