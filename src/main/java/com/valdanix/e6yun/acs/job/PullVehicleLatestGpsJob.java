/*
 * Periodically pulls the latest GPS position of every vehicle by calling
 * PullVehicleLatestGpsService.process. Each run logs its start and its elapsed time, and any
 * exception from the service is logged instead of propagated.
 */
package com.valdanix.e6yun.acs.job;

import com.valdanix.e6yun.acs.service.PullVehicleLatestGpsService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Controller;

/**
 * 
 * 获取GPS数据，最新
 */
@Controller
public class PullVehicleLatestGpsJob {
    private static final Logger LOGGER = LoggerFactory.getLogger(PullVehicleLatestGpsJob.class);
    
    @Autowired
    private PullVehicleLatestGpsService service;
    
    /**
     * With a fixed delay, the next run begins the configured number of milliseconds after the
     * previous run ends, so runs never overlap; the first run starts 20000 ms after scheduling
     * begins.
     */
    @Scheduled(fixedDelayString="${job.pullGps.latest.delayMs}", initialDelay = 20000)
    public void execute() {
        LOGGER.info("job[{}] execute start", this.getClass().getSimpleName());
        long startTime = System.currentTimeMillis();
        
        // Catching here means a failed run still writes the end line with its cost, and the
        // failure is logged with its stack trace.
        try {
            service.process();
        } catch (Exception e) {
            LOGGER.error(e.toString(), e);
        }
        
        LOGGER.info("job[{}] execute end. cost[{}]", this.getClass().getSimpleName(),
                (System.currentTimeMillis() - startTime));
    }
}
