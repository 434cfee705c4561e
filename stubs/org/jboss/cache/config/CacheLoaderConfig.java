// Stand-in for JBoss Cache 3.x org.jboss.cache.config.CacheLoaderConfig: the loaders section.
package org.jboss.cache.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class CacheLoaderConfig
{
    private final List<IndividualCacheLoaderConfig> configs = new ArrayList<IndividualCacheLoaderConfig>();

    public void addIndividualCacheLoaderConfig(IndividualCacheLoaderConfig config)
    {
        configs.add(config);
    }

    /** The first loader element, or null; the cache uses only this one. */
    public IndividualCacheLoaderConfig getFirstCacheLoaderConfig()
    {
        return configs.isEmpty() ? null : configs.get(0);
    }

    /** One loader element: its class and properties. */
    public static class IndividualCacheLoaderConfig
    {
        private String className;

        private final Properties properties = new Properties();

        public String getClassName()
        {
            return className;
        }

        public void setClassName(String className)
        {
            this.className = className;
        }

        /** The live properties; the loader sees later changes. */
        public Properties getProperties()
        {
            return properties;
        }
    }
}
