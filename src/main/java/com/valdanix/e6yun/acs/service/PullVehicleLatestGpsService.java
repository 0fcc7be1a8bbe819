/*
 * Pulls the latest position of every vehicle in a single E6 API call. The call carries a session
 * id taken from the previous successful response. Each returned vehicle name is reduced to a car
 * code, which is mapped to a device id through VortexVehicleDeviceCache. Vehicles with no mapped
 * device are skipped. Each of the rest is sent through GpsAcsService, and its cached last GPS time
 * is updated. The session id is the only state kept between calls. Nothing is fetched while the
 * cache is empty.
 */
package com.valdanix.e6yun.acs.service;

import com.alibaba.fastjson.JSON;
import com.valdanix.common.util.StringUtils;
import com.valdanix.e6yun.acs.api.e6.dto.GpsDto;
import com.valdanix.e6yun.acs.api.e6.dto.TrackDetailResult;
import com.valdanix.e6yun.acs.api.e6.service.E6ApiService;
import com.valdanix.e6yun.acs.cache.VortexVehicleDeviceCache;
import com.valdanix.e6yun.acs.dto.CarLastGpsTimeDto;

import java.util.Collection;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PullVehicleLatestGpsService {
    private static final Logger LOGGER = LoggerFactory.getLogger(PullVehicleLatestGpsService.class);

    @Autowired
    private VortexVehicleDeviceCache vehicleDeviceCache;
    
    /**
     * This is null before the first successful call, so the first request is made without a
     * session id.
     */
    private String e6YunSessionId;
    
    @Autowired
    private E6ApiService e6ApiService;
    
    @Autowired
    private GpsAcsService acsService;
    
    public void process() throws Exception {
        //1.get allVehicleDevice list from cache
        Collection<CarLastGpsTimeDto> vehicleDeviceList = vehicleDeviceCache.getAllVehicleDeviceList();
        // The list itself is not used further; only the per-car lookups below use the cache.
        if (CollectionUtils.isEmpty(vehicleDeviceList)) {
            return;
        }
        
        //2.get vehcileList and process
        TrackDetailResult result = e6ApiService.getVehcileInfo(e6YunSessionId);
        if (result == null) {
            return;
        }
        
        if (!"1".equals(result.getCode())) {
            LOGGER.error("error return from e6. {}", JSON.toJSONString(result));
            return;
        }
        // The session id is saved for the next call as soon as the code is "1", even when the
        // response has no data.
        e6YunSessionId = result.getMessage();
        
        if (CollectionUtils.isEmpty(result.getData())) {
            return;
        }
        
        String carCode = null;
        String deviceId = null;
        for (GpsDto dto : result.getData()) {
            // The car code is the first seven characters of the vehicle name, so "ABC1234-x" gives
            // "ABC1234". A name shorter than seven characters throws and ends the loop.
            carCode = dto.getVehicle().substring(0, 7); // plate number part of the vehicle name
            deviceId = vehicleDeviceCache.getDeviceIdByCarCode(carCode);
            // A vehicle that does not map to a device in the cache is skipped without being sent.
            if (StringUtils.isBlank(deviceId)) {
                continue;
            }
            acsService.acs(deviceId, dto);
            vehicleDeviceCache.updateLastGpsTime(carCode, dto.getGPSTime());
        }
    }
}
