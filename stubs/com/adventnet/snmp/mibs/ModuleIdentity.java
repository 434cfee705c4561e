// Stands in for the AdventNet SNMP API's ModuleIdentity: a MODULE-IDENTITY definition.
package com.adventnet.snmp.mibs;

public class ModuleIdentity extends MibDefinition {
    ModuleIdentity(String name, String numOid) {
        super(name, numOid);
    }
}
