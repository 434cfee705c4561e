package com.melmevex.op.uf.cache;

import java.util.List;
import java.util.Set;

/**
 * 缓存存取抽象
 */
public interface GeneralCache
{
    /**
     * 获取缓存值
     * 
     * @param key
     *            对应的key
     * @return
     */
    Object get(Object key);
    
    /**
     * 获取指定节点下的孩子节点的值
     * 
     * @param parentKey 要查找的父节点key
     * @return the set of values of children
     */
    Set<?> getChildren(Object parentKey);
    
    /**
     * 获取指定节点下的孩子节点的名字值
     * 
     * @param parentKey 要查找的父节点key
     * @return the set of names of children
     */
    Set<?> getChildrenNames(Object parentKey);
    
    /**
     * 添加或更新cache值
     * 
     * @param key
     *            键值
     * @param value
     *            对应对象值
     * @return
     */
    Object put(Object key, Object value);
    
    /**
     * 获取该缓存名
     * 
     * @return the cacheName
     */
    String getCacheName();
    
    /**
     * 清除缓存
     * 
     */
    void clear();
    
    /**
     * 清除指定缓存
     * 
     * @param key 键值
     * @return 返回被删除的对象
     */
    Object remove(Object key);
    
    /**
     * 获取缓存统计信息
     * 
     * @return
     */
    CacheStatistic getStatistic();
    
    /**
     * 添加缓存淘汰过滤器
     * 
     * @param filter
     */
    void addEvictionFilter(EvictionFilter filter);
    
    /**
     * 删除缓存淘汰过滤器
     * 
     * @param filter
     */
    void removeEvictionFilter(EvictionFilter filter);
    
    /**
     * 删除全部缓存淘汰过滤器
     * 
     */
    void removeAllEvictionFilter();
    
    /**
     * 添加自定义加载媒介
     * 
     * @param loader
     * @return
     */
    public boolean addCustomerCacheLoader(CustomerCacheLoader loader);
    
    /**
     * 移除全部自定义加载媒介
     * 
     * @return
     */
    public boolean removeAllCustomerCacheLoader();
    
    /**
     * 移除自定义加载媒介
     * 
     * @param loader
     * @return
     */
    public boolean removeCustomerCacheLoader(CustomerCacheLoader loader);
    
    /**
     * The JBoss cache returns its live loader list, so CacheManager iterates the same list the add
     * and remove methods change.
     */
    List<CustomerCacheLoader> getCacheLoads ();
    
}
