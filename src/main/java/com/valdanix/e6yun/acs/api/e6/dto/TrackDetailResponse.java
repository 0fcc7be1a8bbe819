/*
 * Wrapper that JSON replies are parsed into; only the result object is kept.
 */
package com.valdanix.e6yun.acs.api.e6.dto;

public class TrackDetailResponse {
	private TrackDetailResult result;

	public TrackDetailResult getResult() {
		return result;
	}

	public void setResult(TrackDetailResult result) {
		this.result = result;
	}
}
