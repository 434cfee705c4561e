// Stands in for the AdventNet SNMP API's ModuleIdentity: a MODULE-IDENTITY definition.
package com.adventnet.snmp.mibs;

import java.io.Serializable;

public class ModuleIdentity implements Serializable {
    /** The label path, e.g. ".iso.org.dod...". */
    public String OIDString;
    /** The numeric OID, e.g. ".1.3.6...". */
    public String numOid;
    final String name;

    ModuleIdentity(String name, String numOid) {
        this.name = name;
        this.numOid = numOid;
    }

    public String getNumberedOIDString() {
        return numOid;
    }

    public String toString() {
        return name;
    }
}
