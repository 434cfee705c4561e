// Stand-in for JBoss Cache 3.x org.jboss.cache.Cache: the calls this project makes on a tree cache.
package org.jboss.cache;

import org.jboss.cache.config.Configuration;

public interface Cache
{
    Configuration getConfiguration();

    /** Registers an object annotated with @CacheListener; its annotated methods get the events. */
    void addCacheListener(Object listener);

    /** Creates the cache loader and eviction algorithm and starts the eviction timer. */
    void start();

    void stop();

    /** Stops the cache and drops all nodes. */
    void destroy();

    /** Reads an attribute; when the node or attribute is not in memory the cache loader is asked. */
    Object get(Fqn fqn, Object key);

    Object get(String fqn, Object key);

    /** Stores an attribute, creating missing nodes on the path; returns the old value in memory. */
    Object put(Fqn fqn, Object key, Object value);

    /** Removes an attribute and returns its old value; the node stays. */
    Object remove(Fqn fqn, Object key);

    /** Removes a node with its children; for the root, removes all children and the root's data. */
    boolean removeNode(Fqn fqn);

    boolean removeNode(String fqn);

    /** Drops a node from memory (a node with children only loses its data unless recursive). */
    void evict(Fqn fqn, boolean recursive);

    /** The node in memory, or one the cache loader says exists, else null. */
    Node getNode(Fqn fqn);

    Node getNode(String fqn);
}
