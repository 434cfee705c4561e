/*
 * Checks the Ehcache-backed GeneralCache built by EHCacheFactory: put and get with previous-value
 * returns, child lookups merged from stored keys and a loader added later, hit and miss
 * statistics, and an eviction filter that spares one element when the heap limit is exceeded. The
 * second test reaches into Ehcache's own CacheManager to shrink the named cache, so the factory
 * must register each cache there under the name it was given.
 */
package com.melmevex.op.uf.cache.ehcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.melmevex.op.uf.cache.CacheStatistic;
import com.melmevex.op.uf.cache.CustomerCacheLoader;
import com.melmevex.op.uf.cache.GeneralCache;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

import org.junit.Test;

public class EHCacheImplTest
{
    private static Set<Object> set(Object... values)
    {
        return new HashSet<Object>(Arrays.asList(values));
    }
    
    @Test
    public void operationsLoaderAndStatistics()
    {
        GeneralCache cache = new EHCacheFactory().createCache("eh");
        assertNull(cache.put("/net/a", "A"));
        assertEquals("A", cache.put("/net/a", "A1"));
        // The key /net/b/c makes "b" a child name of /net, but no value is stored at /net/b
        // itself, so getChildren finds nothing there and counts a miss.
        cache.put("/net/b/c", "C");
        assertEquals("A1", cache.get("/net/a"));
        cache.addCustomerCacheLoader(new CustomerCacheLoader()
        {
            @Override
            public void preload(Properties properties)
            {
            }
            
            @Override
            public Object load(Object key)
            {
                return "/net/l".equals(key) ? "L" : null;
            }
            
            @Override
            public Map<Object, Object> loadBatch(Object key)
            {
                return null;
            }
            
            @Override
            public Set<?> getChildrenNames(Object parentKey)
            {
                // This loader reports "l" for any parent, and getChildrenNames merges it with the
                // stored names a and b.
                return Collections.singleton("l");
            }
        });
        assertEquals(set("a", "b", "l"), cache.getChildrenNames("/net"));
        assertEquals(set("A1", "L"), cache.getChildren("/net"));
        assertEquals("L", cache.get("/net/l"));
        
        // hits: /net/a twice, /net/l once loaded; misses: /net/b and the first /net/l
        CacheStatistic statistic = cache.getStatistic();
        assertEquals(Long.valueOf(3), statistic.getHits());
        assertEquals(Long.valueOf(2), statistic.getMisses());
        // 3 hits out of 5 lookups give 3 / 5 = 0.6.
        assertEquals(0.6, statistic.getHitRatio(), 1e-9);
        // The three entries are /net/a, /net/b/c and /net/l, which the loader stored.
        assertEquals(Long.valueOf(3), statistic.getCacheSize());
        assertEquals("A1", cache.remove("/net/a"));
        cache.clear();
        assertEquals(Long.valueOf(0), statistic.getCacheSize());
    }
    
    @Test
    public void evictionFilterKeepsElement()
    {
        GeneralCache cache = new EHCacheFactory().createCache("ehlru");
        // Lowers the heap limit to 2 entries after the cache is created, so the third put forces
        // an eviction.
        CacheManager.getInstance().getCache("ehlru").getCacheConfiguration().setMaxEntriesLocalHeap(2);
        // The filter rejects key "a" as an eviction candidate, so the test expects "b" to be
        // evicted in its place.
        cache.addEvictionFilter(element -> !"a".equals(((Element)element).getObjectKey()));
        cache.put("a", 1);
        cache.put("b", 2);
        cache.put("c", 3);
        assertEquals(1, cache.get("a"));
        assertNull(cache.get("b"));
        assertEquals(3, cache.get("c"));
    }
}
