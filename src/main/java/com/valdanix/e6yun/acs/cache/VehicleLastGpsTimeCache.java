/*
 * Stores each vehicle's last GPS time in one hash in the central cache under a fixed key, with the
 * plate as the field. get fetches the whole hash on every call and then looks up one plate.
 */
package com.valdanix.e6yun.acs.cache;

import com.valdanix.util.redis.ICentralCacheService;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class VehicleLastGpsTimeCache {

    private static final String KEY = "acs:e6:carLastTime";
    @Autowired
    private ICentralCacheService ccs;

    /**
     * 全部车辆的上一次数据时间，车牌号为键
     * @return 缓存内容
     */
    public Map<String, String> getAll() {
        return ccs.getAll(KEY);
    }

    public void put(String carCode, String lastGpsTime) {
        ccs.updateMapField(KEY, carCode, lastGpsTime);
    }

    public String get(String carCode) {
        return getAll().get(carCode);
    }
}
