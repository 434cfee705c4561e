/*
 * An Oracle implementation of DBInfo that runs fixed dictionary and dynamic-view queries and turns
 * each result into a DBInfodata of column names and string rows. setConnection(DBConnection) must
 * come before setConnection(ip, sid), which opens the JDBC connection that every query then uses.
 * Each getter passes its SQL and a column count to getData; the count must not exceed the number
 * of columns the query returns. Query errors are logged rather than thrown, so callers get
 * whatever rows were read before the error.
 */
package com.melmevex.op.uf.db.monitor;

import com.melmevex.op.util.Assert;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Get DB Information
 */

public class OracleDBinfo implements DBInfo {

    /**
     * Opened by setConnection(ip, sid) and kept for all later queries; it is null when no entry
     * matched or connecting failed.
     */
    private Connection connection;

    private static Logger logger = LoggerFactory.getLogger(OracleDBinfo.class);

    /**
     * Set by DBMonitor and used only to open the connection.
     */
    private DBConnection dbConnection = null;

    /**
     * One row per data file that has free extents: the (+) sits on dba_tablespaces, not on
     * dba_free_space, and the plain joins to dba_data_files make it an inner join in effect, so
     * files with no free extents are left out. MAX_SIZE shows maxbytes for autoextensible files,
     * otherwise the current size. Reads 10 columns.
     */
    private final static String DATAFILEINFOSQL = "SELECT   a.tablespace_name,"
            + "c.autoextensible, c.file_name AS data_file,"
            + "          CASE c.autoextensible"
            + "             WHEN 'YES'"
            + "                THEN c.maxbytes"
            + "             ELSE c.BYTES"
            + "          END AS max_size,"
            + "          c.BYTES  AS cur_size,"
            + "          SUM (b.BYTES) AS free_size,"
            + "          a.status AS tablespace_status, c.status AS datafile_status,"
            + "          d.PHYRDS as physical_read,d.PHYWRTS as physical_write"
            + "     FROM dba_tablespaces a, dba_free_space b, dba_data_files c,v$filestat d"
            + "    WHERE a.tablespace_name = c.tablespace_name"
            + "      AND a.tablespace_name(+) = b.tablespace_name"
            + "      AND b.file_id = c.file_id"
            + "      and c.file_id=d.file#"
            + " GROUP BY a.tablespace_name,"
            + "          c.file_name,"
            + "          a.next_extent,"
            + "          a.status,"
            + "          c.status,"
            + "          c.maxbytes,"
            + "          c.autoextensible,"
            + "          c.BYTES,"
            + "          d.phyrds,"
            + "          d.phywrts"
            + " ORDER BY tablespace_name, data_file ";

    /**
     * Returns one row: the percentage of logical reads (db block gets plus consistent gets) not
     * served by physical reads. For example, 900 plus 100 gets with 50 physical reads gives
     * round(100*950/1000) = 95.
     */
    private final static String MEMINFOSQL = "SELECT ROUND (100 * ((a.VALUE + b.VALUE) - c.VALUE) / (a.VALUE + b.VALUE)"
            + "              ) BUFFER_HIT_RATIO"
            + "   FROM v$sysstat a, v$sysstat b, v$sysstat c"
            + "  WHERE a.NAME = 'db block gets'"
            + "    AND b.NAME = 'consistent gets'"
            + "    AND c.NAME = 'physical reads' ";

    /**
     * Returns one row per session, joined to its server process through the process address, with
     * 14 columns.
     */
    private final static String SESSIONINFOSQL = "SELECT b.spid AS ser_pid, b.program AS seros_program, a.SID, a.serial#,"
            + "        a.process AS cli_pid, a.program AS clios_program,"
            + "        a.username AS ora_username, a.osuser AS clios_user,"
            + "        a.machine AS clios_machine_name, a.terminal AS clios_terminal,"
            + "        a.status AS session_status, a.logon_time AS session_logon_time,"
            + "        a.event AS waitting_event, a.TYPE"
            + "   FROM v$session a, v$process b"
            + "  WHERE a.paddr = b.addr ";

    /**
     * Returns one row per table and constraint, or one row with null constraint columns for a
     * table that has none. Owners whose name contains SYS, and the four listed owners, are
     * skipped; 10 columns.
     */
    private final static String TABLEINFOSQL = "SELECT a.table_name, a.tablespace_name, a.LOGGING, a.num_rows,"
            + "        a.last_analyzed, a.partitioned, b.constraint_name AS constraint_name,"
            + "        b.constraint_type AS constraint_type,"
            + "        b.search_condition AS search_condition,"
            + "        b.validated AS constraint_validated"
            + "   FROM dba_tables a LEFT OUTER JOIN dba_constraints b"
            + "        ON (a.table_name = b.table_name)"
            + "  WHERE a.owner not like '%SYS%' and a.owner not in ('XDB','SCOTT','OUTLN','DBSNMP') ";

    /**
     * Returns one row per tablespace, with null available or free bytes where the sm$ views have
     * no row; 11 columns.
     */
    private final static String TBSPACEINFOSQL = "SELECT a.tablespace_name, a.block_size,"
            + "       b.BYTES  AS space_avalible,"
            + "        d.BYTES   AS space_free, a.next_extent,"
            + "        a.min_extlen, a.status, a.LOGGING, a.extent_management,"
            + "        a.segment_space_management, a.bigfile"
            + "   FROM dba_tablespaces a LEFT OUTER JOIN sys.sm$ts_avail b"
            + "        ON (a.tablespace_name = b.tablespace_name)"
            + "        LEFT OUTER JOIN sys.sm$ts_free d ON (a.tablespace_name = d.tablespace_name"
            + "                                        ) ";

    /**
     * Returns at most three rows, one for each listed parameter present in v$parameter.
     */
    private final static String PARAMETERINFOSQL = "select name,value from v$parameter where name in ('processes','sga_target','pga_aggregate_target')";

    /**
     * Returns two rows: the license sessions high-water mark, then the current number of v$process
     * rows, each labelled in the second column.
     */
    private final static String PROCESSINFOSQL = "select sessions_highwater as value,'history max sessions' as des from v$license union all select count(*) as value,'current process count' as des from v$process";

    @Override
    public void setConnection(String inIP, String inSid) {

        connection = dbConnection.getConnection(inIP, inSid);
    }

    @Override
    public DBInfodata getDataFileInfo() {
        return getData(DATAFILEINFOSQL, 10);
    }

    @Override
    public DBInfodata getMemInfo() {
        return getData(MEMINFOSQL, 1);
    }

    @Override
    public DBInfodata getSessionInfo() {
        return getData(SESSIONINFOSQL, 14);
    }

    @Override
    public DBInfodata getTableInfo() {
        return getData(TABLEINFOSQL, 10);
    }

    @Override
    public DBInfodata getTableSpaceInfo() {
        return getData(TBSPACEINFOSQL, 11);
    }

    @Override
    public DBInfodata getParameterInfo() {
        return getData(PARAMETERINFOSQL, 2);
    }

    @Override
    public DBInfodata getProcessInfo() {
        return getData(PROCESSINFOSQL, 2);
    }

    private DBInfodata getData(String sql, int colCount) {

        // Fails at once if setConnection(ip, sid) was not called or did not get a connection.
        Assert.notNull(connection, "get database information error, db connection is null");

        // Column names are read from the metadata during the first row only, so a query with no
        // rows yields empty descriptions as well as empty data.
        Boolean descDone = false;

        List<String> descriptions = new ArrayList<String>();

        PreparedStatement stat = null;

        List<List<String>> dataRows = new ArrayList<List<String>>();

        DBInfodata dbData = new DBInfodata();

        ResultSet result = null;

        ResultSetMetaData resultMD = null;

        try {

            stat = connection.prepareStatement(sql);

            result = stat.executeQuery();

            resultMD = result.getMetaData();

            while (result.next()) {

                List<String> dataColumns = new ArrayList<String>();

                // Only the first colCount columns are read, by 1-based JDBC index; getMemInfo, for
                // example, reads column 1 only. getString returns numbers and dates as text, and
                // SQL NULL becomes null in the row.
                for (int i = 1; i <= colCount; i++) {

                    dataColumns.add(result.getString(i));

                    if (!descDone) {

                        descriptions.add(resultMD.getColumnName(i));
                    }
                }

                dataRows.add(dataColumns);

                descDone = true;
            }

        } catch (SQLException e) {
            // Not rethrown: the rows read so far are returned, and DBMonitor.available treats an
            // empty result as a database that is down.
            logger.error("get DB information error", e);
        } finally {
            // The result set is closed before its statement. The connection stays open for the
            // next query.
            try {
                if (result != null) {
                    result.close();
                }

                if (stat != null) {
                    stat.close();
                }
            } catch (SQLException e) {
                logger.error("close resultset or statment error", e);
            }
        }

        dbData.setDatadescription(descriptions);

        dbData.setInfodatas(dataRows);

        return dbData;
    }

    @Override
    public void setConnection(DBConnection dbCon) {

        // Must be set before setConnection(ip, sid), which calls getConnection on it.
        dbConnection = dbCon;

    }
}
