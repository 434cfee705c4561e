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
     * Constructing this monitor reads the XML configuration and instantiates every DBInfo class.
     */
    private DBConnection dBConnection = new DBConnection();

    /**
     * logger.
     */

    private static Logger logger = LoggerFactory.getLogger(DBMonitor.class);

    /**
     * The connection source must be set on the implementation before it is asked to connect by IP
     * and SID.
     */
    public void setConnection(String inIP, String inSid) {

        // Null for an unknown IP, and the next line then throws NullPointerException.
        dbInfoImp = dBConnection.getDBInfoClassObject(inIP);

        dbInfoImp.setConnection(dBConnection);

        dbInfoImp.setConnection(inIP, inSid);

    }

    public DBInfodata getDataFileInfo() {

        dbInfoImpIsNull();

        return dbInfoImp.getDataFileInfo();
    }

    public DBInfodata getMemInfo() {

        dbInfoImpIsNull();

        return dbInfoImp.getMemInfo();
    }

    public DBInfodata getSessionInfo() {

        dbInfoImpIsNull();

        return dbInfoImp.getSessionInfo();
    }

    public DBInfodata getTableInfo() {

        dbInfoImpIsNull();

        return dbInfoImp.getTableInfo();
    }

    public DBInfodata getTableSpaceInfo() {

        dbInfoImpIsNull();

        return dbInfoImp.getTableSpaceInfo();
    }

    public DBInfodata getParameterInfo() {

        dbInfoImpIsNull();

        return dbInfoImp.getParameterInfo();
    }

    public DBInfodata getProcessInfo() {

        dbInfoImpIsNull();

        return dbInfoImp.getProcessInfo();
    }

    @Override
    public boolean available() {

        // Throws DBMonitorException when setConnection has not been called yet.
        DBInfodata data = getTableInfo();

        List<List<String>> lts = data.getInfoDatas();

        // Available only when the table query returned at least one row; an empty or failed query
        // counts as unavailable.
        if (null != lts && !lts.isEmpty()) {
            return true;
        }

        logger.error("database is unavailable");

        return false;
    }

    private void dbInfoImpIsNull() {

        if (dbInfoImp == null) {
            throw new DBMonitorException(
                    "DBMonitor DBInfoImpl class is null\uff0cpls get DBInfoImpl instance by setConnection method");
        }
    }
}
