/*
 * Holds a reply body either as a string or as bytes together with the request's charset.
 * getStringResult prefers the bytes, decoding them with that charset, and otherwise returns the
 * stored string, which may be null.
 */
package com.valdanix.e6yun.acs.api.e6.http;

import java.io.UnsupportedEncodingException;

/**
 * 响应内容，按请求的结果类型为字符串或字节数组
 */
public class HttpResponse {

	private String stringResult;

	private byte[] byteResult;

	private String charset;

	public HttpResponse(String charset) {
		this.charset = charset;
	}

	/**
	 * 响应字符串，字节数组按请求的字符集解码
	 */
	public String getStringResult() throws UnsupportedEncodingException {
		if (byteResult != null) {
			return new String(byteResult, charset);
		}
		return stringResult;
	}

	public void setStringResult(String stringResult) {
		this.stringResult = stringResult;
	}

	public void setByteResult(byte[] byteResult) {
		this.byteResult = byteResult;
	}
}
