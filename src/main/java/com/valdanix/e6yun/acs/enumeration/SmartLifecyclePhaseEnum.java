/*
 * Declares lifecycle phase constants; PullVehicleHistoryGpsJob returns its constant's ordinal, 1,
 * as its Spring phase, so the declaration order here sets the phase value.
 */
package com.valdanix.e6yun.acs.enumeration;

public enum SmartLifecyclePhaseEnum {

    VortexVehicleDeviceCache,
    PullVehicleHistoryGpsJob;
}
