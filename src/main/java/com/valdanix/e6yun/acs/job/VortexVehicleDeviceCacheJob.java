/*
 * Periodically calls VortexVehicleDeviceCache.refresh so the vehicle-to-device data read by both
 * GPS pull services is reloaded. Each run logs its start and its elapsed time, and failures are
 * logged instead of propagated.
 */
package com.valdanix.e6yun.acs.job;

import com.valdanix.e6yun.acs.cache.VortexVehicleDeviceCache;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Controller;

@Controller
public class VortexVehicleDeviceCacheJob {

    private static final Logger LOGGER = LoggerFactory.getLogger(VortexVehicleDeviceCacheJob.class);
    
    @Autowired
    private VortexVehicleDeviceCache cache;
    
    /**
     * The first refresh starts 10000 ms after scheduling begins, ten seconds before the first
     * latest-GPS pull. Later refreshes start the configured delay after the previous refresh
     * finishes.
     */
    @Scheduled(fixedDelayString="${job.vehicleDevice.delayMs}", initialDelay = 10000)
    public void execute() {
        LOGGER.info("job[{}] execute start", this.getClass().getSimpleName());
        long startTime = System.currentTimeMillis();
        
        try {
            cache.refresh();
        } catch (Exception e) {
            LOGGER.error(e.toString(), e);
        }
        
        LOGGER.info("job[{}] execute end. cost[{}]", this.getClass().getSimpleName(),
                (System.currentTimeMillis() - startTime));
    }
}
