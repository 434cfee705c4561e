package com.melmevex.op.uf.cache.ehcache;

import com.melmevex.op.uf.cache.CacheStatistic;
import com.melmevex.op.uf.cache.CustomerCacheLoader;
import com.melmevex.op.uf.cache.EvictionFilter;
import com.melmevex.op.uf.cache.GeneralCache;

import java.util.List;
import java.util.Set;

/**
 * EH缓存实现类
 */

public class EHCacheImpl implements GeneralCache
{
    
    /**
     * 缓存名
     */
    private String cacheName = "";
    
    /**
     * 
     * EH缓存实现类的构造方法
     * 
     * @param cacheName 该缓存实例的缓存名
     */
    public EHCacheImpl(String cacheName)
    {
        // Stored as given; this class does no name validation.
        this.cacheName = cacheName;
    }
    
    @Override
    public void addEvictionFilter(EvictionFilter filter)
    {
    }
    
    @Override
    public void clear()
    {
    }
    
    @Override
    public Object get(Object key)
    {
        // Every operation here returns null, false or does nothing, so callers that dereference
        // results, such as CacheManager's statistic getters, get a NullPointerException.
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
        return null;
    }
    
    @Override
    public Object put(Object key, Object value)
    {
        return null;
    }
    
    @Override
    public Object remove(Object key)
    {
        return null;
    }
    
    @Override
    public void removeAllEvictionFilter()
    {
    }
    
    @Override
    public void removeEvictionFilter(EvictionFilter filter)
    {
    }
    
    @Override
    public Set<?> getChildren(Object parentKey)
    {
        return null;
    }
    
    @Override
    public Set<?> getChildrenNames(Object parentKey)
    {
        return null;
    }
    
    @Override
    public boolean addCustomerCacheLoader(CustomerCacheLoader loader)
    {
        return false;
    }
    
    @Override
    public List<CustomerCacheLoader> getCacheLoads()
    {
        // Returns null, so CacheManager.createCache would fail on its loader loop if given this
        // cache.
        return null;
    }
    
    @Override
    public boolean removeAllCustomerCacheLoader()
    {
        return false;
    }
    
    @Override
    public boolean removeCustomerCacheLoader(CustomerCacheLoader loader)
    {
        return false;
    }
}
