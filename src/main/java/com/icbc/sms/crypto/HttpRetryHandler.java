package com.icbc.sms.crypto;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

final class HttpRetryHandler implements HttpRequestRetryHandler {
	public final boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
		if (executionCount >= 3) {
			return false;
		}
		if ((exception instanceof NoHttpResponseException))
		{
			return true;
		}
		if ((exception instanceof SSLHandshakeException))
		{
			return false;
		}
		HttpRequest request = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
		if ((request instanceof HttpEntityEnclosingRequest))
		{
			return false;
		}
		
		return true;
	}
}
