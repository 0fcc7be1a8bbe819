package com.valdanix.e6yun.acs.api.e6.http;

/**
 * 响应结果类型的枚举定义
 */
public enum HttpResultType {
	/**
	 * 返回值是字符串
	 */
	STRING,

	/**
	 * 返回值是字节数组
	 */
	BYTES;
}
