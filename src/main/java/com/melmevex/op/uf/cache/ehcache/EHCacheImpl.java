/*
 * Adapts an Ehcache cache to GeneralCache and lets eviction filters veto Ehcache's choice of
 * victims. The constructor binds the shared named cache and installs FilterPolicy, which reads the
 * filters list each time the memory store must evict. On a miss, get falls through the loader list
 * and stores what it finds. getChildren reuses getChildrenNames and get, so its results include
 * children that only the loaders know.
 */
package com.melmevex.op.uf.cache.ehcache;

import com.melmevex.op.uf.cache.CacheStatistic;
import com.melmevex.op.uf.cache.CustomerCacheLoader;
import com.melmevex.op.uf.cache.EvictionFilter;
import com.melmevex.op.uf.cache.GeneralCache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;
import net.sf.ehcache.store.Policy;

/**
 * EH缓存实现类
 * <p>
 * The values live in the Ehcache cache of the same name in the shared Ehcache CacheManager
 * (configured by ehcache.xml). Keys are path strings such as "/a/b" when children are used. A
 * miss asks the customer cache loaders in order. Eviction filters receive the Ehcache
 * {@link Element} the memory store has chosen.
 */

public class EHCacheImpl implements GeneralCache
{
    
    /**
     * 缓存名
     */
    private String cacheName = "";
    
    /**
     * Ehcache缓存对象
     */
    private Cache cache = null;
    
    /**
     * 缓存统计信息对象
     */
    private CacheStatistic cacheStatistic;
    
    /**
     * 缓存淘汰过滤器列表，由淘汰策略在写入线程中读取
     */
    private List<EvictionFilter> filters = new CopyOnWriteArrayList<EvictionFilter>();
    
    /**
     * Consulted in insertion order on a miss in get and merged into getChildrenNames;
     * addCustomerCacheLoader keeps equal duplicates out.
     */
    private List<CustomerCacheLoader> loaderList = new ArrayList<CustomerCacheLoader>();
    
    /**
     * 
     * EH缓存实现类的构造方法
     * 
     * @param cacheName 该缓存实例的缓存名
     */
    public EHCacheImpl(String cacheName)
    {
        this.cacheName = cacheName;
        // CacheManager.create returns Ehcache's singleton manager, so two EHCacheImpl objects with
        // the same name share one underlying cache and its contents.
        cache = (Cache)CacheManager.create().addCacheIfAbsent(cacheName);
        // EHCacheStatistic reads these counters, so they are switched on for each instance.
        cache.setStatisticsEnabled(true);
        // The current policy is wrapped, not replaced, so the configured rule still picks the
        // victim from among the allowed elements.
        cache.setMemoryStoreEvictionPolicy(new FilterPolicy(cache.getMemoryStoreEvictionPolicy()));
    }
    
    /**
     * 淘汰策略：只在过滤器全部允许淘汰的元素中按原策略选择
     */
    private class FilterPolicy implements Policy
    {
        private Policy policy;
        
        FilterPolicy(Policy policy)
        {
            this.policy = policy;
        }
        
        @Override
        public String getName()
        {
            return policy.getName();
        }
        
        @Override
        public Element selectedBasedOnPolicy(Element[] sampledElements, Element justAdded)
        {
            // Example: with samples a, b and c and a filter refusing b, the wrapped policy chooses
            // between a and c only.
            List<Element> candidates = new ArrayList<Element>();
            for (Element element : sampledElements)
            {
                // Null sample slots are dropped before the filters see them.
                if (element != null && isEvictionEnabled(element))
                {
                    candidates.add(element);
                }
            }
            // Null keeps every element; the store then stays above its size until the next put.
            return candidates.isEmpty() ? null : policy.selectedBasedOnPolicy(
                candidates.toArray(new Element[candidates.size()]), justAdded);
        }
        
        @Override
        public boolean compare(Element element1, Element element2)
        {
            return policy.compare(element1, element2);
        }
    }
    
    /**
     * True only if every filter allows the element, so an empty filter list lets everything be
     * evicted. The copy-on-write list is iterated over a snapshot, so a filter added or removed
     * during eviction does not disturb the loop.
     */
    private boolean isEvictionEnabled(Element element)
    {
        for (EvictionFilter filter : filters)
        {
            if (!filter.isEvictionEnabled(element))
            {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public void addEvictionFilter(EvictionFilter filter)
    {
        filters.add(filter);
    }
    
    @Override
    public void clear()
    {
        cache.removeAll();
    }
    
    @Override
    public Object get(Object key)
    {
        // This counted lookup is what feeds the hit and miss statistics.
        Element element = cache.get(key);
        if (element != null)
        {
            return element.getObjectValue();
        }
        // The first loader that returns a value wins; the value is then cached.
        for (CustomerCacheLoader loader : loaderList)
        {
            Object value = loader.load(key);
            if (value != null)
            {
                cache.put(new Element(key, value));
                return value;
            }
        }
        // No loader had a value, so nothing is cached and the next get asks the loaders again.
        return null;
    }
    
    @Override
    public String getCacheName()
    {
        return this.cacheName;
    }
    
    @Override
    public CacheStatistic getStatistic()
    {
        if (cacheStatistic == null)
        {
            cacheStatistic = new EHCacheStatistic(cache);
        }
        return cacheStatistic;
    }
    
    @Override
    public Object put(Object key, Object value)
    {
        // getQuiet fetches the previous value without updating the element's access statistics, so
        // reading it for the return value leaves eviction order alone.
        Element old = cache.getQuiet(key);
        cache.put(new Element(key, value));
        return old == null ? null : old.getObjectValue();
    }
    
    @Override
    public Object remove(Object key)
    {
        // The old value is read quietly, as in put; removing an absent key returns null.
        Element old = cache.getQuiet(key);
        cache.remove(key);
        return old == null ? null : old.getObjectValue();
    }
    
    @Override
    public void removeAllEvictionFilter()
    {
        filters.clear();
    }
    
    @Override
    public void removeEvictionFilter(EvictionFilter filter)
    {
        filters.remove(filter);
    }
    
    @Override
    public Set<?> getChildren(Object parentKey)
    {
        Set<Object> ret = new HashSet<Object>();
        // Example: parent "/a" and child name "b" read the key "/a/b".
        String prefix = childPrefix(parentKey);
        // Read through get, so children only the loaders know are loaded as well.
        for (Object name : getChildrenNames(parentKey))
        {
            Object value = get(prefix + name);
            if (value != null)
            {
                ret.add(value);
            }
        }
        return ret;
    }
    
    @Override
    public Set<?> getChildrenNames(Object parentKey)
    {
        Set<Object> ret = new HashSet<Object>();
        String prefix = childPrefix(parentKey);
        // A key "/a/b/c" gives the child name "b" of "/a", as in a tree.
        for (Object key : cache.getKeys())
        {
            String path = key.toString();
            // The strict length check skips a key equal to the prefix itself, such as "/a/" for
            // parent "/a".
            if (path.length() > prefix.length() && path.startsWith(prefix))
            {
                String rest = path.substring(prefix.length());
                ret.add(rest.indexOf('/') < 0 ? rest : rest.substring(0, rest.indexOf('/')));
            }
        }
        // Names from loaders are added even when no such key is cached; the set merges them with
        // the cached names.
        for (CustomerCacheLoader loader : loaderList)
        {
            Set<?> names = loader.getChildrenNames(parentKey);
            if (names != null)
            {
                ret.addAll(names);
            }
        }
        return ret;
    }
    
    private String childPrefix(Object parentKey)
    {
        // Normalises to a trailing slash: "/a" becomes "/a/" and "/a/" stays as is, so both
        // parents match the same keys.
        String prefix = parentKey.toString();
        return prefix.endsWith("/") ? prefix : prefix + "/";
    }
    
    @Override
    public boolean addCustomerCacheLoader(CustomerCacheLoader loader)
    {
        // A null loader is refused with false; a loader equal to one already present is kept once
        // and still reports true.
        if (loader == null)
        {
            return false;
        }
        if (!loaderList.contains(loader))
        {
            loaderList.add(loader);
        }
        return true;
    }
    
    @Override
    public List<CustomerCacheLoader> getCacheLoads()
    {
        // Returns the live list, not a copy; CacheManager iterates it to preload.
        return loaderList;
    }
    
    @Override
    public boolean removeAllCustomerCacheLoader()
    {
        loaderList.clear();
        return true;
    }
    
    @Override
    public boolean removeCustomerCacheLoader(CustomerCacheLoader loader)
    {
        if (loader == null)
        {
            return false;
        }
        return loaderList.remove(loader);
    }
}
