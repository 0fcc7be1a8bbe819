/*
 * Stand-in for the maker's unserved common library: the kinds of business data a message carries.
 */
package com.valdanix.common.protocol;

public enum BusinessDataEnum {

    VEHICLE_GPS;
}
