/*
 * Starts a UnionPay payment for an order and reports a successful result to the Cocos2d-x game
 * layer through Cocos2dxHelper. init stores the activity. payWithCodeNo remembers the order number
 * and amount and launches the payment; when startPay returns -1 it instead shows an install prompt
 * on a helper thread. onActivityResult reads the returned pay_result. On success it builds a
 * result string from the remembered order values and sends it; on failure or cancel it shows a
 * toast. The order fields are shared state, so payWithCodeNo must run before the result arrives.
 */
package com.torbebex.ermj;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.unionpay.UPPayAssistEx;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

public class WangyinPayController {

	private static final String TAG =null;
	private static WangyinPayController instance = null; 	//单例
	private Errenmajiang tbActivity;
	/**
	 * onActivityResult acts only on this request code.
	 */
	public static final int WangYinRequestCode= 10;
	/**
	 * Order number and amount saved by payWithCodeNo and copied into the result string by
	 * onActivityResult.
	 */
	String m_out_trade_no;
	String m_pay_money;
	String m_result;
	/**
	 * Result string shared with the timer task in onActivityResult, rebuilt from empty each time a
	 * result with the request code arrives.
	 */
	public static String m_string="";
	public static WangyinPayController getInstance()
	{
		if ( null == instance )
		{
			instance = new WangyinPayController();
		}

		return instance;
	}
	public void init(Errenmajiang activity)
	{
		Log.w("sample_user", "WangyinPayController::init");
		tbActivity = activity;
	}
	/**
	 * The key is 15 characters: 10 digits for month, day, hour, minute and second, then the first
	 * five characters of a random int's text, which may begin with '-'.
	 */
	private String getOutTradeNo() {
		SimpleDateFormat	format = new SimpleDateFormat("MMddHHmmss");
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		Log.d(TAG, "outTradeNo: " + key);
		return key;
	}
    /**
     * 将string转为JSONObject
     * @param src 待处理的string源字符串
     * @param split 字段分隔符， 如&
     * @return json
     */
    public JSONObject string2JSON(String src, String split){
        JSONObject json = new JSONObject();

        try {
            // Each piece is split at '=' only to find the key; the value is the rest of the piece,
            // so "a=1&b=x=y" gives {a:1, b:x=y}. A piece with no '=' throws on substring, and the
            // catch returns only the pairs already put.
            String[] arr = src.split(split);
            for (int i = 0; i < arr.length; i ++){
                String[] arrKey = arr[i].split("=");
                json.put(arrKey[0], arr[i].substring(arrKey[0].length() + 1));
            }
            return json;
        }catch(Exception e) {
            e.printStackTrace();
        }
        return json;
    }
    private String getString(String result, String m_secondCut, String m_first, String m_cut) {

		 String m_string=null;
		 String m_getString=null;
		 
		 JSONObject json;
		try 
		{
			// A missing key, or a missing m_secondCut separator that makes substring fail, throws
			// here; the catch logs it and leaves m_getString null.
			json = string2JSON(result, "&");
			int pos =result.indexOf(m_secondCut);
		    String m_secondCutString=result.substring(0, pos);
		    m_getString = json.getString(m_first).replace("\"", "");
		    json.getString(m_cut).replace("\"", "");
		    Log.i("result", "!!!!!!!!!!!!!!!!!!!!m_getString "+m_getString);

		} catch (Exception e) {
			e.printStackTrace();
			 Log.i("Result", "Exception ="+e);
		}
	     Log.i("Result", "checkSign ="+m_string);
		return m_string;
	}
	public void payWithCodeNo(String orderNo,String m_money)
	{   
		// Saved before launching so that onActivityResult can build the result from them.
		m_out_trade_no=orderNo;
		Log.i("payWithCodeNo", "!!!!!!!!!!!!!!!!!!!!orderNo "+orderNo);
		Log.i("payWithCodeNo", "!!!!!!!!!!!!!!!!!!!!m_money "+m_money);
		m_pay_money=m_money;

		int ret = UPPayAssistEx.startPay(tbActivity, null, null, orderNo, "00");
		// -1 表示未安装支付插件
		if (ret == -1) 
		{	
			// The dialog is shown on a new thread with its own Looper. prepare runs before create,
			// loop() blocks to process the dialog's events, and the dismiss listener quits that
			// Looper, so the thread ends once either button closes the dialog.
			Thread thread=new Thread(new Runnable() {

				@Override
				public void run() 
				{
					AlertDialog.Builder builer = new AlertDialog.Builder(Errenmajiang.getContext()) ;  
					builer.setTitle("安装提示");
					builer.setMessage("请先安装支付插件");
					builer.setPositiveButton("确认", new DialogInterface.OnClickListener() { 
						@Override
						public void onClick(DialogInterface dialog, int arg1) 
						{ 
							// Confirm starts the plugin install, while the cancel button below
							// only logs.
							if (dialog instanceof AlertDialog) 
							{ 
								UPPayAssistEx.installUPPayPlugin(Errenmajiang.getContext());
								Log.i("payWithCodeNo", "!!!!!!!!!!!!!!!!!!!!orderNo "+"!!!!!!!!!!");
							}
						}
					}); 
					builer.setNegativeButton("取消", new DialogInterface.OnClickListener() { 
						@Override
						public void onClick(DialogInterface dialog, int arg1) 
						{ 
							if (dialog instanceof AlertDialog) 
							{ 
								Log.i("payWithCodeNo", "!!!!!!!!!!!!!!!!!!!!orderNo "+"-------");
							} 
						}
					});  
					Log.i("payWithCodeNo", "!!!!!!!!!!!!333333orderNo "+"-------");
					Looper.prepare();
					AlertDialog adlg = builer.create();
					adlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog)
						{
							Looper.myLooper().quit();
						}
					});
			        adlg.show();
			        Looper.loop();
				}
			
			
			
		});
			thread.start();

		}
		
	}
	
    public void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	Log.i("onActivityResult", "!!!!!!!!!!!!!!!!!!!!orderNo "+"!!!!!!!!!!");
    	// Nothing is done when no intent came back, whatever the request code.
    	if(data == null ){
            return;
        }
        Log.i("onActivityResult", "!!!!!!!!!!!!!!!!!!!!onActivityResult "+requestCode);
        String msg = "";
        /**
        * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
        */
        if( WangYinRequestCode ==  requestCode) 
        {
            String str = data.getExtras().getString("pay_result");          
            m_string="";
            
            // Only success sends a result to the game; for order A1 and amount 6 the string is
            // &pay_type=8&out_trade_no=A1&reason=9999&total_fee=6. Any pay_result other than the
            // three handled values is ignored.
            if (str.equalsIgnoreCase("success")) 
            {

            	m_string+="&pay_type=8";
            	m_string+="&out_trade_no=";
            	m_string+=m_out_trade_no;
            	m_string+="&reason=";
            	m_string+="9999";
            	m_string+="&total_fee=";
            	m_string+=m_pay_money;
     
            	
            	
	        	Log.i(TAG, "m_stringPayResultListener000000000000"+m_string);
	    		// The result goes to payEntryCbJava2 at once, and to payEntryCbJava again from the
	    		// timer below.
	    		Cocos2dxHelper.payEntryCbJava2(0,0,0, 0, 0, 0, m_string);
				final Timer timer = new Timer();
				// The first run comes after 2000 ms and cancels the timer, so the 3000 ms period
				// never repeats. payEntryCbJava is therefore called once, on the timer's thread,
				// with m_string as it is at that moment.
				timer.schedule(new TimerTask() {
					
				@Override
				public void run() {
		            try 
		            {
		            	Log.i(TAG, "m_stringPayResultListener11111111111"+m_string);
						Cocos2dxHelper.payEntryCbJava(0,0,0, 0, 0, 0, m_string);
						timer.cancel();
		            } 
		            catch (Exception e)
		            {
						e.printStackTrace();
					}
		            timer.cancel();
			}
				},2000,3000); 

            }
            else if (str.equalsIgnoreCase("fail")) 
            {
                msg = "支付失败";
                Toast.makeText(tbActivity , msg , Toast.LENGTH_LONG).show();
            }
            else if(str.equalsIgnoreCase("cancel"))
            {
                msg = "支付已被取消";
                Toast.makeText(tbActivity , msg , Toast.LENGTH_LONG).show();
            }
            
	    	}
    }

  
}
