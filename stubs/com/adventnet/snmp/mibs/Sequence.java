// Stands in for the AdventNet SNMP API's Sequence: a SEQUENCE type (the columns of a table entry) with their types.
package com.adventnet.snmp.mibs;

import java.io.Serializable;
import java.util.Vector;

public class Sequence implements Serializable {
    final String name;
    final Vector elements = new Vector();
    final Vector types = new Vector();

    Sequence(String name) {
        this.name = name;
    }

    /** The element labels, in order. */
    public Vector getElements() {
        return elements;
    }

    /** The element type names, parallel to getElements(). */
    public Vector getTypes() {
        return types;
    }
}
