// Stands in for the AdventNet SNMP API's NotificationGroup: a NOTIFICATION-GROUP definition.
package com.adventnet.snmp.mibs;

public class NotificationGroup extends MibDefinition {
    NotificationGroup(String name, String numOid) {
        super(name, numOid);
    }
}
