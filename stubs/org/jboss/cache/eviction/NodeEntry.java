// Stand-in for JBoss Cache 3.x org.jboss.cache.eviction.NodeEntry: a node as the eviction
// algorithm sees it.
package org.jboss.cache.eviction;

import org.jboss.cache.Fqn;

public class NodeEntry
{
    private final Fqn fqn;

    private final long lastUpdatedTimeStamp;

    public NodeEntry(Fqn fqn, long lastUpdatedTimeStamp)
    {
        this.fqn = fqn;
        this.lastUpdatedTimeStamp = lastUpdatedTimeStamp;
    }

    public Fqn getFqn()
    {
        return fqn;
    }

    /** Time of the last read or write, in milliseconds. */
    public long getLastUpdatedTimeStamp()
    {
        return lastUpdatedTimeStamp;
    }

    @Override
    public String toString()
    {
        return "NodeEntry" + fqn;
    }
}
