/*
 * Exercises the cache layer through the singleton CacheManager: a default cache created for a null
 * or empty name, a named cache that reads through a loader declared in its configuration, an LRU
 * eviction pass that honours a filter, and the errors raised for unknown caches and bad names.
 * Statistics are checked both on the cache itself and through CacheManagement, which finds caches
 * by name. The expected counts therefore depend on the exact sequence of get, getChildren and
 * getChildrenNames calls made before them. Each test uses its own cache name, so the tests do not
 * see each other's entries.
 */
package com.melmevex.op.uf.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melmevex.op.uf.cache.jbosscache.JBossCacheImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.jboss.cache.eviction.NodeEntry;
import org.junit.Test;

public class CacheManagerTest
{
    /** Named in op_jbosscache_loader.xml; knows /dev/a and /dev/b. */
    public static class TestLoader implements CustomerCacheLoader
    {
        /**
         * Filled by preload so the test can check which properties the cache passed in when it was
         * created.
         */
        Properties preloaded;
        
        @Override
        public void preload(Properties properties)
        {
            preloaded = properties;
        }
        
        @Override
        public Object load(Object key)
        {
            // The map is rebuilt on every call, and any key other than /dev/a or /dev/b yields
            // null, which the cache treats as a miss with nothing loaded.
            Map<String, String> values = new HashMap<String, String>();
            values.put("/dev/a", "A");
            values.put("/dev/b", "B");
            return values.get(key.toString());
        }
        
        @Override
        public Map<Object, Object> loadBatch(Object key)
        {
            return null;
        }
        
        @Override
        public Set<?> getChildrenNames(Object parentKey)
        {
            // Only the parent "/dev" has children; any other parent gives null rather than an
            // empty set.
            return parentKey.toString().equals("/dev") ? set("a", "b") : null;
        }
    }
    
    /**
     * Builds an unordered set so that assertions on children ignore order; duplicate values
     * collapse into one.
     */
    private static Set<Object> set(Object... values)
    {
        return new HashSet<Object>(Arrays.asList(values));
    }
    
    @Test
    public void defaultCacheOperationsAndStatistics()
    {
        CacheManager manager = CacheManager.getInstance();
        GeneralCache cache = manager.createCache(null);
        // Null and "" name the same default cache, so the second createCache call returns the
        // instance already made.
        assertSame(cache, manager.createCache(""));
        // put returns the previous value: null for a new key, then "A" once the key is
        // overwritten.
        assertNull(cache.put("/net/a", "A"));
        assertEquals("A", cache.put("/net/a", "A1"));
        cache.put("/net/b", "B");
        assertEquals("A1", cache.get("/net/a"));
        assertNull(cache.get("/net/c"));
        assertEquals(set("a", "b"), cache.getChildrenNames("/net"));
        assertEquals(set("A1", "B"), cache.getChildren("/net"));
        
        // hits: /net/a and both children; miss: /net/c; the old-value reads of put are not counted
        CacheManagement mbean = new CacheManagement();
        assertEquals(Long.valueOf(3), mbean.getHits(""));
        assertEquals(Long.valueOf(1), mbean.getMisses(null));
        // 3 hits out of 4 lookups (3 hits and 1 miss) give 3 / 4 = 0.75.
        assertEquals(0.75, mbean.getHitRatio(""), 1e-9);
        assertTrue(mbean.getAvgGetTime("") >= 0);
        // The size counts the two stored keys /net/a and /net/b; removing /net/b through the MBean
        // drops it to 1, and clear drops it to 0.
        assertEquals(Long.valueOf(2), manager.getCacheSize(""));
        assertEquals("B", mbean.remove("", "/net/b"));
        assertEquals(Long.valueOf(1), manager.getCacheSize(""));
        mbean.clear("");
        assertEquals(Long.valueOf(0), manager.getCacheSize(""));
        // After clear the parent has no children, and the call returns an empty set, not null.
        assertEquals(Collections.emptySet(), cache.getChildrenNames("/net"));
    }
    
    @Test
    public void namedCacheReadsThroughItsLoader()
    {
        GeneralCache cache = CacheManager.getInstance().createCache("loader");
        // The cast holds only while the configuration lists TestLoader as the cache's first
        // loader.
        TestLoader loader = (TestLoader)cache.getCacheLoads().get(0);
        assertEquals("loader", loader.preloaded.getProperty(CustomerCacheLoader.CACHE_NAME_KEY));
        assertEquals("A", cache.get("/dev/a"));
        // This second read is served from the cache, because the first read stored the loaded
        // value.
        assertEquals("A", cache.get("/dev/a"));
        // Child values come from the loader's names under /dev; /dev/b is loaded here for the
        // first time, while /dev/a is already cached.
        assertEquals(set("A", "B"), cache.getChildren("/dev"));
        assertEquals(set("a", "b"), cache.getChildrenNames("/dev"));
        assertNull(cache.get("/dev/z"));
        // misses: first /dev/a, /dev/b (loaded by getChildren), /dev/z
        assertEquals(Long.valueOf(2), cache.getStatistic().getHits());
        assertEquals(Long.valueOf(3), cache.getStatistic().getMisses());
        // a file without a loaders section: a cache with nothing to read through
        assertNull(CacheManager.getInstance().createCache("plain").get("/dev/a"));
    }
    
    @Test
    public void evictionPassKeepsFilteredNode() throws Exception
    {
        JBossCacheImpl cache = (JBossCacheImpl)CacheManager.getInstance().createCache("lru");
        // The filter returns false only for the node whose Fqn prints as "/keep", so the eviction
        // pass skips that node even though it is the oldest.
        cache.addEvictionFilter(entry -> !((NodeEntry)entry).getFqn().toString().equals("/keep"));
        // maxNodes is 1 and /keep is the least recently used
        cache.put("/keep", "K");
        cache.put("/x", "X");
        cache.put("/y", "Y");
        // Eviction happens in the background, so the test polls every 20 ms for up to 5 seconds;
        // if the nodes are still there on timeout, the assertion below fails.
        long end = System.currentTimeMillis() + 5000;
        while ((cache.exists("/x") || cache.exists("/y")) && System.currentTimeMillis() < end)
        {
            Thread.sleep(20);
        }
        assertTrue(!cache.exists("/x") && !cache.exists("/y"));
        assertTrue(cache.exists("/keep"));
    }
    
    @Test
    public void unknownCacheAndBadNameAreRejected()
    {
        try
        {
            // Looking up by name a cache that was never created throws IllegalStateException, both
            // through the MBean and through CacheManager.put.
            new CacheManagement().getHits("none");
            fail();
        }
        catch (IllegalStateException e)
        {
        }
        try
        {
            CacheManager.getInstance().put("none", "/a", "A");
            fail();
        }
        catch (IllegalStateException e)
        {
        }
        try
        {
            // A name containing a slash is rejected with IllegalArgumentException.
            CacheManager.getInstance().createCache("bad/name");
            fail();
        }
        catch (IllegalArgumentException e)
        {
        }
    }
}
