// Stands in for the AdventNet SNMP API's SnmpVarBind: an OID with its value.
package com.adventnet.snmp.snmp2;

import java.io.Serializable;

public class SnmpVarBind implements Serializable {
    private SnmpOID objectID;
    private SnmpVar variable;
    private int errindex;

    public SnmpVarBind(SnmpOID objectID, SnmpVar variable) {
        this.objectID = objectID;
        this.variable = variable;
    }

    public SnmpOID getObjectID() {
        return objectID;
    }

    public SnmpVar getVariable() {
        return variable;
    }

    /** The per-binding error of a v2 response (0x80 noSuchObject, 0x81 noSuchInstance, 0x82 endOfMibView), 0 if none. */
    public int getErrindex() {
        return errindex;
    }

    public void setErrindex(int errindex) {
        this.errindex = errindex;
    }

    public String toString() {
        return objectID + ": " + variable;
    }
}
