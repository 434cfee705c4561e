// Stand-in for JBoss Cache 3.x org.jboss.cache.eviction.LRUAlgorithmConfig: maxNodes and
// timeToLive (milliseconds idle); -1 means no limit.
package org.jboss.cache.eviction;

import org.jboss.cache.config.EvictionAlgorithmConfig;

/**
 * Carries the two LRU limits set from the eviction properties and names LRUAlgorithm as the class
 * the cache instantiates.
 */
public class LRUAlgorithmConfig implements EvictionAlgorithmConfig
{
    protected String evictionAlgorithmClassName = LRUAlgorithm.class.getName();

    private int maxNodes = -1;

    private long timeToLive = -1;

    @Override
    public String getEvictionAlgorithmClassName()
    {
        return evictionAlgorithmClassName;
    }

    public int getMaxNodes()
    {
        return maxNodes;
    }

    public void setMaxNodes(int maxNodes)
    {
        this.maxNodes = maxNodes;
    }

    public long getTimeToLive()
    {
        return timeToLive;
    }

    public void setTimeToLive(long timeToLive)
    {
        this.timeToLive = timeToLive;
    }
}
