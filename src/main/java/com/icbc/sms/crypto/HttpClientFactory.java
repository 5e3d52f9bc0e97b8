package com.icbc.sms.crypto;

import android.net.Proxy;
import android.webkit.WebView;

import com.icbc.sms.service.BuildType;
import com.icbc.sms.service.HtmlStorage;

import java.security.KeyStore;

import org.apache.http.HttpHost;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public final class HttpClientFactory {
	private static HttpRequestRetryHandler retryHandler = new HttpRetryHandler();

	public static DefaultHttpClient createHttpClient() {
		DefaultHttpClient httpClient = null;
		try {
			String[] networkTypeAndExtra = AppUtils.getNetworkTypeAndExtra();
			HttpParams httpParams = new BasicHttpParams();
			if ("wifi".equals(networkTypeAndExtra[0])) {
				// no proxy on wifi
			} else if (((networkTypeAndExtra[1].indexOf("cmwap") >= 0) || (networkTypeAndExtra[1].indexOf("uniwap") >= 0) || (networkTypeAndExtra[1].indexOf("3gwap") >= 0) || (networkTypeAndExtra[1].indexOf("ctwap") >= 0))) {
				String host = Proxy.getDefaultHost();
				int port = Proxy.getDefaultPort();
				HttpHost local = new HttpHost(host, port);
				httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, local);

				WebView.enablePlatformNotifications();
			}

			HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setUserAgent(httpParams, "SMSICBCAndroidBS");
			HttpProtocolParams.setUseExpectContinue(httpParams, false);
			if (HtmlStorage.buildType == BuildType.Test) {
				KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
				trustStore.load(null, null);

				SSLSocketFactory sf = new TrustAllSSLSocketFactory(trustStore);
				sf.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);

				SchemeRegistry sr = new SchemeRegistry();
				sr.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
				sr.register(new Scheme("https", sf, 443));
				
				ClientConnectionManager ccm = new ThreadSafeClientConnManager(httpParams, sr);
				httpClient = new DefaultHttpClient(ccm, httpParams);
			} else {
				httpClient = new DefaultHttpClient(httpParams);
				httpClient.setHttpRequestRetryHandler(retryHandler);
			}
		} catch (Exception e) {
			httpClient = new DefaultHttpClient();
		}
		return httpClient;
	}
}
