// Stands in for the AdventNet SNMP API's JdbcMibOperations (MIB modules kept in a database). The
// vendor's MIB database schema cannot be had; this plain stand-in keeps one table of its own,
// MIB_MODULES (NAME, URL): the name of each module parsed while loading from the database and the
// MIB file it came from. A module recorded there is loaded from that file into an in-memory
// MibOperations, which answers the look-ups.
package com.adventnet.snmp.mibs;

import com.adventnet.snmp.snmp2.SnmpOID;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class JdbcMibOperations {
    public Statement stmt;
    public Connection con;
    /** The names of the modules loaded from the database. */
    public Vector moduleVector = new Vector();
    /** The table entries of the MIB file being loaded. */
    public Hashtable tableHash = new Hashtable();

    private final MibOperations mibOps;
    private final MibOperations store = new MibOperations();
    private String multipleRevision = "";
    private final Vector multipleRevisionModuleNames = new Vector();
    private Vector sequenceObjects = new Vector();
    private Vector sequenceSyntaxes = new Vector();

    /** Connects to the database and creates the MIB_MODULES table when it is missing. */
    public JdbcMibOperations(String driver, String url, String user, String password, MibOperations mibOps) throws MibException {
        this.mibOps = mibOps;
        try {
            Class.forName(driver);
            con = DriverManager.getConnection(url, user, password);
            stmt = con.createStatement();
            try (ResultSet rs = con.getMetaData().getTables(null, null, "MIB_MODULES", null)) {
                if (!rs.next()) {
                    stmt.executeUpdate("CREATE TABLE MIB_MODULES (NAME VARCHAR(128) PRIMARY KEY, URL VARCHAR(1024))");
                }
            }
        } catch (ClassNotFoundException | SQLException e) {
            throw new MibException("Cannot use the MIB database: " + e.getMessage());
        }
    }

    /** Without a connection (nothing is recorded; look-ups answer from the modules loaded here). */
    public JdbcMibOperations(MibOperations mibOps) {
        this.mibOps = mibOps;
    }

    public Connection getConnection() {
        return con;
    }

    /** Records the file a module was parsed from. */
    public void put(String module, String url) {
        if (con == null) {
            return;
        }
        try (PreparedStatement del = con.prepareStatement("DELETE FROM MIB_MODULES WHERE NAME = ?");
             PreparedStatement ins = con.prepareStatement("INSERT INTO MIB_MODULES (NAME, URL) VALUES (?, ?)")) {
            del.setString(1, module);
            del.executeUpdate();
            ins.setString(1, module);
            ins.setString(2, url);
            ins.executeUpdate();
        } catch (SQLException e) {
            MibOperations.printLogMessage("Cannot record " + module + ": " + e.getMessage(), 2);
        }
    }

    private String urlOf(String module) {
        if (con == null) {
            return null;
        }
        try (PreparedStatement ps = con.prepareStatement("SELECT URL FROM MIB_MODULES WHERE NAME = ?")) {
            ps.setString(1, module);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        } catch (SQLException e) {
            return null;
        }
    }

    /** Whether the database holds the module. */
    public boolean isExist(String module) {
        return urlOf(module) != null;
    }

    /** Loads a module recorded in the database from its file. */
    public void loadJdbcMibModules(String module) throws MibException, java.io.IOException {
        String url = urlOf(module);
        if (url == null) {
            throw new MibException("The module " + module + " is not in the database");
        }
        if (mibOps.getMibPath() != null) {
            store.setMibPath(mibOps.getMibPath());
        }
        store.loadMibModule(url);
        if (!moduleVector.contains(module)) {
            moduleVector.addElement(module);
        }
    }

    /** Removes the module's record. */
    public void dropTables(String module) {
        if (con == null) {
            return;
        }
        try (PreparedStatement ps = con.prepareStatement("DELETE FROM MIB_MODULES WHERE NAME = ?")) {
            ps.setString(1, module);
            ps.executeUpdate();
        } catch (SQLException e) {
            MibOperations.printLogMessage("Cannot drop " + module + ": " + e.getMessage(), 2);
        }
    }

    public void updateModuleRevisionName(String oldName, String newName) {
        if (con == null) {
            return;
        }
        try (PreparedStatement ps = con.prepareStatement("UPDATE MIB_MODULES SET NAME = ? WHERE NAME = ?")) {
            ps.setString(1, newName);
            ps.setString(2, oldName);
            ps.executeUpdate();
        } catch (SQLException e) {
            MibOperations.printLogMessage("Cannot rename " + oldName + ": " + e.getMessage(), 2);
        }
    }

    public MibModule getMibModule(String module) {
        return moduleVector.contains(module) ? store.getMibModule(module) : null;
    }

    public Enumeration getMibModuleNames() {
        return moduleVector.elements();
    }

    public Enumeration getMibModules() {
        Vector v = new Vector();
        for (Object name : moduleVector) {
            MibModule m = store.getMibModule((String) name);
            if (m != null) {
                v.addElement(m);
            }
        }
        return v.elements();
    }

    public int getModuleSize() {
        return moduleVector.size();
    }

    public MibModule unloadMibModule(String module) {
        moduleVector.removeElement(module);
        return store.unloadMibModule(module);
    }

    public boolean unloadMibModule(MibModule module) {
        return unloadMibModule(module.getName()) != null;
    }

    public void unloadAllMibModules() {
        moduleVector.removeAllElements();
        store.unloadAllMibModules();
    }

    public MibNode getMibNode(String oid) {
        return store.getMibNode(oid);
    }

    public MibNode getMibNode(SnmpOID oid) {
        return store.getMibNode(oid);
    }

    public MibNode getMibNode(Vector oids) {
        return store.getMibNode(oids);
    }

    public MibNode getNearestNode(SnmpOID oid) {
        return store.getNearestNode(oid);
    }

    public SnmpOID getSnmpOID(String name) {
        return store.getSnmpOID(name);
    }

    public LeafSyntax getSyntaxByName(String name) {
        return store.getSyntaxByName(name);
    }

    public MibTrap getMibTrap(SnmpOID enterprise, int genericTrap, int specificTrap) {
        return store.getMibTrap(enterprise, genericTrap, specificTrap);
    }

    public NotificationType getNotificationType(SnmpOID oid) {
        return store.getNotificationType(oid);
    }

    /** Looks up a SEQUENCE of a module for getSequenceObjectNames / getSequenceSyntaxNames. */
    public void getSequenceNameAndType(String sequence, String module) {
        MibModule m = store.getMibModule(module);
        Sequence s = m == null ? null : (Sequence) m.seqList.get(sequence);
        sequenceObjects = s == null ? new Vector() : s.getElements();
        sequenceSyntaxes = s == null ? new Vector() : s.getTypes();
    }

    public Vector getSequenceObjectNames() {
        return sequenceObjects;
    }

    public Vector getSequenceSyntaxNames() {
        return sequenceSyntaxes;
    }

    public void setMultipleRevision(String revision) {
        multipleRevision = revision;
    }

    public String getMultipleRevision() {
        return multipleRevision;
    }

    public Vector getMultipleRevisionModuleNames() {
        return multipleRevisionModuleNames;
    }
}
