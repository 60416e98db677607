/*
 * Checks the two overlays the activity can show over the game, with a fresh activity started and
 * destroyed around each test. The web-view test takes WebViewController through showing a page,
 * the loading dialog, the script bridge, link handling, the back key and removal. It reads results
 * from Robolectric shadows and the "game" log tag. The video test plays a file through VideoView
 * and ends it twice, once with the skip button and once with a player error. Each time it checks
 * that the views are gone and the video flag in GameJNIPlatform is back to 0.
 */
package com.torbebex.ermj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbebex.ermj.video.VideoView;

import java.lang.reflect.Method;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** What is shown over the game: the web view and the video. */
@RunWith(RobolectricTestRunner.class)
public class OverlayTest {

	private ActivityController<Errenmajiang> controller;
	private Errenmajiang activity;

	@Before
	public void startGame() {
		controller = Robolectric.buildActivity(Errenmajiang.class).setup();
		activity = controller.get();
	}

	@After
	public void endGame() {
		controller.pause().stop().destroy();
	}

	@Test
	public void webViewShowsThePageWithItsLoadingDialogBridgeAndBackKey() throws Exception {
		// Child 0 of the content view is the game surface. Child 1 is the LinearLayout that holds
		// the web view.
		LinearLayout container = (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
		WebViewController web = WebViewController.getInstane();
		web.showWebView("http://localhost/rank.html", 10, 20, 300, 200, 1);
		// A second show while a web view is on screen adds nothing. The count stays 1, and the
		// margins, size and URL are still those of the first call.
		web.showWebView("http://localhost/other.html", 0, 0, 1, 1, 0);
		assertEquals(1, container.getChildCount());
		WebView view = (WebView) container.getChildAt(0);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		assertEquals(10, params.leftMargin);
		assertEquals(20, params.topMargin);
		assertEquals(300, params.width);
		assertEquals(200, params.height);
		assertEquals("http://localhost/rank.html", shadowOf(view).getLastLoadedUrl());

		WebViewClient client = shadowOf(view).getWebViewClient();
		client.onPageStarted(view, "http://localhost/rank.html", null);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		assertEquals("数据加载中，请稍后···", ((TextView) loading.findViewById(R.id.dialogText)).getText().toString());
		client.onPageFinished(view, "http://localhost/rank.html");
		assertFalse(loading.isShowing());

		Object bridge = shadowOf(view).getJavascriptInterface("MonkeyGame");
		Method jsCallApp = bridge.getClass().getMethod("jsCallApp", String.class, String.class);
		jsCallApp.setAccessible(true);
		// The bridge call is expected to reach the game as one "game" log line that joins the
		// method name, its first and its second argument.
		jsCallApp.invoke(bridge, "playEffect", "win.mp3");
		assertEquals(Collections.singletonList("MonkeyPlayEffect playEffect win.mp3"), Logs.of("game"));
		// The localhost link is left to the web view (false). The example.com link is taken over
		// (true) and started as an activity whose data is that URL.
		assertFalse(client.shouldOverrideUrlLoading(view, "http://localhost/detail.html"));
		assertTrue(client.shouldOverrideUrlLoading(view, "http://example.com/"));
		assertEquals("http://example.com/", shadowOf(activity).getNextStartedActivity().getDataString());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		shadowOf(view).pushEntryToHistory("http://localhost/rank.html");
		// With one history entry there is nothing to go back to, so the key is not consumed. After
		// a second entry, the back key sent through the activity's onKeyDown goes back once and
		// returns true.
		assertFalse(web.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		web.updateUrl("http://localhost/detail.html");
		assertEquals("http://localhost/detail.html", shadowOf(view).getLastLoadedUrl());
		shadowOf(view).pushEntryToHistory("http://localhost/detail.html");
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, shadowOf(view).getGoBackInvocations());

		web.removeWebView();
		assertEquals(0, container.getChildCount());
	}

	@Test
	public void videoPlaysOverTheGameUntilItsSkipButtonIsClicked() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/intro.mp4"), new ShadowMediaPlayer.MediaInfo(5000, 0));
		// The second argument comes back in the finish log, so 7 here shows up as
		// "doFinishCallback 7".
		VideoView.playVideoStart("/sdcard/intro.mp4", 7);
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View video = find(decor, VideoView.class);
		ImageButton skip = (ImageButton) find(decor, ImageButton.class);
		assertTrue(video != null && skip != null);
		assertEquals(1, GameJNIPlatform.getRunningVideo());
		// Runs VideoView.onPause and onResume through the activity lifecycle while the video is on
		// screen.
		controller.pause().resume();

		skip.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(null, find(decor, VideoView.class));
		assertEquals(null, find(decor, ImageButton.class));
		assertEquals(0, GameJNIPlatform.getRunningVideo());
		assertEquals(Collections.singletonList("doFinishCallback 7"), Logs.of("game"));

		ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
		// Keeps the shadow of the next MediaPlayer created, so an error can be raised on the
		// player that the second video uses.
		ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = shadow);
		VideoView.playVideoStart("/sdcard/intro.mp4", 8);
		ShadowLooper.idleMainLooper();
		player[0].invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		ShadowLooper.idleMainLooper();
		assertEquals(null, find(decor, VideoView.class));
		assertEquals(0, GameJNIPlatform.getRunningVideo());
	}

	/**
	 * Searches only the direct children of the group and returns the first match, or null.
	 */
	private static View find(ViewGroup group, Class<?> type) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (type.isInstance(group.getChildAt(i))) {
				return group.getChildAt(i);
			}
		}
		return null;
	}
}
