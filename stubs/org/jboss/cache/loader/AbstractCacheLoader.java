// Stand-in for JBoss Cache 3.x org.jboss.cache.loader.AbstractCacheLoader: the cache loader the
// cache reads through on a miss and writes through on put and remove.
package org.jboss.cache.loader;

import java.util.Map;
import java.util.Set;

import org.jboss.cache.Fqn;
import org.jboss.cache.config.CacheLoaderConfig;

public abstract class AbstractCacheLoader
{
    public abstract CacheLoaderConfig.IndividualCacheLoaderConfig getConfig();

    /** Called once when the cache creates the loader, with the live config of the loader element. */
    public abstract void setConfig(CacheLoaderConfig.IndividualCacheLoaderConfig config);

    public abstract boolean exists(Fqn fqn) throws Exception;

    /** The attributes stored for the node, or null if the node does not exist. */
    public abstract Map<Object, Object> get(Fqn fqn) throws Exception;

    public abstract Set<?> getChildrenNames(Fqn fqn) throws Exception;

    public abstract void put(Fqn fqn, Map<Object, Object> attributes) throws Exception;

    public abstract Object put(Fqn fqn, Object key, Object value) throws Exception;

    public abstract void remove(Fqn fqn) throws Exception;

    public abstract Object remove(Fqn fqn, Object key) throws Exception;

    public abstract void removeData(Fqn fqn) throws Exception;
}
