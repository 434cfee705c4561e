/*
 * Reads the database entries from config/OP_DBMonitor.xml through XStream at construction and
 * creates one DBInfo instance per distinct implementation class name, cached in a static map.
 * getConnection finds the entry for an IP (and SID, when one is given), copies its driver, URL,
 * user and password into instance fields, and opens a JDBC connection. getDBInfoClassObject maps
 * an IP to its cached DBInfo. The entry list is static, so each new DBConnection replaces it for
 * every instance.
 */
package com.melmevex.op.uf.db.monitor;

import com.melmevex.op.util.Assert;
import com.melmevex.op.util.ClassUtil;
import com.melmevex.op.util.xml.XStreamUtil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DBConnection {

    private static Logger logger = LoggerFactory.getLogger(DBConnection.class);

    private String url = null;

    private String user = null;

    private String password = null;

    private Connection connection = null;

    private static final String XMLPATH = "config/OP_DBMonitor.xml";

    /**
     * Static and reassigned by every constructor call, so all instances see the list loaded last.
     */
    private static List<DBList> dbLists;

    /**
     * Keyed by implementation class name and never cleared, so entries that name the same class
     * share one DBInfo instance.
     */
    private static Map<String, DBInfo> dbInfoMap = new HashMap<String, DBInfo>();

    private String driver = null;

    /**
     * Get Sigle DB Connection
     *
     * @param inIP IP or hostName
     * @param inSid SID or null
     * @return DB connection
     */
    public Connection getConnection(String inIP, String inSid) {

        Assert.notNull(dbLists,
                       "DataBase list is null, can not get DB connection information");
        Assert.notEmpty(dbLists,
                        "DataBase list is empty, can not get DB connection information");
        Assert.notNull(inIP, "Can not connect to DB,input IP is null");

        // The first entry whose IP matches, and whose SID matches or inSid is null, wins. With
        // entries A(ip1,s1) and B(ip1,s2) and input (ip1,null), A is chosen. When no entry
        // matches, the last iteration returns null before any connect is tried.
        for (int i = 0; i < dbLists.size(); i++) {
            if (inIP.equals(dbLists.get(i).getIp())
                    && ((inSid == null) || inSid.equals(dbLists.get(i).getSid()))) {
                setParameter(dbLists.get(i));
                break;
            } else if ((i + 1) == dbLists.size()) {
                return null;
            }
        }

        logger.debug("dbmonitor getConnection input ip is: {}", inIP);

        logger.debug("dbmonitor getConnection input sid is: {}", inSid);
        logger.debug("dbmonitor getConnection driver is: {}", driver);
        logger.debug("dbmonitor getConnection url is: {}", url);
        logger.debug("dbmonitor getConnection user is: {}", user);

        // A failed driver load or connect is only logged, and null is returned.
        connection = null;
        try {
            // Loading the driver class by name registers it with DriverManager for drivers that do
            // not register themselves.
            Class.forName(driver);
            connection = DriverManager.getConnection(url, user, password);
        } catch (ClassNotFoundException e) {
            logger.error("DB Driver init error", e);
        } catch (SQLException e) {
            logger.error("Get DB Connection error", e);
        }

        return connection;
    }

    public DBConnection() {

        // Both classes are passed to XStreamUtil together with the path so the XML can be parsed
        // into a DBContext holding DBList entries.
        Class<?>[] classContext = { DBContext.class, DBList.class };
        DBContext context = XStreamUtil.fromXML(DBContext.class,
                                                            XMLPATH, classContext);
        dbLists = context.getDbLists();

        // Handlers are built at once, so a class name that cannot be instantiated makes
        // construction fail with DBMonitorException.
        creatDBhandlers();
    }

    public void creatDBhandlers() {

        String dbInfoClassName = null;

        DBInfo dbInfoImp = null;

        for (int i = 0; i < dbLists.size(); i++) {

            dbInfoClassName = dbLists.get(i).getDbInfoClassName();

            // Only the first entry that names a class creates an instance; later entries with the
            // same name reuse it.
            if (!dbInfoMap.containsKey(dbInfoClassName)) {

                try {
                    // newInstance needs an accessible no-argument constructor. Any failure here is
                    // wrapped and rethrown.
                    dbInfoImp = (DBInfo) ClassUtil.loadClass(dbInfoClassName)
                            .newInstance();

                    Assert.notNull(dbInfoImp,
                                   "DBMonitor get DBInfoImpl class instance error, dbInfoClassName is null");
                } catch (Exception e) {
                    logger.error("DBMonitor get DBInfoImpl class instance error, error is: ",
                                 e);
                    throw new DBMonitorException(
                            "DBMonitor get DBInfoImpl class instance error", e);
                }

                dbInfoMap.put(dbInfoClassName, dbInfoImp);

            }

        }
    }

    /**
     * Overwrites the fields used by the next connect; they keep the values of the previous match
     * until then.
     */
    private void setParameter(DBList inList) {

        driver = inList.getDriver();
        url = inList.getUrl();
        user = inList.getUser();
        password = inList.getPassword();
    }

    public String getDBInfoClassName(String inIP) {

        Assert.notNull(dbLists,
                       "DataBase list is null, can not get DB connection information");
        Assert.notEmpty(dbLists,
                        "DataBase list is empty, can not get DB connection information");
        Assert.notNull(inIP, "Can not connect to DB,input IP is null");

        // Unlike getConnection, this matches on IP only, so when one host has several SIDs the
        // first entry's class is used. Returns null when no entry has the IP.
        for (int i = 0; i < dbLists.size(); i++) {
            if (inIP.equals(dbLists.get(i).getIp())) {
                return dbLists.get(i).getDbInfoClassName();
            }
        }

        return null;
    }

    public DBInfo getDBInfoClassObject(String inIP) {

        String className = getDBInfoClassName(inIP);

        // An unknown IP gives a null class name, which is then looked up in the map like any other
        // key.
        return dbInfoMap.get(className);
    }
}
