/*
 * Shows the page at the "url" value from mMap in a WebView. The view runs with JavaScript and DOM
 * storage enabled and file access disabled, and a progress bar is shown until loading reaches 100.
 * Each navigation goes through shouldOverrideUrlLoading: links with the two payment-app schemes go
 * to the system as ACTION_VIEW intents, and all others load in the same WebView. onDestroy clears
 * the cache and destroys the view.
 */
package com.cyvator.zhuishu.activity.system;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.ToastUtils;

public class H5Activity extends BaseActivity {
	private WebView  lWebView;
	private ProgressBar mProgressBar;

	private String url;

	@Override
	public void setRootView() {
		initRootView(R.layout.activity_h5);
		url = (String) mMap.get("url");
		LogUtil.d(url);
	}

	@Override
	public void doSomethingOnCreate() {
		showRootView();
		setTitle("活动");
		mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
		lWebView = (WebView) rootView.findViewById(R.id.webView);
		lWebView.loadUrl(url);
		WebSettings wsettings = lWebView.getSettings();
		// These three settings block file: URLs and pages loaded from them from reading local
		// files or other origins.
		wsettings.setAllowFileAccess(false);
		wsettings.setAllowFileAccessFromFileURLs(false);
		wsettings.setAllowUniversalAccessFromFileURLs(false);
		wsettings.setJavaScriptEnabled(true);
		wsettings.setJavaScriptCanOpenWindowsAutomatically(true);
		wsettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		wsettings.setDomStorageEnabled(true);
		lWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			// Always returns true, so the WebView never navigates on its own; ordinary URLs load
			// only through the explicit view.loadUrl below.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtil.d(url);
				if (url.startsWith("weixin:") || url.startsWith("alipays://platformapi/startapp")) {
					try {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						if (url.startsWith("alipay")) {
							ToastUtils.showToast("请确认是否安装支付宝");
						} else if (url.startsWith("weixin")) {
                            ToastUtils.showToast("请安装微信最新版！");
                        }

					}
				} else {
					view.loadUrl(url);
				}
				return true;
			}
		});
		lWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden and the WebView shown; nothing makes the bar visible
				// again for later page loads.
				if (newProgress == 100) {
					mProgressBar.setVisibility(View.GONE);
					lWebView.setVisibility(View.VISIBLE);
				} else {
					mProgressBar.setProgress(newProgress);
				}
			}
		});
	}
	@Override
	public void doSomethingOnResume() {
	}

	@Override
	public void reLoadData() {
	}

	@Override
	protected void onDestroy() {
		// clearCache(true) also removes disk cache files before the view is destroyed.
		super.onDestroy();
		lWebView.clearCache(true);
		lWebView.destroy();
	}
}
