package com.valdanix.e6yun.acs.dto;

/**
 * One car of the car-device map with the time of its last GPS data, as "yyyy-MM-dd HH:mm:ss".
 */
public class CarLastGpsTimeDto {

	private String carCode;

	private String deviceId;

	private String time;

	public CarLastGpsTimeDto(String carCode, String deviceId, String time) {
		this.carCode = carCode;
		this.deviceId = deviceId;
		this.time = time;
	}

	public String getCarCode() {
		return carCode;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
