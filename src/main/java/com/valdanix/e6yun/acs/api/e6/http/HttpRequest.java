/*
 * Describes one form POST: the url, the name-value pairs sent as the body, and the charset used
 * both for the body and for decoding the reply. The result type is fixed at construction; the
 * other fields stay null until set.
 */
package com.valdanix.e6yun.acs.api.e6.http;

import org.apache.commons.httpclient.NameValuePair;

/**
 * 表单post请求
 */
public class HttpRequest {

	private String url;

	private NameValuePair[] parameters;

	private String charset;

	private HttpResultType resultType;

	public HttpRequest(HttpResultType resultType) {
		this.resultType = resultType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public NameValuePair[] getParameters() {
		return parameters;
	}

	public void setParameters(NameValuePair[] parameters) {
		this.parameters = parameters;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public HttpResultType getResultType() {
		return resultType;
	}
}
