/*
 * Receives WeChat SDK callbacks. The activity passes its launching intent to an IWXAPI built with
 * WeixinPay's app id and then closes, and onNewIntent handles later intents the same way. onResp
 * reduces the response's error code to a single result number and shows it. For payment responses
 * it also saves that number to shared preferences for the game to read later.
 */
package com.torbebex.ermj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.talvedex.WeixinPay;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class LiWXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    private Button gotoBtn, regBtn, launchBtn, checkBtn,payBtn,favButton;

    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    public static LiWXEntryActivity instance = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static reference to the most recently created instance; each onCreate replaces it.
        instance =this;
        api = WXAPIFactory.createWXAPI(this, WeixinPay.getInstance().getWeiXinAppID());
        api.handleIntent(getIntent(), this);
        // Finishes right after handleIntent, and the activity never sets any layout of its own.
        finish();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent keeps getIntent() returning the latest callback intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }
    @Override
    public void onReq(BaseReq req) {
        Toast.makeText(LiWXEntryActivity.this, "openid = "
                + req.openId, Toast.LENGTH_SHORT).show();
        Log.w("!!!!!!!!!sssssssssss  onReq", "22222222");
        switch (req.getType()) {

            default:

                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        Toast.makeText(LiWXEntryActivity.this, "openid = "
                + resp.openId, Toast.LENGTH_SHORT).show();
        Log.w("!!!!!!!!!sssssssssss  onResp", "3333333333333");
        // Type 1 is treated as an auth response and cast to SendAuth.Resp so its code can be
        // shown.
        if (resp.getType() == 1) {
            Toast.makeText(LiWXEntryActivity.this, "code = "
                    + ((SendAuth.Resp)resp).code, Toast.LENGTH_SHORT).show();
        }
        // errCode 0 becomes 1, -1 and -2 pass through, and any other code gives 0. For example,
        // errCode -2 yields -2 and errCode 5 yields 0.
        int result = 0;
        switch (resp.errCode) {
            case 0:
                result = 1;
                break;
            case -1:
            case -2:
                result = resp.errCode;
                break;
            default:
                break;
        }

        // 微信支付的结果（5）留给游戏恢复时的viewWeiXinPayResult
        if (resp.getType() == 5) {
            // Saves the result under key "name" in preferences file "test". commit() writes
            // synchronously, before the toast below.
            getSharedPreferences("test", MODE_PRIVATE).edit().putString("name", String.valueOf(result)).commit();
        }
        Toast.makeText(LiWXEntryActivity.this, String.valueOf(result), Toast.LENGTH_LONG).show();
    }

}
