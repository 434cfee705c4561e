/*
 * Drives DBMonitor against an in-memory H2 database whose tables mimic the dictionary views its
 * queries read, once through a JMX proxy on the platform MBean server and once directly.
 * createViews fills the shared database before any test runs, and DBMonitor then opens its own
 * connections to it, chosen by IP and SID. The tests compare each DBInfodata's rows, which are
 * lists of strings, and its column descriptions against the inserted data. They also check that
 * queries H2 rejects give empty results, and how DBConnection picks a configured entry or opens
 * none.
 */
package com.melmevex.op.uf.db.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melmevex.op.da.DaUtility;

import java.lang.management.ManagementFactory;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.management.JMX;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * DBMonitor on H2 in Oracle mode (test config/OP_DBMonitor.xml), with tables named like the
 * dictionary views the queries read. H2 cannot parse the session and data file SQL (identifiers
 * with '#', Oracle's (+) join).
 */
public class DBMonitorTest {

    private static final String IP = "127.0.0.1";

    /**
     * Used at class end to drop everything; DB_CLOSE_DELAY=-1 keeps the named in-memory database
     * alive between the connections DBMonitor opens.
     */
    private static Connection keep;

    @BeforeClass
    public static void createViews() throws Exception {
        // NON_KEYWORDS=VALUE allows the column named value in v$sysstat and v$parameter.
        keep = DriverManager.getConnection(
                "jdbc:h2:mem:dbmon;MODE=Oracle;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1", "sa", "");
        // The sys schema is created before the sm$ tables so that their qualified names resolve;
        // the dba_* and v$* tables live in the default schema.
        String[] sql = {
            "create table dba_tables(owner varchar(30), table_name varchar(30), tablespace_name varchar(30),"
                    + " logging varchar(3), num_rows int, last_analyzed date, partitioned varchar(3))",
            "create table dba_constraints(table_name varchar(30), constraint_name varchar(30),"
                    + " constraint_type varchar(1), search_condition varchar(99), validated varchar(13))",
            "insert into dba_tables values('APP','T1','USERS','YES',5,null,'NO'),('SYS','T2','SYSTEM','YES',1,null,'NO')",
            "insert into dba_constraints values('T1','PK_T1','P',null,'VALIDATED')",
            "create table dba_tablespaces(tablespace_name varchar(30), block_size int, next_extent int,"
                    + " min_extlen int, status varchar(9), logging varchar(9), extent_management varchar(10),"
                    + " segment_space_management varchar(6), bigfile varchar(3))",
            "insert into dba_tablespaces values('USERS',8192,null,65536,'ONLINE','LOGGING','LOCAL','AUTO','NO')",
            "create schema sys",
            "create table sys.sm$ts_avail(tablespace_name varchar(30), bytes int)",
            "create table sys.sm$ts_free(tablespace_name varchar(30), bytes int)",
            "insert into sys.sm$ts_avail values('USERS',1000)",
            "insert into sys.sm$ts_free values('USERS',400)",
            "create table v$sysstat(name varchar(64), value int)",
            "insert into v$sysstat values('db block gets',900),('consistent gets',100),('physical reads',50)",
            "create table v$parameter(name varchar(80), value varchar(99))",
            "insert into v$parameter values('processes','300'),('sga_target','0'),('db_name','X')",
            "create table v$license(sessions_highwater int)",
            "insert into v$license values(7)",
            "create table v$process(addr varchar(16), spid varchar(24))",
            "insert into v$process values('A1','100'),('A2','101')" };
        Statement st = keep.createStatement();
        for (String s : sql) {
            st.execute(s);
        }
        st.close();
    }

    @AfterClass
    public static void dropDb() throws Exception {
        // Clears the shared in-memory database, which DB_CLOSE_DELAY=-1 would otherwise keep until
        // the JVM exits.
        keep.createStatement().execute("drop all objects");
        keep.close();
    }

    @Test
    public void monitorReadsTheDictionaryThroughJmx() throws Exception {
        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        ObjectName name = new ObjectName(DBMonitor.DBMONITOR_OBJECT_NAME);
        // The finally block unregisters the name, so a later registration under the same object
        // name does not clash.
        DaUtility.registerMbean(new DBMonitor(), DBMonitor.DBMONITOR_OBJECT_NAME);
        try {
            checkReadings(JMX.newMBeanProxy(server, name, DBMonitorMBean.class));
        } finally {
            server.unregisterMBean(name);
        }
    }

    private static void checkReadings(DBMonitorMBean monitor) {
        // The SID "h2" selects the configured entry for the populated database.
        monitor.setConnection(IP, "h2");
        assertTrue(monitor.available());

        DBInfodata tables = monitor.getTableInfo();
        // A single row joins T1 with its primary key; T2, owned by SYS and without constraints,
        // produces no row, and the null dates and conditions stay null.
        assertEquals(Arrays.asList("T1", "USERS", "YES", "5", null, "NO", "PK_T1", "P", null, "VALIDATED"),
                     single(tables));
        assertEquals(10, tables.getDatadescriptions().size());
        assertEquals("TABLE_NAME", tables.getDatadescriptions().get(0));

        // Columns from dba_tablespaces are merged with 1000 bytes available and 400 free; the null
        // next_extent stays null.
        assertEquals(Arrays.asList("USERS", "8192", "1000", "400", null, "65536", "ONLINE", "LOGGING",
                                   "LOCAL", "AUTO", "NO"), single(monitor.getTableSpaceInfo()));
        // The buffer hit percentage is 1 - 50 / (900 + 100) = 0.95, reported as the string "95".
        assertEquals(Collections.singletonList("95"), single(monitor.getMemInfo()));
        // Only processes and sga_target are returned; db_name is left out.
        assertEquals(Arrays.asList(Arrays.asList("processes", "300"), Arrays.asList("sga_target", "0")),
                     monitor.getParameterInfo().getInfoDatas());
        // Highwater 7 comes from v$license and the count 2 from the two v$process rows, each
        // paired with a label.
        assertEquals(Arrays.asList(Arrays.asList("7", "history max sessions"),
                                   Arrays.asList("2", "current process count")),
                     monitor.getProcessInfo().getInfoDatas());

        // SQL the stand-in cannot run: the error is logged and the data is empty
        DBInfodata sessions = monitor.getSessionInfo();
        assertTrue(sessions.getInfoDatas().isEmpty());
        assertTrue(sessions.getDatadescriptions().isEmpty());
        assertTrue(monitor.getDataFileInfo().getInfoDatas().isEmpty());
    }

    @Test
    public void unavailableWithoutRowsAndUnusableBeforeSetConnection() {
        DBMonitor monitor = new DBMonitor();
        try {
            monitor.available();
            fail("getters need setConnection first");
        } catch (DBMonitorException expected) {
        }
        // that database has none of the dictionary tables
        monitor.setConnection(IP, "empty");
        // The "empty" entry reaches a database without the tables, and available reports false
        // instead of throwing.
        assertFalse(monitor.available());
    }

    @Test
    public void getConnectionChoosesEntryByIpAndSid() throws Exception {
        DBConnection dbConnection = new DBConnection();
        // An entry is chosen by both IP and SID; a null SID yields the entry whose URL is
        // jdbc:h2:mem:dbmon.
        assertEquals("jdbc:h2:mem:dbmonempty", url(dbConnection.getConnection(IP, "empty")));
        assertEquals("jdbc:h2:mem:dbmon", url(dbConnection.getConnection(IP, null)));
        // no entry has this SID: nothing is opened (not the previous call's database)
        assertNull(dbConnection.getConnection(IP, "nosuch"));
        // The IP is matched as a literal string, so "localhost" gets no connection.
        assertNull(dbConnection.getConnection("localhost", "h2"));
        assertNotNull(dbConnection.getConnection(IP, "h2"));
        // its connect fails: no connection (not the one made for the previous call)
        assertNull(dbConnection.getConnection(IP, "down"));
    }

    private static String url(Connection connection) throws Exception {
        return connection.getMetaData().getURL();
    }

    /**
     * Fails unless exactly one row came back, then returns that row.
     */
    private static List<String> single(DBInfodata data) {
        assertEquals(1, data.getInfoDatas().size());
        return data.getInfoDatas().get(0);
    }
}
