/*
 * Abstract activity that hosts a JavaScript-enabled WebView and leaves each actual page load to
 * the subclass's webViewSendRequest. onCreate sets the layout, registers the activity with the
 * application, configures the WebView and its three script bridges in init, then sends the
 * intent's "param" extra as the first request. Links clicked in the page, the bridge's execute
 * call and string messages posted to the handler all end in webViewSendRequest. A loading
 * indicator, hidden when a page finishes, gates the back key, and any load error replaces this
 * screen with the error activity.
 */
package com.icbc.sms.activity.web;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.icbc.sms.R;
import com.icbc.sms.activity.common.ErrorView;
import com.icbc.sms.activity.common.ICBCActivity;
import com.icbc.sms.service.ICBCApplication;

public abstract class ICBCWebViewBase extends ICBCActivity {
	protected WebView mWebView;
	protected LinearLayout mLoadingIndicator;
	Animation mFadeOut;
	/**
	 * Holds the start time in milliseconds while a page loads and the elapsed time once it
	 * finishes, so a start at 1000 and a finish at 1350 leave 350.
	 */
	long time;

	private void init() {
		mWebView = (WebView) findViewById(R.id.WebViewCore);
		mWebView.clearCache(true);// 清除已缓存的页面

		mLoadingIndicator = (LinearLayout) findViewById(R.id.LoadingIndicator);
		TextView tv = (TextView) findViewById(R.id.textView1);
		setIndicatorText(tv);
		mFadeOut = AnimationUtils.loadAnimation(this, R.anim.view_fade_out);

		ICBCWebChromeClient webChromeClient = new ICBCWebChromeClient(this);
		mWebView.setWebChromeClient(webChromeClient); // 使页面能够弹出模式的对话框
		// 为 WebWiew 添加一个 WebViewClient 对象
		mWebView.setWebViewClient(webViewClient);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true); // 使 WebView 能够执行Javascript 代码
	
		
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		
		webSettings.setSavePassword(false);// 不保存登录密码
		webSettings.setSaveFormData(false);// 关闭表单数据保存
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);//设置排版方式

		// 设置agent代理类型
		String agentStr = webSettings.getUserAgentString();
		webSettings.setUserAgentString("SMSICBCAndroidBS" + agentStr);

		// Both native proxies receive this activity and the handler below, and all three objects
		// become script globals under the names given to addJavascriptInterface.
		AndroidNativeProxy androidNativeProxy = new AndroidNativeProxy(this,
				handler);
		DatePickerNativeProxy datePickerProxy = new DatePickerNativeProxy(
				this, handler);
		WebViewRequestService requestService = new WebViewRequestService(this);
		mWebView.addJavascriptInterface(requestService, "RequestService");
		mWebView.addJavascriptInterface(androidNativeProxy, "Native");
		mWebView.addJavascriptInterface(datePickerProxy, "androidNativeProxy");
	}
	
	/**
	 * Subclasses turn the given URL or suffix into a load; it is called from onCreate, link
	 * clicks, the handler and the bridge's execute, and gets null when the intent has no "param"
	 * extra.
	 */
	protected abstract void webViewSendRequest(String urlPostfix);

	@Override
	public WebView getWebView() {
		return this.mWebView;
	}

	// 处理javascript发出的request
	private Handler handler = new Handler() {// 接收javscript的request
		// msg.obj must be a String, or the cast throws ClassCastException on the main thread.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String str = (String) msg.obj;
			webViewSendRequest(str);
		}
	};

	class WebViewRequestService {
		final ICBCWebViewBase base;

		WebViewRequestService(ICBCWebViewBase base) {
			this.base = base;
		}

		public void execute(final String front, final String finishFlag) {
			base.webViewSendRequest(front);
		}

		/**
		 * Opens the URL in whichever app handles ACTION_VIEW, and closes this screen only when
		 * finishFlag is exactly "true".
		 */
		public void executeToExternal(final String front,
				final String finishFlag) {
			Uri uri = Uri.parse(front);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			base.startActivity(intent);
			if ("true".equals(finishFlag)) {
				base.finish();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, which finds its views by id, and init must run
		// before the first request, which uses mWebView.
		setContentView(R.layout.web_view_sms);
		ICBCApplication.getInstance().addActivity(this);
		String param = getIntent().getStringExtra("param");
		init();
		webViewSendRequest(param);
	}

	// 通过隐藏页面的加载菊花事件去回退
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a first back press while no page is loading asks the page's returnButtonClick
		// script to go back; key repeats and presses during a load do nothing here.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)
				&& mLoadingIndicator.getVisibility() != View.VISIBLE) {
			mWebView.loadUrl("javascript:returnButtonClick()");
		}
		return false;
	}
	
	/**
	 * 设置页面加载提示
	 */
	protected abstract void setIndicatorText(TextView tv);

	/**
	 * 加载error页面
	 */
	protected void loadHtmlError() {
		Intent intent = new Intent(this, ErrorView.class);
		intent.putExtra("errorCode", getString(R.string.loadhtml_failed));
		intent.putExtra("errorMessage", getString(R.string.loadhtml_failed_msg));
		startActivity(intent);
		this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		this.finish();
	}

	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {
			// Hiding the indicator after each load lets onKeyDown act on the back key again.
			mLoadingIndicator.startAnimation(mFadeOut);
			mLoadingIndicator.setVisibility(View.GONE);
			time = System.currentTimeMillis() - time;
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			time = System.currentTimeMillis();
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Any reported load error closes this activity and opens the error screen with the
			// network-failure texts.
			Intent intent = new Intent(ICBCWebViewBase.this, ErrorView.class);
			intent.putExtra("errorCode", getString(R.string.network_failed));
			intent.putExtra("errorMessage", getString(R.string.network_failed_msg));
			startActivity(intent);
			ICBCWebViewBase.this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			ICBCWebViewBase.this.finish();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// mailto: and tel: links lead to no action; every other URL goes through
			// webViewSendRequest, and returning true keeps the WebView from loading any of them by
			// itself.
			if (url.startsWith("mailto:")) {

			} else if (url.startsWith("tel:")) {

			} else {
				webViewSendRequest(url);
			}

			return true;
		}
	};
}
