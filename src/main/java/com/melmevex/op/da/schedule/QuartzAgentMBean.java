/*
 * Management interface exposing the list of scheduled job names.
 */
package com.melmevex.op.da.schedule;

import java.util.List;

public interface QuartzAgentMBean {
    public List<String> listJobNames();

}
