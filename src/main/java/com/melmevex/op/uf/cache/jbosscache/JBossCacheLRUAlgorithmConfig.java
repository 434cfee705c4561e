/*
 * Config that makes JBoss Cache run JBossCacheLRUAlgorithm, so LRU eviction honours the OP
 * eviction filters.
 */
package com.melmevex.op.uf.cache.jbosscache;

import org.jboss.cache.eviction.LRUAlgorithmConfig;

/**
 * 支持OP过滤器的扩展JBoss最近最少使用算法配置类
 */
public class JBossCacheLRUAlgorithmConfig extends LRUAlgorithmConfig
{
    public JBossCacheLRUAlgorithmConfig()
    {
        evictionAlgorithmClassName = JBossCacheLRUAlgorithm.class.getName();
    }
}
