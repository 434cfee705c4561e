/*
 * A JMX-facing monitor that passes each query to the DBInfo implementation configured for a host.
 * setConnection must be called first: it picks the shared DBInfo for the IP, gives it this
 * monitor's DBConnection, and then has it connect for the IP and SID. Every getter throws
 * DBMonitorException until that has happened. available treats a non-empty table query result as a
 * live database.
 */
package com.melmevex.op.uf.db.monitor;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Get DB Information
 */
public class DBMonitor implements DBMonitorMBean {

    public static final String DBMONITOR_OBJECT_NAME = "op.service:monitor=DBMonitor";

    DBInfo dbInfoImp = null;

    /**
     * Created along with the monitor, so constructing a DBMonitor reads the XML config and builds
     * the handlers.
     */
    private DBConnection dbConnection = new DBConnection();

    /**
     * logger.
     */

    private static Logger logger = LoggerFactory.getLogger(DBMonitor.class);

    public void setConnection(String inIP, String inSid) {

        // For an IP with no configured entry this is null, and the next line fails.
        dbInfoImp = dbConnection.getDBInfoClassObject(inIP);

        // The DBConnection is handed over before the IP/SID call because the implementation opens
        // its connection through it.
        dbInfoImp.setConnection(dbConnection);

        dbInfoImp.setConnection(inIP, inSid);

    }

    public DBInfodata getDataFileInfo() {

        checkDbInfoImp();

        return dbInfoImp.getDataFileInfo();
    }

    public DBInfodata getMemInfo() {

        checkDbInfoImp();

        return dbInfoImp.getMemInfo();
    }

    public DBInfodata getSessionInfo() {

        checkDbInfoImp();

        return dbInfoImp.getSessionInfo();
    }

    public DBInfodata getTableInfo() {

        checkDbInfoImp();

        return dbInfoImp.getTableInfo();
    }

    public DBInfodata getTableSpaceInfo() {

        checkDbInfoImp();

        return dbInfoImp.getTableSpaceInfo();
    }

    public DBInfodata getParameterInfo() {

        checkDbInfoImp();

        return dbInfoImp.getParameterInfo();
    }

    public DBInfodata getProcessInfo() {

        checkDbInfoImp();

        return dbInfoImp.getProcessInfo();
    }

    @Override
    public boolean available() {

        DBInfodata data = getTableInfo();

        List<List<String>> rows = data.getInfoDatas();

        // Any row from the table query counts as available. An empty result, which
        // OracleDBinfo.getData also returns after a logged SQL error, is reported as unavailable.
        if (null != rows && !rows.isEmpty()) {
            return true;
        }

        logger.error("database is unavailable");

        return false;
    }

    private void checkDbInfoImp() {

        if (dbInfoImp == null) {
            throw new DBMonitorException(
                    "DBMonitor DBInfoImpl class is null\uff0cpls get DBInfoImpl instance by setConnection method");
        }
    }
}
