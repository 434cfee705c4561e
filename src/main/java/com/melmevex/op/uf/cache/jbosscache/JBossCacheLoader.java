/*
 * A JBoss Cache loader that reads through to the customer loaders held by a named cache from
 * CacheManager, while its write and remove operations do nothing. exists and get ask the loaders
 * in list order and stop at the first non-null value. get wraps that value in a map under the
 * single key "key". getChildrenNames unions the child names from every loader. The backing cache
 * is looked up lazily from the "cacheName" property of this loader's config, so setConfig must run
 * before any read.
 */
package com.melmevex.op.uf.cache.jbosscache;

import com.melmevex.op.uf.cache.CacheManager;
import com.melmevex.op.uf.cache.CustomerCacheLoader;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jboss.cache.Fqn;
import org.jboss.cache.config.CacheLoaderConfig;
import org.jboss.cache.loader.AbstractCacheLoader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JBossCacheLoader extends AbstractCacheLoader {

    private static Logger       logger  = LoggerFactory
                                                .getLogger(JBossCacheLoader.class);

    /**
     * Resolved on first use by getLoaderList and reused by all later calls.
     */
    private JBossCacheImpl      opCache = null;

    private CacheLoaderConfig.IndividualCacheLoaderConfig config = null;

    /**
     * Constructor
     */
    public JBossCacheLoader() {
    }

    @Override
    public boolean exists(Fqn fqn) throws Exception {

        // True only when some loader returns a non-null value for fqn; the map just records that
        // one was found.
        if (getLoaderList().isEmpty()) {
            logger.debug("The cacheloader list is empty!");
            return false;
        }

        Map<Object, Object> ret = new HashMap<Object, Object>();

        for (CustomerCacheLoader loader : getLoaderList()) {
            Object value = loader.load(fqn);
            if (value != null) {
                ret.put("key", value);
                break;
            }
        }

        return !ret.isEmpty();
    }

    /**
     * get the cacheloader list
     *
     * @return List<CustomerCacheLoader>
     */
    private List<CustomerCacheLoader> getLoaderList() {

        // The cache lookup happens once; after that opCache is reused and the config is not read
        // again.
        if (opCache == null) {
            String cacheName = getConfig().getProperties().get("cacheName")
                    .toString();
            if (cacheName == null) {
                logger.error("You need to configure cache name in the first cache loader.");
                return null;
            }
            opCache = (JBossCacheImpl) CacheManager.getInstance().getCache(cacheName);
        }

        return opCache.getLoaderList();
    }

    @Override
    public Map<Object, Object> get(Fqn fqn) throws Exception {

        if (getLoaderList().isEmpty()) {
            logger.debug("The cacheloader list is empty!");
            return null;
        } else {
            logger.debug("loaderList size:{}", getLoaderList().size());
        }

        Object value = null;
        Map<Object, Object> ret = new HashMap<Object, Object>();

        for (CustomerCacheLoader loader : getLoaderList()) {
            value = loader.load(fqn);
            if (value != null) {
                ret.put("key", value);
                break;
            }
        }

        // Empty map, not null, when no loader has a value. For example, if the second of three
        // loaders returns v, the result is {"key": v} and the third loader is never asked.
        return ret;
    }

    @Override
    public Set<?> getChildrenNames(Fqn fqn) throws Exception {

        if (getLoaderList().isEmpty()) {
            logger.debug("the load list is empty!");
            return new HashSet<Object>();
        }

        Set<Object> ret = new HashSet<Object>();

        // Unlike get, every loader is asked; names returned by several loaders appear once in the
        // set.
        for (CustomerCacheLoader loader : getLoaderList()) {
            Set<?> values = loader.getChildrenNames(fqn);
            if (values != null && !values.isEmpty()) {
                ret.addAll(values);
            }
        }

        return ret;
    }

    /**
     * Writes and removals have no effect, because this loader only reads through to the customer
     * loaders.
     */
    @Override
    public void put(Fqn fqn, Map<Object, Object> map) throws Exception {
    }

    @Override
    public Object put(Fqn fqn, Object key, Object value) throws Exception {

        return null;
    }

    @Override
    public void remove(Fqn fqn) throws Exception {
    }

    @Override
    public Object remove(Fqn fqn, Object key) throws Exception {

        return null;
    }

    @Override
    public void removeData(Fqn fqn) throws Exception {
    }

    @Override
    public CacheLoaderConfig.IndividualCacheLoaderConfig getConfig() {
        return config;
    }

    @Override
    public void setConfig(CacheLoaderConfig.IndividualCacheLoaderConfig config) {
        this.config = config;
    }
}
