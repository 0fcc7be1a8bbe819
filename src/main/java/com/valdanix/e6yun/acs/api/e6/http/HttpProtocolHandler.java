/*
 * Sends form POST requests through one shared commons-httpclient client, whose multi-threaded
 * connection manager lets concurrent callers share pooled connections. execute builds a PostMethod
 * from an HttpRequest's url, charset and parameters. It wraps the reply body in an HttpResponse,
 * as a string or as raw bytes depending on the request's result type. A non-200 status or an
 * IOException is logged and returned as null, so every caller must check for null.
 */
package com.valdanix.e6yun.acs.api.e6.http;

import java.io.IOException;

import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.PostMethod;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 以commons-httpclient发送表单post请求，全局共用一个实例
 */
public class HttpProtocolHandler {

	private static final Logger LOGGER = LoggerFactory.getLogger(HttpProtocolHandler.class);

	private static final HttpProtocolHandler INSTANCE = new HttpProtocolHandler();

	private final org.apache.commons.httpclient.HttpClient client =
			new org.apache.commons.httpclient.HttpClient(new MultiThreadedHttpConnectionManager());

	public static HttpProtocolHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * 执行请求
	 * @param request 请求
	 * @return 响应，请求失败时为null
	 */
	public HttpResponse execute(HttpRequest request) {
		PostMethod method = new PostMethod(request.getUrl());
		method.getParams().setContentCharset(request.getCharset());
		method.setRequestBody(request.getParameters());
		try {
			int status = client.executeMethod(method);
			if (status != HttpStatus.SC_OK) {
				LOGGER.error("http post failed. url[{}], status[{}]", request.getUrl(), status);
				return null;
			}

			HttpResponse response = new HttpResponse(request.getCharset());
			if (request.getResultType() == HttpResultType.STRING) {
				response.setStringResult(method.getResponseBodyAsString());
			} else {
				response.setByteResult(method.getResponseBody());
			}
			return response;
		} catch (IOException e) {
			LOGGER.error("http post failed. url[{}], {}", request.getUrl(), e.toString());
			return null;
		} finally {
			// Runs on every path, including both null returns, so the connection always goes back
			// to the shared manager.
			method.releaseConnection();
		}
	}
}
