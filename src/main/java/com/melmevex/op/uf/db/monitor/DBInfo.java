package com.melmevex.op.uf.db.monitor;

/**
 * DB DBMonitor interface, every kind of DB need to implements them
 * 
 */

public interface DBInfo {

    /**
     * Implementations open their own connection here, using the DBConnection set beforehand.
     */
    public void setConnection(String inIP, String inSid);

    /**
     * Must be called before setConnection(String, String).
     */
    public void setConnection(DBConnection dbCon);

    public DBInfodata getTableInfo();

    public DBInfodata getTableSpaceInfo();

    public DBInfodata getMemInfo();

    public DBInfodata getSessionInfo();

    public DBInfodata getDataFileInfo();

    public DBInfodata getParameterInfo();

    public DBInfodata getProcessInfo();

}
