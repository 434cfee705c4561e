// Stand-in for JBoss Cache 3.x org.jboss.cache.config.EvictionAlgorithmConfig.
package org.jboss.cache.config;

public interface EvictionAlgorithmConfig
{
    /** The algorithm class the cache instantiates for this config. */
    String getEvictionAlgorithmClassName();
}
