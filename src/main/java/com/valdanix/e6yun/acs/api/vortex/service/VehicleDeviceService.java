/*
 * Fetches the vehicle-to-device list from the Vortex REST endpoint and turns it into a map from
 * plate to device code. getList performs the GET and accepts the body only when its result code is
 * 0. getCarDeviceMap then filters the rows and builds the map.
 */
package com.valdanix.e6yun.acs.api.vortex.service;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Maps;
import com.valdanix.common.util.StringUtils;
import com.valdanix.device.util.rest.RestTemplateUtils;
import com.valdanix.e6yun.acs.api.vortex.cfg.VortexConfig;
import com.valdanix.e6yun.acs.api.vortex.dto.CarDeviceDto;
import com.valdanix.e6yun.acs.api.vortex.dto.CarDeviceResponseDto;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class VehicleDeviceService {

    private static final Logger LOGGER = LoggerFactory.getLogger(VehicleDeviceService.class);

    @Autowired
    private VortexConfig vortexConfig;
    /**
     * 车牌号到设备编号的映射，已删除或编号为空的记录不计入
     * @return 映射，查询失败或无数据时为null
     */
    public Map<String, String> getCarDeviceMap() {
        List<CarDeviceDto> list = getList();
        // A failed call and an empty list both give null rather than an empty map, so callers must
        // check for null.
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }

        Map<String, String> carDeviceMap = Maps.newHashMap();
        for (CarDeviceDto d : list) {
            // A row is kept only if it is not deleted and has both a plate and a device code.
            if (d.getBeenDeleted() != 0
                    || StringUtils.isBlank(d.getCarCode())
                    || StringUtils.isBlank(d.getDeviceCode())) {
                continue;
            }

            // If two rows share a plate, the later row's device code overwrites the earlier one.
            carDeviceMap.put(d.getCarCode(), d.getDeviceCode());
        }

        return carDeviceMap;
    }

    private List<CarDeviceDto> getList() {
        String uri = vortexConfig.getUriGetVehicleDevice();
        CarDeviceResponseDto respDto =
                RestTemplateUtils.getInstance().getForObject(uri, CarDeviceResponseDto.class);
        // A null body or any non-zero result code is logged with the whole response as JSON and
        // treated as a failure.
        if (respDto != null && respDto.getResult() == 0) {
            return respDto.getData();
        }

        LOGGER.error("error. vortex vehicleDevice call result: {}", JSON.toJSONString(respDto));
        return null;
    }
}
