// Stands in for the AdventNet SNMP API's MibNode: one node of the MIB tree built by MibModule.
package com.adventnet.snmp.mibs;

import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import java.io.Serializable;
import java.util.Vector;

public class MibNode implements Serializable {
    /** Access codes as this project reads them (getAccess). */
    public static final int READ_ONLY = 43690, READ_WRITE = 43706, READ_CREATE = 43708,
        WRITE_ONLY = 43707, NOT_ACCESSIBLE = 43776, ACCESSIBLE_FOR_NOTIFY = 43792;

    public int subid;
    public String label;
    /** The full numeric OID for a root; other nodes compute theirs from the parent. */
    public int[] oid_array;
    /** The label path for a root, e.g. ".iso". */
    public String oid_string;
    public LeafSyntax syntax;
    public String moduleName;
    /** The label of the entry this entry AUGMENTS, or null. */
    public String augmentStr;
    public MibNode augmentNode;
    /** The INDEX labels of a table entry (IMPLIED ones prefixed "IMPLIED "), or null. */
    public Vector indexNames;
    public String defOIDStr;

    MibNode parent;
    Vector childList = new Vector();
    int access;
    String defval;
    boolean imported;

    public MibNode() {
    }

    public String getLabel() {
        return label;
    }

    public LeafSyntax getSyntax() {
        return syntax;
    }

    public MibNode getParent() {
        return parent;
    }

    public Vector getChildList() {
        return childList;
    }

    public String getModuleName() {
        return moduleName;
    }

    public int getAccess() {
        return access;
    }

    public String getDefval() {
        return defval;
    }

    /** A node the module only passes through (an arc defined in a module not loaded). */
    public boolean isImportedNode() {
        return imported;
    }

    /** An object with a syntax: a scalar or a column. */
    public boolean isLeaf() {
        return syntax != null;
    }

    public boolean isTableEntry() {
        return indexNames != null || augmentStr != null;
    }

    public boolean isAugments() {
        return augmentStr != null;
    }

    public boolean isScalar() {
        return isLeaf() && (parent == null || !parent.isTableEntry());
    }

    /** Whether this entry's last index is IMPLIED. */
    public boolean isImplied() {
        return getImpliedNode() != null;
    }

    /** The label of this entry's IMPLIED index, or null. */
    public String getImpliedNode() {
        if (indexNames != null) {
            for (Object o : indexNames) {
                String s = (String) o;
                if (s.startsWith("IMPLIED ")) {
                    return s.substring(8).trim();
                }
            }
        }
        return null;
    }

    public int[] getOID() {
        if (parent == null) {
            return oid_array.clone();
        }
        int[] p = parent.getOID();
        int[] oid = new int[p.length + 1];
        System.arraycopy(p, 0, oid, 0, p.length);
        oid[p.length] = subid;
        return oid;
    }

    /** The numeric OID, e.g. ".1.3.6.1.2.1.1.1". */
    public String getNumberedOIDString() {
        StringBuilder sb = new StringBuilder();
        for (int i : getOID()) {
            sb.append('.').append(i & 0xFFFFFFFFL);
        }
        return sb.toString();
    }

    /** The label path, e.g. ".iso.org.dod.internet.mgmt.mib-2.system.sysDescr". */
    public String getOIDString() {
        return parent == null ? oid_string : parent.getOIDString() + "." + label;
    }

    /** For a table, the labels of its entry's columns; for an entry, those of its columns. */
    public Vector getTableItems() {
        Vector items = new Vector();
        MibNode entry = isTableEntry() ? this : (childList.size() == 1 && ((MibNode) childList.elementAt(0)).isTableEntry() ? (MibNode) childList.elementAt(0) : null);
        if (entry != null) {
            for (Object o : entry.childList) {
                items.addElement(((MibNode) o).label);
            }
        }
        return items;
    }

    /** The index nodes of a column (from its entry, or the entry it augments), or null for other nodes. */
    public Vector getIndexes(MibOperations mibOps) {
        MibNode entry = isTableEntry() ? this : parent;
        if (entry == null || !entry.isTableEntry()) {
            return null;
        }
        Vector names = entry.indexNames;
        if (names == null && entry.augmentStr != null) {
            MibNode aug = entry.augmentNode != null ? entry.augmentNode : mibOps.getMibNode(entry.augmentStr);
            names = aug == null ? null : aug.indexNames;
        }
        if (names == null) {
            return null;
        }
        Vector nodes = new Vector();
        for (Object o : names) {
            String s = (String) o;
            nodes.addElement(mibOps.getMibNode(s.startsWith("IMPLIED ") ? s.substring(8).trim() : s));
        }
        return nodes;
    }

    /** A binding for this column with the instance built from the index values (SnmpVar) of the index nodes. */
    public SnmpVarBind createSnmpVarBind(Vector instances, SnmpVar value, Vector indexNodes) {
        StringBuilder oid = new StringBuilder(getNumberedOIDString());
        String implied = parent == null ? null : parent.getImpliedNode();
        for (int i = 0; i < instances.size(); i++) {
            SnmpVar v = (SnmpVar) instances.elementAt(i);
            MibNode n = (MibNode) indexNodes.elementAt(i);
            boolean isImplied = n != null && n.label.equals(implied);
            byte type = v.getType();
            if (type == 4 || type == 6) {
                int[] arcs;
                if (type == 6) {
                    arcs = (int[]) v.toValue();
                } else {
                    byte[] b = v.toBytes();
                    arcs = new int[b.length];
                    for (int j = 0; j < b.length; j++) {
                        arcs[j] = b[j] & 0xff;
                    }
                }
                boolean fixed = n != null && n.syntax != null && n.syntax.isFixedLen();
                if (!isImplied && !fixed) {
                    oid.append('.').append(arcs.length);
                }
                for (int a : arcs) {
                    oid.append('.').append(a & 0xFFFFFFFFL);
                }
            } else if (type == 0x40) {
                for (byte b : v.toBytes()) {
                    oid.append('.').append(b & 0xff);
                }
            } else {
                oid.append('.').append(v.toString());
            }
        }
        return new SnmpVarBind(new SnmpOID(oid.toString()), value);
    }

    public String toTagString() {
        return label + " (" + getNumberedOIDString() + ")" + (syntax == null ? "" : " " + syntax.getName());
    }

    public String toString() {
        return label;
    }
}
