/*
 * Starts the activity under Robolectric with a network fix and a geocoder answer already in place.
 * It then checks that creation made the activity the shared context, put the game surface and a
 * LinearLayout in the content view, and gave the listener the district, address line and
 * longitude. Next it shows that a later client run with no fix leaves the stored province and
 * latitude unchanged. Last, it checks that a weiXinPayResult code becomes the matching toast.
 */
package com.torbebex.ermj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.location.LocationClient;
import com.lormetec.MyLocationListener;
import com.talvedex.WeixinPay;

import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ErrenmajiangTest {

	@Test
	public void startSetsEveryPartGoingAndKeepsTheNetworkFix() {
		LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(31.23);
		fix.setLongitude(121.47);
		// Must be set before setup(), because onCreate starts the location client and start()
		// reads the last network fix at that moment.
		shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		Address address = new Address(Locale.CHINA);
		address.setAdminArea("上海市");
		address.setLocality("上海市");
		address.setSubLocality("黄浦区");
		address.setAddressLine(0, "上海市黄浦区南京东路1号");
		// GeocoderAnswer hands this list to every Geocoder lookup, so the province, district and
		// address line come from here.
		GeocoderAnswer.answer = Collections.singletonList(address);

		ActivityController<Errenmajiang> controller = Robolectric.buildActivity(Errenmajiang.class).setup();
		Errenmajiang activity = controller.get();
		assertSame(activity, Errenmajiang.getContext());
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertSame(activity.getSurfaceView(), content.getChildAt(0));
		assertEquals(LinearLayout.class, content.getChildAt(1).getClass());
		assertEquals("黄浦区", MyLocationListener.getLocDistrict());
		assertEquals("上海市黄浦区南京东路1号", MyLocationListener.getLocAddr());
		assertEquals(121.47, MyLocationListener.getLocLongitude(), 1e-9);

		// a later result with no fix keeps the last one
		shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
		// start() runs at once and hands its result to every registered listener. With no fix, the
		// result it passes has no position or address, yet the values stored earlier are still
		// expected afterwards.
		LocationClient client = new LocationClient(activity);
		client.registerLocationListener(new MyLocationListener());
		client.start();
		assertEquals("上海市", MyLocationListener.getLocProvince());
		assertEquals(31.23, MyLocationListener.getLocLatitude(), 1e-9);

		Errenmajiang.weiXinPayResult(WeixinPay.HANDLER_PAY_WEIXIN_NOSPORRT);
		// weiXinPayResult only posts to the Handler, so the toast exists only after the main
		// looper is idled.
		ShadowLooper.idleMainLooper();
		assertEquals("微信版本过低，不支持微信支付", ShadowToast.getTextOfLatestToast());
		controller.pause().stop().destroy();
	}
}
