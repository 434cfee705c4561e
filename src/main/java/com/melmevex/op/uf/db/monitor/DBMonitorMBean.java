/*
 * The management interface of the database monitor: setConnection selects a host and SID, and each
 * getter returns one kind of database information as column names plus rows of strings.
 */
package com.melmevex.op.uf.db.monitor;

import com.melmevex.op.da.available.AvailableAgentMBean;

/**
 * database monitor service.
 * 
 */
public interface DBMonitorMBean extends AvailableAgentMBean {

    public void setConnection(String inIP, String inSid);

    public DBInfodata getTableInfo();

    public DBInfodata getTableSpaceInfo();

    public DBInfodata getMemInfo();

    public DBInfodata getSessionInfo();

    public DBInfodata getDataFileInfo();

    public DBInfodata getParameterInfo();

    public DBInfodata getProcessInfo();

}
