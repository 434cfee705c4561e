// Stands in for the AdventNet SNMP API's ImportResolver: settles the modules whose imports are all loaded.
package com.adventnet.snmp.mibs;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * MibModule parses a module together with the text of every module it imports, so a module whose
 * imports other than macros were all found is resolved when it is built. A module built while an
 * import's text could not be found is parsed again here once every module it imports is loaded.
 */
public class ImportResolver implements Serializable {
    private final MibOperations mibOps;

    public ImportResolver(MibOperations mibOps) {
        this.mibOps = mibOps;
    }

    /** Resolves one module (null is ignored). */
    public void performResolution(MibModule module) {
        if (module == null || module.resolved) {
            return;
        }
        for (Object imp : module.needs) {
            if (mibOps.modules.get(imp) == null && mibOps.getModuleFromGlobalImports((String) imp) == null) {
                return;
            }
        }
        try {
            module.rebuild();
        } catch (MibException e) {
            // stays unresolved
        }
    }

    /** Resolves every loaded module that can be. */
    public void performResolution() {
        for (Enumeration e = mibOps.modules.elements(); e.hasMoreElements(); ) {
            performResolution((MibModule) e.nextElement());
        }
    }
}
