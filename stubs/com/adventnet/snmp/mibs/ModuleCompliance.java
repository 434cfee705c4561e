// Stands in for the AdventNet SNMP API's ModuleCompliance: a MODULE-COMPLIANCE definition.
package com.adventnet.snmp.mibs;

public class ModuleCompliance extends MibDefinition {
    ModuleCompliance(String name, String numOid) {
        super(name, numOid);
    }
}
