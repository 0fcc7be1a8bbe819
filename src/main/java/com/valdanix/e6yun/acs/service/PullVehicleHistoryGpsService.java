/*
 * Back-fills GPS history for every cached vehicle. process reads the vehicle list from
 * VortexVehicleDeviceCache and asks the E6 API for each car's track from its cached last GPS time
 * up to now. processData sends every returned point through GpsAcsService and moves the cache's
 * last GPS time forward. Vehicles are handled one after another with a configured pause between
 * them. An exception from the API, from acs or from the pause ends the whole run, so the remaining
 * vehicles wait until the next run.
 */
package com.valdanix.e6yun.acs.service;

import com.alibaba.fastjson.JSON;
import com.valdanix.e6yun.acs.api.e6.cfg.E6Config;
import com.valdanix.e6yun.acs.api.e6.dto.GpsDto;
import com.valdanix.e6yun.acs.api.e6.dto.TrackDetailResult;
import com.valdanix.e6yun.acs.api.e6.service.E6ApiService;
import com.valdanix.e6yun.acs.api.e6.util.RequestParamUtil;
import com.valdanix.e6yun.acs.cache.VortexVehicleDeviceCache;
import com.valdanix.e6yun.acs.dto.CarLastGpsTimeDto;

import java.util.Collection;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PullVehicleHistoryGpsService {

    private static final Logger LOGGER = LoggerFactory.getLogger(PullVehicleHistoryGpsService.class);
    
    @Autowired
    private VortexVehicleDeviceCache vehicleDeviceCache;

    @Autowired
    private E6ApiService e6ApiService;
    
    @Autowired
    private GpsAcsService acsService;

    @Autowired
    private E6Config e6Config;
    
    public void process() throws Exception {
        //1.get allVehicleDevice list from cache
        Collection<CarLastGpsTimeDto> vehicleDeviceList = vehicleDeviceCache.getAllVehicleDeviceList();
        // If the cache is empty, for example because it has not been refreshed yet, no API calls
        // are made.
        if (CollectionUtils.isEmpty(vehicleDeviceList)) {
            return;
        }
        
        //2.for each, get trackDetail and process
        for (CarLastGpsTimeDto dto : vehicleDeviceList) {
            // The request window starts at the time last recorded for this car and ends now, so
            // each run asks only for points newer than those already sent.
            TrackDetailResult result = e6ApiService.getTrackDetail(dto.getCarCode(), dto.getTime(), RequestParamUtil.getNowTime());
            processData(dto.getCarCode(), dto.getDeviceId(), result);
            
            //3.防DDOS
            TimeUnit.MILLISECONDS.sleep(e6Config.getDdosAvoidMs());
        }
    }

    private void processData(String carCode, String deviceId, TrackDetailResult result) throws Exception {
        if (result == null) {
            return;
        }

        // Only the code "1" counts as success; any other code is logged with the full response and
        // the car is skipped.
        if (!"1".equals(result.getCode())) {
            LOGGER.error("error return from e6. carCode[{}], {}", carCode, JSON.toJSONString(result));
            return;
        }

        if (CollectionUtils.isEmpty(result.getData())) {
            return;
        }
        
        for (GpsDto dto : result.getData()) {
            acsService.acs(deviceId, dto);
            // The last GPS time is updated after each point is sent. If acs throws, the time is
            // not advanced past that point, and the next request starts from the last point that
            // was sent successfully.
            vehicleDeviceCache.updateLastGpsTime(carCode, dto.getGPSTime());
        }
    }
}
