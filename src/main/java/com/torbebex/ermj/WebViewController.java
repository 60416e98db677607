/*
 * Hosts one WebView overlay inside a full-screen LinearLayout laid over the activity's content,
 * and manages its loading dialog, Back navigation and removal. init must run first, because it
 * stores the activity and creates the container. showWebView then builds and configures the
 * WebView on the UI thread and loads the URL through updateUrl. While a page loads, a dialog that
 * Back cannot close covers it and the WebView stays disabled until the page finishes or a
 * 15-second timer fires. With type 1 the page gets a JavaScript bridge into native code, and links
 * to other hosts open outside the app; removeWebView, also reached through onDestroy, tears the
 * view down.
 */
package com.torbebex.ermj;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class WebViewController {

	/**
	 * Shared instance created on the first getInstane call; the private constructor keeps other
	 * code from creating more.
	 */
	private static WebViewController instane = null;
	private LinearLayout m_linearLayout = null;
	/**
	 * Non-null while a WebView is attached; updateUrl, onKeyDown and removeWebView skip their
	 * WebView work when it is null.
	 */
	private WebView m_webView = null;
	private Errenmajiang m_activity = null;
	/**
	 * Dialog for the page now loading; null means none is showing, which lets onPageStarted create
	 * just one at a time.
	 */
	private Dialog m_progressDialog = null;

	private WebViewController() {
	}

	public static WebViewController getInstane() {
		if (instane == null) {
			instane = new WebViewController();
		}
		return instane;
	}

	/**
	 * Must be called before the other methods, which all use m_activity, and before showWebView,
	 * which adds into m_linearLayout.
	 */
	public void init(Errenmajiang activity) {
		m_activity = activity;

		m_linearLayout = new LinearLayout(m_activity);
		m_activity.addContentView(m_linearLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void showWebView(final String url, final int x, final int y,
			final int width, final int height, final int type) {
		// One WebView at a time: call removeWebView before showing another.
		if (m_webView != null) {
			Log.w("chocolate", "webview 已经存在了，不能重复创建");
			return;
		}

		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				m_webView = new WebView(m_activity);
				m_linearLayout.addView(m_webView);
				m_webView.requestFocus();
				// These are the parameters LinearLayout assigned during addView, so x and y become
				// margins inside the full-screen container and width and height the view size;
				// they are applied through setLayoutParams further down.
				LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) m_webView
						.getLayoutParams();
				linearParams.leftMargin = x;
				linearParams.topMargin = y;
				linearParams.width = width;
				linearParams.height = height;

				m_webView.setBackgroundColor(Color.TRANSPARENT);

				int screenDensity = m_activity.getResources()
						.getDisplayMetrics().densityDpi;

				// Low density gets CLOSE and medium gets MEDIUM; high density and any other value,
				// such as a higher density bucket, keep FAR.
				WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.FAR;
				switch (screenDensity) {
				case DisplayMetrics.DENSITY_LOW:
					zoomDensity = WebSettings.ZoomDensity.CLOSE;
					break;
				case DisplayMetrics.DENSITY_MEDIUM:
					zoomDensity = WebSettings.ZoomDensity.MEDIUM;
					break;
				case DisplayMetrics.DENSITY_HIGH:
					zoomDensity = WebSettings.ZoomDensity.FAR;
					break;
				}
				m_webView.getSettings().setDefaultZoom(zoomDensity);
				m_webView.getSettings().setPluginState(WebSettings.PluginState.ON);// 可以加载plugging
				m_webView.getSettings().setPluginsEnabled(true);
				m_webView.getSettings().setCacheMode(
						WebSettings.LOAD_DEFAULT);// 设置 缓存模式
				m_webView.getSettings().setAppCacheEnabled(false);
				m_webView.getSettings().setUseWideViewPort(true);
				m_webView.getSettings().setLoadWithOverviewMode(true);
				m_webView.getSettings().setJavaScriptEnabled(true);
				m_webView.getSettings().setDomStorageEnabled(true);
				m_webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
				m_webView.setLayoutParams(linearParams);
				m_webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
				m_webView.setWebChromeClient(new WebChromeClient());
				m_webView.setWebViewClient(new WebViewClient() {

					// With type 1, a navigation whose host differs from the current page's host is
					// sent to the system as ACTION_VIEW, and returning true keeps the WebView from
					// loading it; same-host links, and every link for other types, load in place.
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						// MonkeyGame只留给游戏打开的站点，别的站点交给浏览器
						if (type == 1 && !TextUtils.equals(Uri.parse(url).getHost(),
								Uri.parse(view.getUrl()).getHost())) {
							m_activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
							return true;
						}
						return false;
					}

					@Override
					public void onPageStarted(WebView view, String url,
							Bitmap favicon) {
						// Only the first page start while no dialog exists creates one; redirects
						// or further starts while it is showing reuse it.
						if (m_progressDialog == null) {
							m_progressDialog = createLoadingDialog(m_activity,
									"数据加载中，请稍后···");

							m_progressDialog.show();
							m_webView.setEnabled(false);

							// 超时后自动关闭加载框
							final Timer timer = new Timer();
							// Fallback for a page that never reaches onPageFinished: after 15000
							// ms the timer cancels itself and, on the UI thread, closes whichever
							// dialog is current and re-enables the WebView.
							timer.schedule(new TimerTask() {
								@Override
								public void run() {
									timer.cancel();

									m_activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if (m_progressDialog != null
													&& m_progressDialog
															.isShowing()) {
												m_progressDialog.dismiss();
												m_progressDialog = null;
												m_webView.setEnabled(true);
											}
										}
									});

								}
							}, 15 * 1000);
						}

						super.onPageStarted(view, url, favicon);
					}

					@Override
					public void onPageFinished(WebView view, String url) {
						// Nulling the field after dismissing lets the next onPageStarted show a
						// fresh dialog.
						if (m_progressDialog != null
								&& m_progressDialog.isShowing()) {
							m_progressDialog.dismiss();
							m_progressDialog = null;
							m_webView.setEnabled(true);
						}
					}
				});

				// Only type 1 gets the JavaScript bridge, and it is added before updateUrl so the
				// first loaded page can already call it.
				switch (type) {
				case 1:
					showMonkeyWebView();
					break;
				default:
					break;
				}

				updateUrl(url);
			}
		});
	}

	/**
	 * Posts the load to the UI thread and drops it if no WebView exists when the runnable runs.
	 */
	public void updateUrl(final String url) {
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (m_webView != null) {
					m_webView.loadUrl(url);
				}
			}
		});
	}

	public void removeWebView() {
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Nulling m_webView lets showWebView build a new one; focus goes back to the
				// activity's surface view so key input returns to it.
				if (m_webView != null) {
					m_linearLayout.removeView(m_webView);
					m_webView.destroy();
					m_webView = null;
					m_activity.getSurfaceView().requestFocus();
				}

				if (m_progressDialog != null && m_progressDialog.isShowing()) {
					m_progressDialog.dismiss();
					m_progressDialog = null;
				}
			}
		});
	}

	/**
	 * Returns true only when Back moved the WebView back in its history, so the caller treats the
	 * key as consumed; otherwise Back is left to the caller.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (m_webView != null) {
			if ((keyCode == KeyEvent.KEYCODE_BACK)
					&& m_webView.canGoBack()) {
				m_webView.goBack();
				return true;
			}
		}
		return false;
	}

	public void onDestroy() {
		removeWebView();
	}

	/**
	 * Implemented in native code; receives the function name and parameter sent from page
	 * JavaScript.
	 */
	public native static void MonkeyPlayEffect(String functionName, String param);

	private void showMonkeyWebView() {
		Log.w("chocolate", "showMonkeyWebView");

		m_webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			// 如果target 大于等于API 17，则需要加上如下注解
			public void jsCallApp(String functionName, String param) {
				Log.w("chocolate", "ShowMonkeyWebView : jsCallApp, functionName = " + functionName + " param = " + param);
				WebViewController.MonkeyPlayEffect(functionName, param);
			}
		}, "MonkeyGame");
	}

	/**
	 * 得到自定义的progressDialog
	 */
	private Dialog createLoadingDialog(Context context, String msg) {
		// Builds the dialog from the loading_dialog layout, starts the loading animation on its
		// image and shows msg; since it is not cancelable, onPageFinished, the timer or
		// removeWebView must close it.
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog, null);
		LinearLayout layout = v.findViewById(R.id.dialog_view);
		ImageView loadingImage = v.findViewById(R.id.dialogImg);
		TextView tipTextView = v.findViewById(R.id.dialogText);
		// 加载动画
		Animation loadingAnimation = AnimationUtils.loadAnimation(
				context, R.anim.loading_dialog_animi);
		// 使用 ImageView显示动画
		loadingImage.startAnimation(loadingAnimation);
		tipTextView.setText(msg);// 设置加载信息

		Dialog loadingDialog = new Dialog(context, R.style.LoadingDialog);// 创建自定义样式dialog
		loadingDialog.setCancelable(false);// 禁止按返回键关闭对话框
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return loadingDialog;
	}
}
