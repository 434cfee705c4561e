package com.melmevex.op.uf.db.monitor;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * One database entry of the monitor XML file: where it is, how to connect to it, and which DBInfo
 * class reads it.
 */
@XStreamAlias("DBList")
public class DBList {

    /**
     * Compared exactly with the IP passed to DBConnection.
     */
    private String ip;

    /**
     * Compared only when a SID is passed. A null SID matches any entry with the same IP.
     */
    private String sid;

    private String driver;

    private String url;

    private String user;

    private String password;

    /**
     * Fully qualified name of the DBInfo implementation.
     */
    private String dbInfoClassName;

    public String getIp() {
        return ip;
    }

    public String getSid() {
        return sid;
    }

    public String getDriver() {
        return driver;
    }

    public String getUrl() {
        return url;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    public String getDbInfoClassName() {
        return dbInfoClassName;
    }
}
