// Stand-in for JBoss Cache 3.x org.jboss.cache.interceptors.CacheMgmtInterceptor: hit, miss and
// read time counters of one cache. A get that finds the attribute in memory is a hit, any other
// get a miss.
package org.jboss.cache.interceptors;

import java.util.concurrent.atomic.AtomicLong;

import org.jboss.cache.CacheImpl;
import org.jboss.cache.interceptors.base.CommandInterceptor;

public class CacheMgmtInterceptor extends CommandInterceptor
{
    private static final ThreadLocal<Boolean> PAUSED = new ThreadLocal<Boolean>();

    private final CacheImpl cache;

    private final AtomicLong hits = new AtomicLong();

    private final AtomicLong misses = new AtomicLong();

    private final AtomicLong readNanos = new AtomicLong();

    public CacheMgmtInterceptor(CacheImpl cache)
    {
        this.cache = cache;
    }

    /** While paused, gets of the calling thread are not counted, in any cache. */
    public static void setPauseStats(boolean pause)
    {
        PAUSED.set(pause);
    }

    /** Called by the cache after each get that started at startNanos (System.nanoTime()). */
    public void recordGet(boolean hit, long startNanos)
    {
        if (Boolean.TRUE.equals(PAUSED.get()))
        {
            return;
        }
        readNanos.addAndGet(System.nanoTime() - startNanos);
        (hit ? hits : misses).incrementAndGet();
    }

    public long getHits()
    {
        return hits.get();
    }

    public long getMisses()
    {
        return misses.get();
    }

    /** Hits divided by all counted gets; 0 before the first get. */
    public double getHitMissRatio()
    {
        long total = hits.get() + misses.get();
        return total == 0 ? 0 : (double)hits.get() / total;
    }

    /** Average get time in milliseconds. */
    public long getAverageReadTime()
    {
        long total = hits.get() + misses.get();
        return total == 0 ? 0 : readNanos.get() / total / 1000000L;
    }

    /** Attributes held in memory over all nodes. */
    public int getNumberOfAttributes()
    {
        return cache.getNumberOfAttributes();
    }
}
