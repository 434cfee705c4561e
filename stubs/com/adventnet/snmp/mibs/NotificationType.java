// Stands in for the AdventNet SNMP API's NotificationType: a NOTIFICATION-TYPE definition.
package com.adventnet.snmp.mibs;

public class NotificationType extends MibDefinition {
    NotificationType(String name, String numOid) {
        super(name, numOid);
    }
}
