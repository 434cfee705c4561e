// Stand-in for JBoss Cache 3.x org.jboss.cache.eviction.LRUAlgorithm: on each periodic pass,
// evicts nodes idle longer than timeToLive and, least recently used first, nodes beyond maxNodes.
package org.jboss.cache.eviction;

import java.util.List;

import org.jboss.cache.CacheSPI;
import org.jboss.cache.config.Configuration;
import org.jboss.cache.config.EvictionAlgorithmConfig;

public class LRUAlgorithm
{
    /** The configuration of the cache this algorithm works for. */
    protected Configuration configuration;

    protected CacheSPI cache;

    protected LRUAlgorithmConfig evictionAlgorithmConfig;

    private int evicted;

    /** The config class built from the eviction properties; subclasses may name their own. */
    public Class<? extends EvictionAlgorithmConfig> getConfigurationClass()
    {
        return LRUAlgorithmConfig.class;
    }

    public void assignToCache(CacheSPI cache, EvictionAlgorithmConfig config)
    {
        this.cache = cache;
        this.configuration = cache.getConfiguration();
        this.evictionAlgorithmConfig = (LRUAlgorithmConfig)config;
    }

    /**
     * One eviction pass, called by the cache with its nodes that hold data, least recently used
     * first.
     */
    public void process(List<NodeEntry> entries)
    {
        long now = System.currentTimeMillis();
        long timeToLive = evictionAlgorithmConfig.getTimeToLive();
        int maxNodes = evictionAlgorithmConfig.getMaxNodes();
        evicted = 0;
        for (NodeEntry entry : entries)
        {
            boolean expired = timeToLive >= 0 && now - entry.getLastUpdatedTimeStamp() >= timeToLive;
            if (expired || (maxNodes >= 0 && entries.size() - evicted > maxNodes))
            {
                evict(entry);
            }
        }
    }

    /** Evicts the node of the entry; an override that returns without calling this keeps it. */
    protected void evict(NodeEntry entry)
    {
        cache.evict(entry.getFqn(), false);
        evicted++;
    }
}
