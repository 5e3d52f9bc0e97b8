package com.icbc.sms.activity.web;

import android.view.View;
import android.widget.TextView;

/**
 * 网络页面（wapview菜单项）
 */
public class ICBCWebViewForWap extends ICBCWebViewBase {

	@Override
	protected void setIndicatorText(TextView tv) {
		tv.setText("网络数据加载中，请稍候...");
	}

	@Override
	protected void webViewSendRequest(String url) {
		mLoadingIndicator.setVisibility(View.VISIBLE);
		mWebView.loadUrl(url);
	}
}
