// Stand-in for JBoss Cache 3.x org.jboss.cache.CacheSPI: peek and the interceptor chain.
package org.jboss.cache;

import java.util.List;

import org.jboss.cache.interceptors.base.CommandInterceptor;

public interface CacheSPI extends Cache
{
    /** The node in memory or null; neither loads nor counts statistics. */
    NodeSPI peek(Fqn fqn, boolean includeDeletedNodes);

    /** Holds the CacheMgmtInterceptor with this cache's statistics. */
    List<CommandInterceptor> getInterceptorChain();
}
