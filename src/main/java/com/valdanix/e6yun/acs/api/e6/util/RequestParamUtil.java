/*
 * Builds the time strings and the MD5 sign for e6 requests. The formatter is immutable, so one
 * static instance serves every thread, and getNowTime reads the JVM's local clock and zone.
 */
package com.valdanix.e6yun.acs.api.e6.util;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.TreeMap;

import org.springframework.util.DigestUtils;

/**
 * e6请求参数工具
 */
public class RequestParamUtil {

	private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/**
	 * 当前时间，格式yyyy-MM-dd HH:mm:ss，e6接口的timestamp、btime、etime均用此格式
	 */
	public static String getNowTime() {
		return LocalDateTime.now().format(TIME_FORMAT);
	}

	/**
	 * 签名：除sign外的参数按名称排序，名称与值依次拼接，前后各加appSecret，取UTF-8字节的MD5大写十六进制
	 * @param appSecret 密钥
	 * @param params 请求参数
	 * @return 签名
	 */
	public static String getSign(String appSecret, Map<String, String> params) {
		StringBuilder sb = new StringBuilder(appSecret);
		// The TreeMap copy sorts keys in String order and leaves the caller's map untouched; with
		// secret s, appkey=k, method=m and sign=x, the hashed text is sappkeykmethodms.
		for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
			if (!"sign".equals(entry.getKey())) {
				sb.append(entry.getKey()).append(entry.getValue());
			}
		}
		sb.append(appSecret);
		return DigestUtils.md5DigestAsHex(sb.toString().getBytes(StandardCharsets.UTF_8)).toUpperCase();
	}
}
