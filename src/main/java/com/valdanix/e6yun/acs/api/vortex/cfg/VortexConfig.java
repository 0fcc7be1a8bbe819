/*
 * Binds the vortex property prefix; its one setting is the URI that VehicleDeviceService reads the
 * vehicle-to-device list from, and it is null if unset.
 */
package com.valdanix.e6yun.acs.api.vortex.cfg;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties("vortex")
public class VortexConfig {
    private String uriGetVehicleDevice;

	public String getUriGetVehicleDevice() {
		return uriGetVehicleDevice;
	}

	public void setUriGetVehicleDevice(String uriGetVehicleDevice) {
		this.uriGetVehicleDevice = uriGetVehicleDevice;
	}
}
