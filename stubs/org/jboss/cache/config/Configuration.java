// Stand-in for JBoss Cache 3.x org.jboss.cache.config.Configuration: the settings read from the XML
// file (cache loader and eviction).
package org.jboss.cache.config;

public class Configuration
{
    private CacheLoaderConfig cacheLoaderConfig;

    private EvictionAlgorithmConfig evictionAlgorithmConfig;

    private long evictionWakeUpInterval = 5000;

    /** Null when the file has no loaders section. */
    public CacheLoaderConfig getCacheLoaderConfig()
    {
        return cacheLoaderConfig;
    }

    public void setCacheLoaderConfig(CacheLoaderConfig cacheLoaderConfig)
    {
        this.cacheLoaderConfig = cacheLoaderConfig;
    }

    /** Null when the file has no eviction section. */
    public EvictionAlgorithmConfig getEvictionAlgorithmConfig()
    {
        return evictionAlgorithmConfig;
    }

    public void setEvictionAlgorithmConfig(EvictionAlgorithmConfig evictionAlgorithmConfig)
    {
        this.evictionAlgorithmConfig = evictionAlgorithmConfig;
    }

    /** Milliseconds between eviction passes. */
    public long getEvictionWakeUpInterval()
    {
        return evictionWakeUpInterval;
    }

    public void setEvictionWakeUpInterval(long evictionWakeUpInterval)
    {
        this.evictionWakeUpInterval = evictionWakeUpInterval;
    }
}
