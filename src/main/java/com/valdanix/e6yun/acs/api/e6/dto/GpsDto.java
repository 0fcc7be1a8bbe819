/*
 * Plain holder for one GPS fix of a vehicle: its plate, the GPS time as text, longitude, latitude,
 * direction and speed in km/h.
 */
package com.valdanix.e6yun.acs.api.e6.dto;

public class GpsDto {
	
	private String Vehicle;//车牌
	
	/**
	 * Kept as an unparsed string; nothing here checks its format.
	 */
	private String GPSTime;//GPS时间
	
	private Double Lon;//经度
	
	private Double Lat;//纬度
	
	private Double Direction;//方向
	
	private Double Speed;//速度公里每小时
	
	

	public String getVehicle() {
		return Vehicle;
	}

	public void setVehicle(String vehicle) {
		// The setters write the capitalised fields directly, so these names differ from the
		// lower-case setter parameters.
		Vehicle = vehicle;
	}

	public String getGPSTime() {
		return GPSTime;
	}

	public void setGPSTime(String GPSTime) {
		this.GPSTime = GPSTime;
	}

	public Double getLon() {
		return Lon;
	}

	public void setLon(Double lon) {
		Lon = lon;
	}

	public Double getLat() {
		return Lat;
	}

	public void setLat(Double lat) {
		Lat = lat;
	}

	public Double getDirection() {
		return Direction;
	}

	public void setDirection(Double direction) {
		Direction = direction;
	}

	public Double getSpeed() {
		return Speed;
	}

	public void setSpeed(Double speed) {
		Speed = speed;
	}

}
