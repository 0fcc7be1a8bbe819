package com.valdanix.e6yun.acs.api.e6.dto;

import java.util.List;

/**
 * Result object of an e6 reply. Code "1" is success; GetVehcileInfo carries the next session id
 * in message.
 */
public class TrackDetailResult {

	private String code;

	private String message;

	private List<GpsDto> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<GpsDto> getData() {
		return data;
	}

	public void setData(List<GpsDto> data) {
		this.data = data;
	}
}
