/*
 * LRU eviction that first asks the OP eviction filters of the matching JBossCacheImpl: evict
 * leaves a node in place when any filter refuses its NodeEntry. The matching cache is looked up
 * once, by the name JBossCacheImpl wrote into the first cache loader's properties, and then kept
 * in opCache.
 */
package com.melmevex.op.uf.cache.jbosscache;

import com.melmevex.op.uf.cache.CacheManager;
import com.melmevex.op.uf.cache.CustomerCacheLoader;
import com.melmevex.op.uf.cache.EvictionFilter;

import java.util.List;

import org.jboss.cache.config.EvictionAlgorithmConfig;
import org.jboss.cache.eviction.LRUAlgorithm;
import org.jboss.cache.eviction.NodeEntry;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 扩展JBoss最近最少使用算法，支持OP过滤器
 */
public class JBossCacheLRUAlgorithm extends LRUAlgorithm
{
    /** Logger for this class. */
    private static Logger logger = LoggerFactory.getLogger(JBossCacheLRUAlgorithm.class);

    private JBossCacheImpl opCache = null;
    
    @Override
    public Class<? extends EvictionAlgorithmConfig> getConfigurationClass()
    {
        return JBossCacheLRUAlgorithmConfig.class;
    }

    @Override
    protected void evict(NodeEntry entry)
    {
        for (EvictionFilter filter : getEvictionFilters())
        {
            if (!filter.isEvictionEnabled(entry))
            {
                logger.debug("Protect fqn:{}", entry.getFqn());
                return;
            }
        }
        // Every filter allowed the entry, or there are no filters, so normal LRU eviction runs.
        super.evict(entry);
    }

    private List<EvictionFilter> getEvictionFilters()
    {
        if (opCache == null)
        {
            // Reads the name set by the JBossCacheImpl constructor; CacheManager.getCache throws
            // if no cache is registered under it yet.
            String cacheName =
                configuration.getCacheLoaderConfig().getFirstCacheLoaderConfig().getProperties().get(CustomerCacheLoader.CACHE_NAME_KEY).toString();

            if (cacheName == null)
            {
                logger.error("You need to configure cache name in the first cache loader.");
                return null;
            }

            opCache = (JBossCacheImpl)CacheManager.getInstance().getCache(cacheName);
        }

        return opCache.getEvictionFilters();
    }

}
