/*
 * Holds the settings bound from the e6 property prefix: the key and secret used to sign requests,
 * two base URLs that requests are posted to, and a delay in milliseconds. E6ApiService reads the
 * key, the secret and both URLs from here. Any property left out of the configuration stays null.
 */
package com.valdanix.e6yun.acs.api.e6.cfg;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties("e6")
public class E6Config {

    /**
     * AppKey
     */
    private String appKey;
    /**
     * appSecret
     */
    private String appSecret;
    /**
     * motionBaseUrl：位置服务接口Url
     */
    private String motionBaseUrl;
    /**
     * reportBaseUrl：轨迹服务接口Url
     */
    private String reportBaseUrl;
    /**
     * 避免接口查询过快
     */
    private Long ddosAvoidMs;

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}

	public String getMotionBaseUrl() {
		return motionBaseUrl;
	}

	public void setMotionBaseUrl(String motionBaseUrl) {
		this.motionBaseUrl = motionBaseUrl;
	}

	public String getReportBaseUrl() {
		return reportBaseUrl;
	}

	public void setReportBaseUrl(String reportBaseUrl) {
		this.reportBaseUrl = reportBaseUrl;
	}

	/**
	 * Boxed Long, so a missing property gives null rather than zero, and unboxing it without a
	 * check would throw.
	 */
	public Long getDdosAvoidMs() {
		return ddosAvoidMs;
	}

	public void setDdosAvoidMs(Long ddosAvoidMs) {
		this.ddosAvoidMs = ddosAvoidMs;
	}
}
