/*
 * Adapts a JBoss Cache tree to GeneralCache: a key's string is read as an Fqn path, and its value
 * is kept as the DEFAULT_KEY attribute of that node. The constructor picks a config file from the
 * cache name, records that name in the first cache loader's properties, builds the
 * CustomerCacheLoader classes listed there and then starts the cache. The eviction filters are
 * only stored here; JBossCacheLRUAlgorithm finds this instance by the recorded name and applies
 * them.
 */
package com.melmevex.op.uf.cache.jbosscache;

import com.melmevex.op.uf.cache.CacheStatistic;
import com.melmevex.op.uf.cache.CustomerCacheLoader;
import com.melmevex.op.uf.cache.EvictionFilter;
import com.melmevex.op.uf.cache.GeneralCache;
import com.melmevex.op.util.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.jboss.cache.Cache;
import org.jboss.cache.CacheSPI;
import org.jboss.cache.DefaultCacheFactory;
import org.jboss.cache.Fqn;
import org.jboss.cache.Node;
import org.jboss.cache.NodeSPI;
import org.jboss.cache.config.CacheLoaderConfig;
import org.jboss.cache.interceptors.CacheMgmtInterceptor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Jboss缓存实现类
 */
public class JBossCacheImpl implements GeneralCache
{
    /**
     * Every value lives under this attribute name of its node; for example, put("/a/b", v) stores
     * v as attribute "key" of node /a/b, and exists, get, getChildren and getOldValue all read it
     * there.
     */
    public static final String DEFAULT_KEY = "key";
    
    /** Logger for this class. */
    private static Logger logger = LoggerFactory.getLogger(JBossCacheImpl.class);
    
    /**
     * Cache缓存对象
     */
    private org.jboss.cache.Cache cache = null;
    
    /**
     * 缓存统计信息对象
     */
    private CacheStatistic cacheStatistic;
    
    /**
     * 缓存名
     */
    private String cacheName = "";
    
    /**
     * Filled from the config in the constructor; get never consults it, while
     * CacheManager.createCache calls each loader's preload.
     */
    private List<CustomerCacheLoader> loaderList = new ArrayList<CustomerCacheLoader>();
    
    public Cache getCache()
    {
        return cache;
    }
    
    /**
     * 
     * Jboss缓存实现类的构造方法
     * 
     * @param cacheName 该缓存实例的缓存名
     */
    public JBossCacheImpl(String cacheName)
    {
        // The field keeps the name as given; the local variable below picks the config file and is
        // written into the loader properties.
        this.cacheName = cacheName;
        DefaultCacheFactory factory = new DefaultCacheFactory();
        if (cacheName == null || cacheName.equals(""))
        {
            cacheName = "";
            // Empty name: the default config file, created unstarted (false) so that the loader
            // setup below happens before start.
            cache = factory.createCache("config/cache/op_jbosscache.xml", false);
        }
        else
        {
            // Other names must be 0 to 60 letters, digits or underscores and also form part of the
            // file path; for example, "orders" loads config/cache/op_jbosscache_orders.xml.
            if (!StringUtils.validString(cacheName, "^[a-zA-Z0-9_]{0,60}$"))
            {
                throw new IllegalArgumentException(
                        "The cache name format is wrong.Please input english alphabet or number or _, and the name length should be less than 60");
            }
            cache = factory.createCache("config/cache/op_jbosscache_" + cacheName + ".xml", false);
        }
        
        // A config file without a cache loader section has no loader config, so no loader gets the name.
        CacheLoaderConfig loaderConfig = cache.getConfiguration().getCacheLoaderConfig();
        CacheLoaderConfig.IndividualCacheLoaderConfig cacheLoaderConfig =
            loaderConfig == null ? null : loaderConfig.getFirstCacheLoaderConfig();
            
        // JBossCacheLRUAlgorithm reads this property to find this instance in CacheManager.
        if (cacheLoaderConfig != null)
        {
            Properties properties = cacheLoaderConfig.getProperties();
            properties.setProperty(CustomerCacheLoader.CACHE_NAME_KEY, cacheName);
        }
        initCustomerCacheLoader();

        //打印缓存事件日志
        if (logger.isDebugEnabled())
        {
            logger.debug("Add Cache listener");
            // Registered only when debug is on at construction; turning debug on later adds no
            // listener.
            cache.addCacheListener(new CacheDebugListener());
        }

        // Starts last, after the name, loaders and listener are in place, so callers receive a
        // running cache.
        cache.start();
    }
    
    /**
     * Instantiates each class named in the comma-separated "cacheloaders" property, in order; for
     * example, "a.B, c.D" gives two loaders. No loader config, or an empty property, adds none.
     */
    private final void initCustomerCacheLoader()
    {
        CacheLoaderConfig loaderConfig = cache.getConfiguration().getCacheLoaderConfig();
        CacheLoaderConfig.IndividualCacheLoaderConfig cacheLoaderConfig =
            loaderConfig == null ? null : loaderConfig.getFirstCacheLoaderConfig();
        String cacheloadersString = "";
        
        if (cacheLoaderConfig != null)
        {
            Properties properties = cacheLoaderConfig.getProperties();
            cacheloadersString = properties.getProperty(CustomerCacheLoader.CACHELOADERS_KEY);
            
            if (cacheloadersString == null || cacheloadersString.length() == 0)
            {
                return;
            }
            
            String[] cacheloaders = cacheloadersString.split(",");
            for (String cacheloaderClassString : cacheloaders)
            {
                Class cacheloaderClass = null;
                try
                {
                    // Names are trimmed, so spaces after commas are allowed; a class that is not
                    // found is logged and skipped.
                    cacheloaderClass = Class.forName(cacheloaderClassString.trim());
                }
                catch (ClassNotFoundException e)
                {
                    logger.error(e.getMessage(), e);
                    continue;
                }
                
                try
                {
                    
                    // Needs an accessible no-argument constructor; an instance of another type is
                    // ignored without a log, and construction errors are logged and skipped.
                    Object obj = cacheloaderClass.newInstance();
                    if (obj instanceof CustomerCacheLoader)
                    {
                        this.addCustomerCacheLoader((CustomerCacheLoader)obj);
                    }
                }
                catch (Exception e)
                {
                    logger.error(e.getMessage(), e);
                }
                
            }
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void addEvictionFilter(EvictionFilter filter)
    {
        filters.add(filter);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void clear()
    {
        cache.removeNode("/");
    }
    
    /**
     * True only when the node exists and holds a non-null DEFAULT_KEY value, so a node kept only
     * for its children reports false.
     */
    public boolean exists(Object key)
    {
        Fqn fqn = null;
        if (key instanceof Fqn)
        {
            fqn = (Fqn)key;
        }
        else
        {
            fqn = Fqn.fromString(key.toString());
        }
        // peek reads the node without going through the interceptor chain, so the check neither
        // counts in statistics nor triggers loading.
        NodeSPI node = ((CacheSPI)cache).peek(fqn, false);
        if (node != null)
        {
            return node.get(DEFAULT_KEY) != null;
        }
        
        return false;
    }
    
    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public Object get(Object key)
    {
        if (key == null)
        {
            return null;
        }

        // Reads the DEFAULT_KEY attribute of the node at the key's string path; a missing node or
        // attribute gives null.
        return cache.get(key.toString(), DEFAULT_KEY);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String getCacheName()
    {
        return cacheName;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public CacheStatistic getStatistic()
    {
        if (cacheStatistic == null)
        {
            cacheStatistic = new JBossCacheStatistic(cache);
        }
        return cacheStatistic;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Object put(Object key, Object value)
    {
        Fqn fqn = Fqn.fromString(key.toString());
        // The old value is read before the write, so the caller gets what was replaced, or null
        // when the node did not exist.
        Object oldValue = getOldValue(fqn);
        cache.put(fqn, DEFAULT_KEY, value);
        return oldValue;
    }
    
    /**
     * 通知缓存将一个节点淘汰，即从缓存中删除。
     * 
     * @param key
     *            要删除的节点
     * @param recursive
     *            如果其下有孩子节点，是否一起清除
     */
    public void evict(Object key, boolean recursive)
    {
        Fqn fqn = Fqn.fromString(key.toString());
        cache.evict(fqn, recursive);
    }
    
    /**
     * 获取旧值，节点不存在时返回null，读取期间暂停统计
     * 
     * @param fqn fqn
     * @return 旧值
     */
    private Object getOldValue(Fqn fqn)
    {
        // peek avoids a counted access when the node is missing; the counted get is wrapped in a
        // statistics pause so that this internal read is left out of the hit and miss counts.
        if (((CacheSPI)cache).peek(fqn, false) != null)
        {
            CacheMgmtInterceptor.setPauseStats(true);
            Object oldValue = (this.cache.get(fqn, DEFAULT_KEY));
            CacheMgmtInterceptor.setPauseStats(false);
            return oldValue;
        }
        
        return null;
    }
    
    /**
     * 删除节点中指定键的值，返回旧值
     * {@inheritDoc}
     */
    @Override
    public Object remove(Object key)
    {
        Fqn fqn = Fqn.fromString(key.toString());
        Object oldValue = getOldValue(fqn);
        // Removes only the value attribute; the node and its children remain, so exists turns
        // false while getChildrenNames of the parent still lists it.
        cache.remove(fqn, DEFAULT_KEY);
        return oldValue;
    }
    
    /**
     * If the node is missing, nothing happens; a node with children is removed only when force is
     * true, and a leaf is always removed.
     */
    public void removeNode(Object key, boolean force)
    {
        Fqn fqn = Fqn.fromString(key.toString());
        Node node = cache.getNode(fqn);
        if (node == null)
        {
            return;
        }

        if (force || node.isLeaf())
        {
            cache.removeNode(fqn);
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void removeAllEvictionFilter()
    {
        filters.clear();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void removeEvictionFilter(EvictionFilter filter)
    {
        filters.remove(filter);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Set<?> getChildren(Object parentKey)
    {
        Set ret = new HashSet();
        // Only direct children count, and children without a DEFAULT_KEY value are skipped; a
        // missing parent gives an empty set.
        Node parentNode = cache.getNode(parentKey.toString());
        if (parentNode == null)
        {
            return ret;
        }

        Set<Node> nodes = parentNode.getChildren();
        
        for (Node node : nodes)
        {
            Object obj = node.get(DEFAULT_KEY);
            if (obj != null)
            {
                ret.add(obj);
            }
        }
        
        return ret;
    }
    
    @Override
    public Set<?> getChildrenNames(Object parentKey)
    {
        // Unlike EHCacheImpl, the loaders are not asked for names; a missing parent is logged as
        // an error and gives an empty set.
        Node parentNode = cache.getNode(parentKey.toString());
        if (parentNode == null)
        {
            logger.error("Can't find parent node by key:" + parentKey);
            return new HashSet();
        }
        return parentNode.getChildrenNames();
    }
    
    /**
     * 启动该缓存
     */
    public void start()
    {
        if (cache != null)
        {
            cache.start();
        }
    }

    /**
     * 停止该缓存
     */
    public void stop()
    {
        if (cache != null)
        {
            cache.stop();
        }
    }

    /**
     * 彻底销毁缓存实例
     */
    public void destroy()
    {
        if (cache != null)
        {
            cache.destroy();
        }
    }

    /**
     * Returns the live list that JBossCacheLRUAlgorithm iterates for each eviction.
     */
    public List<EvictionFilter> getEvictionFilters()
    {
        return filters;
    }
    
    /**
     * 缓存淘汰过滤器列表
     */
    private List<EvictionFilter> filters = new ArrayList<EvictionFilter>();

    /**
     * 获取自定义加载器列表
     * 
     * @return CustomerCacheLoader列表
     */
    public List<CustomerCacheLoader> getLoaderList()
    {
        return loaderList;
    }
    
    @Override
    public boolean addCustomerCacheLoader(CustomerCacheLoader loader)
    {
        if (loader == null)
        {
            return false;
        }
        if (loaderList.contains(loader))
        {
            return true;
        }
        loaderList.add(loader);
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
    
    @Override
    public boolean removeAllCustomerCacheLoader()
    {
        loaderList.clear();
        return true;
    }

    @Override
    public List<CustomerCacheLoader> getCacheLoads()
    {
        return loaderList;
    }
}
