/*
 * One vehicle-to-device record from the Vortex list: plate, device code and a deleted flag.
 * VehicleDeviceService skips any record whose beenDeleted is not 0.
 */
package com.valdanix.e6yun.acs.api.vortex.dto;

public class CarDeviceDto {

	private Integer beenDeleted;

	private String carCode;

	private String deviceCode;

	public Integer getBeenDeleted() {
		return beenDeleted;
	}

	public void setBeenDeleted(Integer beenDeleted) {
		this.beenDeleted = beenDeleted;
	}

	public String getCarCode() {
		return carCode;
	}

	public void setCarCode(String carCode) {
		this.carCode = carCode;
	}

	public String getDeviceCode() {
		return deviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

}
