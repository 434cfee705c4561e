// Stand-in for JBoss Cache 3.x org.jboss.cache.Node: a tree node; reads go through its cache
// (statistics, cache loader).
package org.jboss.cache;

import java.util.Set;

public interface Node
{
    Fqn getFqn();

    /** Reads an attribute like Cache.get(getFqn(), key), loading it on a miss. */
    Object get(Object key);

    /** True when the node has no children in memory. */
    boolean isLeaf();

    /** Children in memory plus those the cache loader names. */
    Set<Node> getChildren();

    /** Last path elements of getChildren(). */
    Set<Object> getChildrenNames();
}
