// Stands in for the AdventNet SNMP API's MIBConstants: the names of the SMI base types.
package com.adventnet.snmp.mibs.mibparser;

public interface MIBConstants {
    /** Numeric types: [0..1] signed 32-bit, [2..7] unsigned 32-bit, [8] 64-bit. */
    String[] numericStr = {"INTEGER", "Integer32", "Counter", "Counter32", "Gauge", "Gauge32", "Unsigned32", "TimeTicks", "Counter64"};
    /** Octet-string types. */
    String[] alphaStr = {"OCTET STRING", "DisplayString", "PhysAddress", "IpAddress", "NetworkAddress", "Opaque"};
}
