// Stands in for the AdventNet SNMP API's MibTrap: an SMIv1 TRAP-TYPE definition.
package com.adventnet.snmp.mibs;

import com.adventnet.snmp.snmp2.SnmpOID;
import java.io.Serializable;

public class MibTrap implements Serializable {
    final String name;
    final SnmpOID enterprise;
    final int value;

    MibTrap(String name, SnmpOID enterprise, int value) {
        this.name = name;
        this.enterprise = enterprise;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    /** The ENTERPRISE OID. */
    public SnmpOID getEnterprise() {
        return enterprise;
    }

    /** The trap number. */
    public int getValue() {
        return value;
    }

    public String toString() {
        return name;
    }
}
