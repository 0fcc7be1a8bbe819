/*
 * Keeps an in-memory map from plate to device id and last GPS time, built from the Vortex list and
 * the central last-time cache. As a SmartLifecycle bean it loads the map at startup; if the load
 * throws, the error is logged and running stays false. refresh builds a new map and swaps the
 * field in one assignment. updateLastGpsTime writes the time both into the entry and into the
 * central cache, so a later refresh picks it up.
 */
package com.valdanix.e6yun.acs.cache;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.common.util.StringUtils;
import com.valdanix.e6yun.acs.api.e6.util.RequestParamUtil;
import com.valdanix.e6yun.acs.api.vortex.service.VehicleDeviceService;
import com.valdanix.e6yun.acs.dto.CarLastGpsTimeDto;
import com.valdanix.e6yun.acs.enumeration.SmartLifecyclePhaseEnum;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.collections.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.SmartLifecycle;
import org.springframework.stereotype.Service;

@Service
public class VortexVehicleDeviceCache implements SmartLifecycle {

    private static final Logger LOGGER = LoggerFactory.getLogger(VortexVehicleDeviceCache.class);

    /**
     * Null until the first successful refresh; every accessor treats null or empty as no data.
     */
    private Map<String, CarLastGpsTimeDto> carMap = null;

    @Autowired
    private VehicleDeviceService service;
    @Autowired
    private VehicleLastGpsTimeCache lastGpsTimeCache;

    private AtomicBoolean running = new AtomicBoolean(false);
    @Override
    public boolean isAutoStartup() {
        return true;
    }
    @Override
    public void stop(Runnable callback) {
        running.set(false);
        // The callback has to run, because it tells the container that this bean has finished
        // stopping.
        callback.run();
    }
    @Override
    public void start() {
        try {
            refresh();
            // Set only after refresh returns, so an exception leaves isRunning false.
            running.set(true);
        } catch (Exception e) {
            LOGGER.error(e.toString(), e);
        }
    }
    @Override
    public void stop() {
        running.set(false);
    }
    @Override
    public boolean isRunning() {
        return running.get();
    }
    @Override
    public int getPhase() {
        // The phase is the constant's position in the enum, so reordering the enum changes when
        // this bean starts relative to other lifecycle beans.
        return SmartLifecyclePhaseEnum.VortexVehicleDeviceCache.ordinal();
    }

    /**
     * 重新加载车辆与设备的对应关系，查询无结果时保留原缓存
     */
    public void refresh(){

        Map<String, String> carDeviceMap = service.getCarDeviceMap();
        if(MapUtils.isEmpty(carDeviceMap)){
            return;
        }

        // Filled as a local map and assigned at the end, so readers never see a half-built map.
        Map<String, CarLastGpsTimeDto> carMap = Maps.newHashMap();
        for(Map.Entry<String, String> e : carDeviceMap.entrySet()){
            String carCode = e.getKey();
            carMap.put(carCode, new CarLastGpsTimeDto(carCode, e.getValue(), getLastGpsTime(carCode)));
        }

        this.carMap = carMap;
        LOGGER.info("vehicle device cache refreshed. carCount[{}]", carMap.size());
    }

    /**
     * 获取车辆上一次上传数据时间，如果没有，默认为当前时间
     * @param carCode
     * @return
     */
    private String getLastGpsTime(String carCode){
        String time = lastGpsTimeCache.get(carCode);
        // A vehicle with no stored time gets the current time, and that time is also saved
        // centrally so later refreshes reuse it.
        if(StringUtils.isBlank(time)){
            time = RequestParamUtil.getNowTime();
            lastGpsTimeCache.put(carCode, time);
        }
        return time;
    }

    public List<String> getAllCarCodeList(){
        if(MapUtils.isEmpty(carMap)){
            return null;
        }
        return Lists.newArrayList(carMap.keySet());
    }

    public Collection<CarLastGpsTimeDto> getAllVehicleDeviceList(){
        if(MapUtils.isEmpty(carMap)){
            return null;
        }
        // Returns a live view of the current map's values, so in-place time updates show through
        // it.
        return carMap.values();
    }

    public String getDeviceIdByCarCode(String carCode){
        if(MapUtils.isEmpty(carMap)){
            return null;
        }
        if(!carMap.containsKey(carCode)){
            return null;
        }
        return carMap.get(carCode).getDeviceId();
    }

    public String getLastGpsTimeByCarCode(String carCode){
        if(MapUtils.isEmpty(carMap)){
            return null;
        }
        if(!carMap.containsKey(carCode)){
            return null;
        }
        return carMap.get(carCode).getTime();
    }

    public void updateLastGpsTime(String carCode, String time){
        if(MapUtils.isEmpty(carMap)){
            return;
        }
        if(!carMap.containsKey(carCode)){
            // A plate missing from the map is not written to the central cache either.
            LOGGER.error("unbelievable, no cache for {}", carCode);
            return;
        }
        // The entry is changed in place, so values already handed out by getAllVehicleDeviceList
        // see the new time.
        carMap.get(carCode).setTime(time);
        lastGpsTimeCache.put(carCode, time);
    }
}
