/*
 * Runs the unipay and WangyinPayController flows against a freshly started activity. What reached
 * the SDK and the game is read from log tags. The table row in GameJNIPlatform is static and
 * decides which pay codes and app names the tables give, so it is forced to 0 around each test.
 * The unipay tests cover a request, an amount with no code, the result listener and the lookup
 * tables. The WangyinPayController tests cover the plugin being installed and being absent.
 */
package com.torbebex.ermj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.teltavik.unipay;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Unicom (unipay) and UnionPay (WangyinPayController) payments. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	private ActivityController<Errenmajiang> controller;

	@Before
	public void startGame() {
		GameJNIPlatform.setYunYingShangPayRate(0);
		controller = Robolectric.buildActivity(Errenmajiang.class).setup();
	}

	@After
	public void endGame() {
		GameJNIPlatform.setYunYingShangPayRate(0);
		controller.pause().stop().destroy();
	}

	@Test
	public void unicomPayReachesTheSdkAndItsAnswersReachTheGame() throws Exception {
		GameJNIPlatform.setUnipayOrde("UNI20261217");
		unipay.getInstance().pay(1001, 10.0, 1, 2, 3, 4, "10086");
		String unpaid = "&pay_type=14&out_trade_no=UNI20261217&reason=9998&total_fee=1000";
		// Before any SDK answer, the game already gets payEntryCbJava2 with reason 9998. total_fee
		// is the money times 100, so 10.0 becomes 1000.
		assertEquals(Collections.singletonList("payEntryCbJava2 " + unpaid), Logs.of("Cocos2dxHelper"));
		assertTrue(Logs.of("UnicomPay").contains("pay vacCode=141203073305 payCode=YOUR_PAYCODE_1_2 props=70000积分"
				+ " money=10.0 orderId=UNI20261217 appname=豆子斗地主 mode=single"));
		// pay also stores its last argument as the channel id.
		assertEquals("10086", GameJNIPlatform.getChannelid());

		ShadowLog.reset();
		unipay.getInstance().pay(1001, 12.5, 1, 2, 3, 4, "10086");
		// An amount with no pay code in the table sends nothing to the SDK.
		assertEquals(Collections.emptyList(), Logs.of("UnicomPay"));

		unipay.PayResultListener listener = unipay.getInstance().new PayResultListener();
		// Result code 3 reports nothing to the game. Code 1 gives payEntryCbJava2 at once and
		// payEntryCbJava later, both with reason 9999.
		listener.PayResult("YOUR_PAYCODE_1_2", 3, 0, "");
		assertEquals(Collections.emptyList(), Logs.of("Cocos2dxHelper"));
		listener = unipay.getInstance().new PayResultListener();
		listener.PayResult("YOUR_PAYCODE_1_2", 1, 0, "paid");
		String paid = "&pay_type=14&out_trade_no=UNI20261217&reason=9999&total_fee=1000";
		// payEntryCbJava arrives later from a timer, so awaitGame polls the log for up to five
		// seconds.
		List<String> game = Logs.awaitGame("payEntryCbJava " + paid);
		assertEquals(Arrays.asList("payEntryCbJava2 " + paid, "payEntryCbJava " + paid), game);
	}

	@Test
	public void unicomTablesMapAmountsAndPayCodesOnTheOperatorsRow() {
		unipay pay = unipay.getInstance();
		assertEquals("10001", pay.ReadChannelId());
		GameJNIPlatform.setChannelid("10001");
		// Row 1 gives the YOUR_PAYCODE_2_ codes: 1500 maps to _2_3 in the quick info, and 20.0
		// maps to _2_4 and back. An amount with no code, or a code from row 0, gives an empty
		// string.
		GameJNIPlatform.setYunYingShangPayRate(1);
		assertEquals("&appname=豆子斗地主（圣诞）&feename=60000积分&payfee=1500&appdeveloper=ExampleSoft"
				+ "&appid=YOUR_APP_ID_2&serviceid=YOUR_PAYCODE_2_3&channelid=10001&cpid=YOUR_CP_ID",
				pay.getUnicpyQuickInfo("1500"));
		assertEquals("YOUR_PAYCODE_2_4", pay.Pay_Code("20.0"));
		assertEquals("20.0", pay.Pay_Money("YOUR_PAYCODE_2_4"));
		assertEquals("", pay.Pay_Code("25.0"));
		assertEquals("", pay.Pay_Money("YOUR_PAYCODE_1_4"));
	}

	@Test
	public void unionPayResultReachesTheGame() throws Exception {
		Errenmajiang activity = controller.get();
		PackageInfo plugin = new PackageInfo();
		plugin.packageName = "com.unionpay.uppay";
		// Installing a package with this name makes the plugin present. payWithCodeNo then starts
		// it for a result with request code 10 and the order number as tn.
		shadowOf(activity.getPackageManager()).installPackage(plugin);
		WangyinPayController.getInstance().payWithCodeNo("UP20261217", "1500");
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(10, started.requestCode);
		assertEquals("UP20261217", started.intent.getStringExtra("tn"));

		// The report uses pay_type 8 and passes the amount string 1500 through unchanged, with no
		// scaling.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
		String paid = "&pay_type=8&out_trade_no=UP20261217&reason=9999&total_fee=1500";
		assertEquals(Collections.singletonList("payEntryCbJava2 " + paid), Logs.of("Cocos2dxHelper"));
		assertEquals(2, Logs.awaitGame("payEntryCbJava " + paid).size());

		// fail and cancel each show only a toast. A null intent and request code 11 show none and
		// send nothing to the game, which the count of 2 and the empty log confirm.
		activity.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", "fail"));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		activity.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
		assertEquals("支付已被取消", ShadowToast.getTextOfLatestToast());
		ShadowLog.reset();
		activity.onActivityResult(10, Activity.RESULT_OK, null);
		activity.onActivityResult(11, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(Collections.emptyList(), Logs.of("Cocos2dxHelper"));
	}

	@Test
	public void unionPayWithoutThePluginOffersToInstallIt() throws Exception {
		// No plugin is installed here. The install dialog appears later, so the loop polls for up
		// to five seconds.
		WangyinPayController.getInstance().payWithCodeNo("UP20261218", "500");
		AlertDialog dialog = null;
		for (int i = 0; i < 50 && dialog == null; i++) {
			Thread.sleep(100);
			dialog = ShadowAlertDialog.getLatestAlertDialog();
		}
		assertNotNull(dialog);
		assertEquals("请先安装支付插件", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		for (int i = 0; i < 50 && ShadowToast.shownToastCount() == 0; i++) {
			Thread.sleep(100);
		}
		assertEquals("No UnionPay payment plugin to install here", ShadowToast.getTextOfLatestToast());
	}
}
