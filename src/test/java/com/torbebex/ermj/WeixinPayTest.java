/*
 * Covers WeixinPay and the LiWXEntryActivity answer entry, with a fresh activity for each test.
 * The main test installs the package the pay intent targets, loads prepay values into
 * GameJNIPlatform and checks that the intent carries them. It then feeds back three answers and
 * reads the reports that reach the game from the log. Other tests check the message shown when
 * that package is absent, what the entry activity shows for a request and an auth answer, and the
 * MD5 helper.
 */
package com.torbebex.ermj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.talvedex.MD5;
import com.talvedex.WeixinPay;
import com.torbebex.ermj.wxapi.LiWXEntryActivity;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeixinPayTest {

	/**
	 * %s takes the reason: 9999 for errCode 0 and 9998 for errCode -1.
	 */
	private static final String REPORT = "&pay_type=16&out_trade_no=WX20261217&reason=%s&total_fee=1000&appid=YOUR_WEIXIN_APP_ID";

	private ActivityController<Errenmajiang> controller;

	@Before
	public void startGame() {
		controller = Robolectric.buildActivity(Errenmajiang.class).setup();
	}

	@After
	public void endGame() {
		controller.pause().stop().destroy();
	}

	@Test
	public void payRequestCarriesThePrepayValuesAndTheResultReachesTheGameOnResume() throws Exception {
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(controller.get().getPackageManager()).installPackage(weChat);
		GameJNIPlatform.setApp_partnerId("1900000109");
		GameJNIPlatform.setApp_prepayid("wx2026121700001");
		GameJNIPlatform.setApp_noncestr("5K8264ILTKCH16CQ");
		GameJNIPlatform.setApp_timestamp("1781654400");
		GameJNIPlatform.setApp_signature("C380BEC2BFD727A4B6845133519F3AD6");
		GameJNIPlatform.setWeiXinPayOrde("WX20261217");

		assertTrue(WeixinPay.getInstance().SupportWeiXinpay());
		WeixinPay.getInstance().WeiXinPay(1001, 10.0, 1, 2, 3, 4, 1);
		// Idled so posted work runs before the started intent is read.
		ShadowLooper.idleMainLooper();
		Intent sent = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals("com.tencent.mm", sent.getPackage());
		assertEquals("YOUR_WEIXIN_APP_ID", sent.getStringExtra("appId"));
		assertEquals("1900000109", sent.getStringExtra("partnerId"));
		assertEquals("wx2026121700001", sent.getStringExtra("prepayId"));
		assertEquals("Sign=WXPay", sent.getStringExtra("packageValue"));
		assertEquals("5K8264ILTKCH16CQ", sent.getStringExtra("nonceStr"));
		assertEquals("1781654400", sent.getStringExtra("timeStamp"));
		assertEquals("C380BEC2BFD727A4B6845133519F3AD6", sent.getStringExtra("sign"));

		answerPay(0);
		assertEquals(Collections.singletonList("payEntryCbJava2 " + String.format(REPORT, "9999")), Logs.of("Cocos2dxHelper"));
		// The resume's OnResumeviewWeiXinPayResult has used the stored result and left it empty.
		assertEquals("", storedResult());
		List<String> game = Logs.awaitGame("payEntryCbJava " + String.format(REPORT, "9999"));
		assertEquals(2, game.size());

		ShadowLog.reset();
		answerPay(-1);
		assertEquals(Collections.singletonList("payEntryCbJava2 " + String.format(REPORT, "9998")), Logs.of("Cocos2dxHelper"));

		ShadowLog.reset();
		// errCode -2 is stored but reports nothing to the game, and the resume clears it.
		answerPay(-2);
		assertEquals(Collections.emptyList(), Logs.of("Cocos2dxHelper"));
		assertEquals("", storedResult());
	}

	/** WeChat answers a payment to the entry activity; the game then comes back to the front. */
	private void answerPay(int errCode) {
		// Type 5 is a pay answer. The entry activity stores 1 for errCode 0 and the errCode itself
		// otherwise.
		Intent answer = new Intent(RuntimeEnvironment.getApplication(), LiWXEntryActivity.class)
				.putExtra("type", 5).putExtra("errCode", errCode);
		Robolectric.buildActivity(LiWXEntryActivity.class, answer).create();
		assertEquals(String.valueOf(errCode == 0 ? 1 : errCode), storedResult());
		// Bringing the game back runs onResume, which handles the stored result.
		controller.pause().resume();
		ShadowLooper.idleMainLooper();
	}

	private String storedResult() {
		// The entry activity keeps its answer under key "name" in the "test" preferences. An empty
		// string means nothing is stored.
		SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("test", 0);
		return preferences.getString("name", "");
	}

	@Test
	public void weChatMissingTellsThePlayer() {
		// The toast comes from the activity's Handler, so it appears only once the looper is
		// idled.
		assertFalse(WeixinPay.getInstance().SupportWeiXinpay());
		ShadowLooper.idleMainLooper();
		assertEquals("未安装微信，无法使用微信支付", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void entryShowsARequestAndAnAuthResponsesCodeAndStoresNothing() {
		Intent request = new Intent(RuntimeEnvironment.getApplication(), LiWXEntryActivity.class)
				.putExtra("type", 4).putExtra("openId", "oPENID7");
		Robolectric.buildActivity(LiWXEntryActivity.class, request).create();
		assertEquals("openid = oPENID7", ShadowToast.getTextOfLatestToast());
		Intent answer = new Intent(RuntimeEnvironment.getApplication(), LiWXEntryActivity.class)
				.putExtra("type", 1).putExtra("errCode", 0).putExtra("code", "AUTH42");
		Robolectric.buildActivity(LiWXEntryActivity.class, answer).create();
		assertTrue(ShadowToast.showedToast("code = AUTH42"));
		assertEquals("", storedResult());
	}

	@Test
	public void md5IsLowercaseHex() {
		// Checks the digest of "abc", which shows the hex is lowercase and zero-padded.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getMessageDigest("abc".getBytes()));
	}
}
