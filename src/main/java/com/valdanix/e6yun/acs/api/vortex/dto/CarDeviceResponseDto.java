package com.valdanix.e6yun.acs.api.vortex.dto;

import java.util.List;

/**
 * Reply of the Vortex car-device list. Result 0 is success.
 */
public class CarDeviceResponseDto {

	private Integer result;

	private List<CarDeviceDto> data;

	public Integer getResult() {
		return result;
	}

	public void setResult(Integer result) {
		this.result = result;
	}

	public List<CarDeviceDto> getData() {
		return data;
	}

	public void setData(List<CarDeviceDto> data) {
		this.data = data;
	}
}
