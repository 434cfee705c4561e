// Stands in for the AdventNet SNMP API's ObjectGroup: a OBJECT-GROUP definition.
package com.adventnet.snmp.mibs;

public class ObjectGroup extends MibDefinition {
    ObjectGroup(String name, String numOid) {
        super(name, numOid);
    }
}
