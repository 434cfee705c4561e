/*
 * Lists the names of every job known to the scheduler held by SchedulerFactory. It walks each job
 * group in turn and appends that group's names to one list. A failure while querying is logged,
 * and the names gathered before it are still returned.
 */
package com.melmevex.op.da.schedule;

import com.melmevex.op.scheduler.initial.SchedulerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.quartz.Scheduler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QuartzAgent implements QuartzAgentMBean {
    private static Logger logger = LoggerFactory.getLogger(QuartzAgent.class);

    @Override
    public List<String> listJobNames() {
        Scheduler scheduler = SchedulerFactory.getInstance().getScheduler();
        List<String> jobNames = new ArrayList<String>();
        try {
            String[] jobgroups = scheduler.getJobGroupNames();
            // A null group array gives an empty list rather than an error.
            if (jobgroups != null) {
                for (String group : jobgroups) {
                    String[] names = scheduler.getJobNames(group);
                    jobNames.addAll(Arrays.asList(names));
                }
            }
        } catch (Exception e) {
            logger.error("get job name error");
        }

        return jobNames;
    }

}
