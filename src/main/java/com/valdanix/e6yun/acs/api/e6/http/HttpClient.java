/*
 * Sends a form-encoded POST and returns the reply as text. post turns the parameter map into
 * name/value pairs, builds a UTF-8 request set to byte results and hands it to the shared protocol
 * handler; if no response comes back, it returns null.
 */
package com.valdanix.e6yun.acs.api.e6.http;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.commons.httpclient.NameValuePair;

public class HttpClient {
	/**
	 * 以表单参数发送post请求
	 * @param url 请求地址
	 * @param params 表单参数
	 * @return 响应字符串，无响应时为null
	 * @throws UnsupportedEncodingException
	 */
	public static String post(String url, Map<String, String> params) throws UnsupportedEncodingException {
		NameValuePair[] data = generateNameValuePair(params);
		HttpRequest request = new HttpRequest(HttpResultType.BYTES);
		request.setUrl(url);
		request.setParameters(data);
		request.setCharset("UTF-8");

		HttpResponse response = HttpProtocolHandler.getInstance().execute(request);
		if (response == null) {
			return null;
		}

		return response.getStringResult();
	}

	private static NameValuePair[] generateNameValuePair(Map<String, String> params) {
		// The array is sized from the map, so each entry fills one slot in the map's iteration
		// order; a null map throws NullPointerException here.
		NameValuePair[] data = new NameValuePair[params.size()];

		int index = 0;
		for (Map.Entry<String, String> entry : params.entrySet()) {
			data[index++] = new NameValuePair(entry.getKey(), entry.getValue());
		}

		return data;
	}
}
