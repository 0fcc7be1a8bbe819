/*
 * Turns one vehicle GPS point into a device message and puts it on the outbound queue through
 * MsgThrower. acs builds the message, sends it, and then logs it. The message carries the device
 * type and code split from deviceId, a single-element data list built from the point, and the
 * vehicle GPS business tag. Both pull services call acs once per returned point, and they update
 * the cached last GPS time only after acs returns without throwing.
 */
package com.valdanix.e6yun.acs.service;

import com.google.common.collect.Maps;
import com.valdanix.common.protocol.BusinessDataEnum;
import com.valdanix.common.protocol.DateUtil;
import com.valdanix.das.bean.MsgThrower;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.e6yun.acs.api.e6.dto.GpsDto;

import java.util.Collections;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GpsAcsService {

    private static final Logger LOGGER = LoggerFactory.getLogger(GpsAcsService.class);
    
    @Autowired
    private MsgThrower msgThrower;
    
    /**
     * Any exception from building or sending propagates to the caller, which stops that caller's
     * loop over points.
     */
    public void acs(String deviceId, GpsDto dto) throws Exception {
        DeviceMsg deviceMsg = getGpsDeviceMsg(deviceId, dto);
        msgThrower.sendToQueue(deviceMsg);
        LOGGER.info("acs: {}", deviceMsg);
    }
    
    private DeviceMsg getGpsDeviceMsg(String deviceId, GpsDto dto) throws Exception {
        DeviceMsg deviceMsg = DeviceMsg.newMsgToCloud("999");
        // deviceId must be at least five characters long, or substring throws; for example
        // "ABCDE12345" splits into type "ABCDE" and code "12345".
        String deviceType = deviceId.substring(0, 5); // first five characters are the device type
        String deviceCode = deviceId.substring(5);
        deviceMsg.setSourceDevice(deviceType, deviceCode);

        Map<String, Object> dataMap = getGpsParamMap(dto);
        Map<String, Object> paramMap = Maps.newHashMap();
        // dataContent is a list, even though this message always carries exactly one point.
        paramMap.put("dataContent", Collections.singletonList(dataMap));
        // The occur time is the moment the message is built; the point's own time is carried
        // separately as gps_datetime.
        deviceMsg.setOccurTime(System.currentTimeMillis());
        deviceMsg.setParams(paramMap);
        deviceMsg.setTag(BusinessDataEnum.VEHICLE_GPS);

        return deviceMsg;
    }

    private Map<String, Object> getGpsParamMap(GpsDto dto) throws Exception {
        Map<String, Object> gpsParamMap = Maps.newHashMap();

        gpsParamMap.put("gps_latitude", dto.getLat());
        gpsParamMap.put("gps_longitude", dto.getLon());
        gpsParamMap.put("gps_speed", dto.getSpeed());
        gpsParamMap.put("gps_direction", dto.getDirection());
        // The GPS time string is read in the pattern yyyy-MM-dd HH:mm:ss and stored as epoch
        // milliseconds.
        gpsParamMap.put("gps_datetime", DateUtil.parse(dto.getGPSTime(), "yyyy-MM-dd HH:mm:ss").getTime());
        // Ignition and validity are always reported as true, whatever the incoming point contains.
        gpsParamMap.put("ignition", true);
        gpsParamMap.put("gpsValid", true);

        return gpsParamMap;
    }
}
