/*
 * JBoss Cache listener that logs lifecycle, view and node events at debug level; JBossCacheImpl
 * registers it only when debug logging is on. JBoss Cache calls each method whose annotation
 * matches the event.
 */
package com.melmevex.op.uf.cache.jbosscache;

import org.jboss.cache.notifications.annotation.CacheBlocked;
import org.jboss.cache.notifications.annotation.CacheListener;
import org.jboss.cache.notifications.annotation.CacheStarted;
import org.jboss.cache.notifications.annotation.CacheStopped;
import org.jboss.cache.notifications.annotation.CacheUnblocked;
import org.jboss.cache.notifications.annotation.NodeEvicted;
import org.jboss.cache.notifications.annotation.NodeLoaded;
import org.jboss.cache.notifications.annotation.NodeModified;
import org.jboss.cache.notifications.annotation.NodeRemoved;
import org.jboss.cache.notifications.annotation.ViewChanged;
import org.jboss.cache.notifications.event.Event;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 打印Jboss事件日志类
 */

@CacheListener
public class CacheDebugListener
{
    private static Logger logger = LoggerFactory.getLogger(CacheDebugListener.class);
    
    /**
     * 缓存启动时记录日志
     * 
     * @param event
     */
    @CacheStarted
    public void handleStart(Event event)
    {
        logger.debug("Cache started");
    }
    
    /**
     * Also annotated with CacheStarted, so a start produces two debug lines: this one and
     * handleStart's.
     */
    @CacheStarted
    @CacheStopped
    @CacheBlocked
    @CacheUnblocked
    @ViewChanged
    @NodeEvicted
    @NodeLoaded
    @NodeRemoved
    @NodeModified
    public void logEvent(Event event)
    {
        // Logs the event type followed by the event's own string form.
        logger.debug("{} / {}", event.getType(), event.toString());
    }
}
