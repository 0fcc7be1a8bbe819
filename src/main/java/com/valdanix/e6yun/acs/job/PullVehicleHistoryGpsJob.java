/*
 * Runs one pull of historical vehicle GPS tracks while the Spring context starts, instead of on a
 * schedule. Because isAutoStartup returns true, Spring calls start in the phase given by the enum
 * ordinal. start runs execute on the starting thread, and execute hands the work to
 * PullVehicleHistoryGpsService.process and logs how long it took. The running flag only feeds
 * isRunning: stopping clears it but does not interrupt a pull that is still in progress.
 */
package com.valdanix.e6yun.acs.job;

import com.valdanix.e6yun.acs.enumeration.SmartLifecyclePhaseEnum;
import com.valdanix.e6yun.acs.service.PullVehicleHistoryGpsService;

import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.SmartLifecycle;
import org.springframework.stereotype.Controller;

/**
 * 
 * 轨迹，获取历史GPS数据
 */
@Controller
public class PullVehicleHistoryGpsJob implements SmartLifecycle {
    private static final Logger LOGGER = LoggerFactory.getLogger(PullVehicleHistoryGpsJob.class);
    
    @Autowired
    private PullVehicleHistoryGpsService service;
    
    /**
     * Starts false and becomes true only after the startup pull has returned, so isRunning reports
     * false while that pull is executing.
     */
    private AtomicBoolean running = new AtomicBoolean(false);

    @Override
    public boolean isAutoStartup() {
        return true;
    }
    
    @Override
    public void stop(Runnable callback) {
        // Spring waits for the callback during asynchronous shutdown, so it must be run even
        // though nothing here needs cleanup.
        running.set(false);
        callback.run();
    }

    @Override
    public void start() {
        // execute blocks until every vehicle has been processed, so context startup is delayed by
        // the whole pull.
        try {
            execute();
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
        // With the current constant order this is ordinal 1.
        return SmartLifecyclePhaseEnum.PullVehicleHistoryGpsJob.ordinal();
    }
    
    private void execute() {
        LOGGER.info("job[{}] execute start", this.getClass().getSimpleName());
        long startTime = System.currentTimeMillis();
        
        // Exceptions from process are logged here rather than passed to start, so the end-and-cost
        // line is always written and running is still set to true.
        try {
            service.process();
        } catch (Exception e) {
            LOGGER.error(e.toString(), e);
        }
        
        LOGGER.info("job[{}] execute end. cost[{}]", this.getClass().getSimpleName(),
                (System.currentTimeMillis() - startTime));
    }
}
