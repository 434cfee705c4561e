// Not an AdventNet class: the common part of this replacement's ModuleIdentity, ModuleCompliance,
// NotificationType, NotificationGroup and ObjectGroup (a named definition at an OID).
package com.adventnet.snmp.mibs;

import java.io.Serializable;

class MibDefinition implements Serializable {
    /** The label path, e.g. ".iso.org.dod...". */
    public String OIDString;
    /** The numeric OID, e.g. ".1.3.6...". */
    public String numOid;
    final String name;

    MibDefinition(String name, String numOid) {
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
