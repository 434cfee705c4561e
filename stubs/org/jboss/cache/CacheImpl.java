// Stand-in for the JBoss Cache 3.x cache implementation: an in-memory tree of nodes with attribute
// maps, one cache loader (read-through on a miss, write-through on put and remove), a periodic
// eviction pass, annotated listeners and statistics. All tree operations hold the cache's lock.
package org.jboss.cache;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jboss.cache.config.CacheLoaderConfig;
import org.jboss.cache.config.Configuration;
import org.jboss.cache.config.EvictionAlgorithmConfig;
import org.jboss.cache.eviction.LRUAlgorithm;
import org.jboss.cache.eviction.NodeEntry;
import org.jboss.cache.interceptors.CacheMgmtInterceptor;
import org.jboss.cache.interceptors.base.CommandInterceptor;
import org.jboss.cache.loader.AbstractCacheLoader;
import org.jboss.cache.notifications.event.Event;

/**
 * Keeps an in-memory tree of NodeImpl objects under the cache's own lock. put creates missing
 * nodes, then writes through to the loader. get first checks memory, then merges what the loader
 * returns without overwriting values already held. Once start has run, a daemon timer hands the
 * algorithm the nodes that hold data, oldest access first. destroy stops the timer and drops the
 * tree, the loader and the algorithm. Unlike JBoss Cache, which sends each call through a chain of
 * interceptors, this stub calls its statistics counters directly.
 */
public class CacheImpl implements CacheSPI
{
    private final Configuration configuration;

    private final NodeImpl root = new NodeImpl(Fqn.ROOT);

    private final CacheMgmtInterceptor mgmt = new CacheMgmtInterceptor(this);

    private final List<Object> listeners = new CopyOnWriteArrayList<Object>();

    private AbstractCacheLoader loader;

    private LRUAlgorithm algorithm;

    private boolean started;

    private Timer evictionTimer;

    private long accessCount;

    public CacheImpl(Configuration configuration)
    {
        this.configuration = configuration;
    }

    @Override
    public Configuration getConfiguration()
    {
        return configuration;
    }

    @Override
    public void addCacheListener(Object listener)
    {
        listeners.add(listener);
    }

    @Override
    public synchronized void start()
    {
        if (started)
        {
            return;
        }
        started = true;
        CacheLoaderConfig loaderConfig = configuration.getCacheLoaderConfig();
        // Only the first loader element is ever used; JBoss Cache can chain several loaders
        // through its chaining cache loader.
        if (loader == null && loaderConfig != null && loaderConfig.getFirstCacheLoaderConfig() != null)
        {
            loader = (AbstractCacheLoader)newInstance(loaderConfig.getFirstCacheLoaderConfig().getClassName());
            loader.setConfig(loaderConfig.getFirstCacheLoaderConfig());
        }
        EvictionAlgorithmConfig evictionConfig = configuration.getEvictionAlgorithmConfig();
        if (algorithm == null && evictionConfig != null)
        {
            algorithm = (LRUAlgorithm)newInstance(evictionConfig.getEvictionAlgorithmClassName());
            algorithm.assignToCache(this, evictionConfig);
        }
        if (algorithm != null)
        {
            evictionTimer = new Timer("jbosscache-eviction", true);
            long interval = configuration.getEvictionWakeUpInterval();
            evictionTimer.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    evictionPass();
                }
            }, interval, interval);
        }
        notify(Event.Type.CACHE_STARTED, Fqn.ROOT);
    }

    @Override
    public synchronized void stop()
    {
        if (started)
        {
            started = false;
            if (evictionTimer != null)
            {
                evictionTimer.cancel();
                evictionTimer = null;
            }
            notify(Event.Type.CACHE_STOPPED, Fqn.ROOT);
        }
    }

    @Override
    public synchronized void destroy()
    {
        stop();
        root.children.clear();
        root.data.clear();
        loader = null;
        algorithm = null;
    }

    @Override
    public Object get(Fqn fqn, Object key)
    {
        long start = System.nanoTime();
        synchronized (this)
        {
            NodeImpl node = find(fqn);
            if (node != null && node.data.containsKey(key))
            {
                touch(node);
                mgmt.recordGet(true, start);
                return node.data.get(key);
            }
            Map<Object, Object> loaded = loader == null ? null : (Map<Object, Object>)call(() -> loader.get(fqn));
            Object value = null;
            if (loaded != null && !loaded.isEmpty())
            {
                node = create(fqn);
                for (Map.Entry<Object, Object> entry : loaded.entrySet())
                {
                    node.data.putIfAbsent(entry.getKey(), entry.getValue());
                }
                touch(node);
                value = node.data.get(key);
                notify(Event.Type.NODE_LOADED, fqn);
            }
            // A value read through the loader is counted as a miss here, whereas JBoss Cache's
            // management interceptor counts any get with a non-null result as a hit.
            mgmt.recordGet(false, start);
            return value;
        }
    }

    @Override
    public Object get(String fqn, Object key)
    {
        return get(Fqn.fromString(fqn), key);
    }

    @Override
    public synchronized Object put(Fqn fqn, Object key, Object value)
    {
        NodeImpl node = create(fqn);
        Object old = node.data.put(key, value);
        touch(node);
        notify(Event.Type.NODE_MODIFIED, fqn);
        if (loader != null)
        {
            call(() -> loader.put(fqn, key, value));
        }
        return old;
    }

    @Override
    public synchronized Object remove(Fqn fqn, Object key)
    {
        NodeImpl node = find(fqn);
        if (loader != null)
        {
            call(() -> loader.remove(fqn, key));
        }
        if (node == null)
        {
            return null;
        }
        Object old = node.data.remove(key);
        notify(Event.Type.NODE_MODIFIED, fqn);
        return old;
    }

    @Override
    public synchronized boolean removeNode(Fqn fqn)
    {
        if (loader != null)
        {
            call(() -> {
                loader.remove(fqn);
                return null;
            });
        }
        if (!drop(fqn, true))
        {
            return false;
        }
        notify(Event.Type.NODE_REMOVED, fqn);
        return true;
    }

    @Override
    public boolean removeNode(String fqn)
    {
        return removeNode(Fqn.fromString(fqn));
    }

    @Override
    public synchronized void evict(Fqn fqn, boolean recursive)
    {
        if (drop(fqn, recursive))
        {
            notify(Event.Type.NODE_EVICTED, fqn);
        }
    }

    @Override
    public synchronized Node getNode(Fqn fqn)
    {
        NodeImpl node = find(fqn);
        if (node == null && loader != null && (Boolean)call(() -> loader.exists(fqn)))
        {
            node = create(fqn);
        }
        return node;
    }

    @Override
    public Node getNode(String fqn)
    {
        return getNode(Fqn.fromString(fqn));
    }

    @Override
    public synchronized NodeSPI peek(Fqn fqn, boolean includeDeletedNodes)
    {
        return find(fqn);
    }

    @Override
    public List<CommandInterceptor> getInterceptorChain()
    {
        // JBoss Cache returns its whole interceptor chain; this list holds only the statistics
        // interceptor.
        return Collections.<CommandInterceptor>singletonList(mgmt);
    }

    /** For CacheMgmtInterceptor: attributes held in memory over all nodes. */
    public synchronized int getNumberOfAttributes()
    {
        int count = 0;
        List<NodeImpl> nodes = new ArrayList<NodeImpl>();
        collect(root, nodes);
        for (NodeImpl node : nodes)
        {
            count += node.data.size();
        }
        return count + root.data.size();
    }

    private synchronized void evictionPass()
    {
        List<NodeImpl> nodes = new ArrayList<NodeImpl>();
        collect(root, nodes);
        nodes.removeIf(node -> node.data.isEmpty());
        nodes.sort(Comparator.comparingLong(node -> node.accessOrder));
        List<NodeEntry> entries = new ArrayList<NodeEntry>();
        for (NodeImpl node : nodes)
        {
            entries.add(new NodeEntry(node.fqn, node.lastAccess));
        }
        algorithm.process(entries);
    }

    /** Adds all nodes below the given one (not the node itself). */
    private void collect(NodeImpl node, List<NodeImpl> nodes)
    {
        for (NodeImpl child : node.children.values())
        {
            nodes.add(child);
            collect(child, nodes);
        }
    }

    private NodeImpl find(Fqn fqn)
    {
        NodeImpl node = root;
        for (String name : fqn.peekElements())
        {
            node = node.children.get(name);
            if (node == null)
            {
                return null;
            }
        }
        return node;
    }

    private NodeImpl create(Fqn fqn)
    {
        NodeImpl node = root;
        for (String name : fqn.peekElements())
        {
            NodeImpl child = node.children.get(name);
            if (child == null)
            {
                child = new NodeImpl(node.fqn.getChild(name));
                node.children.put(name, child);
            }
            node = child;
        }
        return node;
    }

    /** Removes a node (the root: its children and data); a node with children only loses its data unless recursive. */
    private boolean drop(Fqn fqn, boolean recursive)
    {
        NodeImpl node = find(fqn);
        if (node == null)
        {
            return false;
        }
        if (!recursive && !node.children.isEmpty())
        {
            node.data.clear();
        }
        else if (fqn.isRoot())
        {
            node.children.clear();
            node.data.clear();
        }
        else
        {
            find(fqn.getParent()).children.remove(fqn.getLastElementAsString());
        }
        return true;
    }

    private void touch(NodeImpl node)
    {
        node.lastAccess = System.currentTimeMillis();
        node.accessOrder = ++accessCount;
    }

    private synchronized Set<Node> children(NodeImpl node)
    {
        if (loader != null)
        {
            Set<?> names = (Set<?>)call(() -> loader.getChildrenNames(node.fqn));
            if (names != null)
            {
                for (Object name : names)
                {
                    create(node.fqn.getChild(name.toString()));
                }
            }
        }
        return new HashSet<Node>(node.children.values());
    }

    /**
     * Each matching method gets a single event per node operation, whereas JBoss Cache calls node
     * listeners twice, once before and once after the change, telling them apart by isPre.
     */
    private void notify(Event.Type type, Fqn fqn)
    {
        Event event = null;
        for (Object listener : listeners)
        {
            for (Method method : listener.getClass().getMethods())
            {
                if (method.isAnnotationPresent(type.getAnnotation()))
                {
                    if (event == null)
                    {
                        event = new Event(type, fqn);
                    }
                    try
                    {
                        method.invoke(listener, event);
                    }
                    catch (ReflectiveOperationException e)
                    {
                        throw new IllegalStateException("Cache listener " + method + " failed", e);
                    }
                }
            }
        }
    }

    private static Object newInstance(String className)
    {
        try
        {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException("Cannot create " + className, e);
        }
    }

    private interface LoaderCall
    {
        Object call() throws Exception;
    }

    /** Runs a cache loader call; checked exceptions come back wrapped. */
    private static Object call(LoaderCall call)
    {
        try
        {
            return call.call();
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Cache loader failed", e);
        }
    }

    private class NodeImpl implements NodeSPI
    {
        private final Fqn fqn;

        private final Map<Object, Object> data = new HashMap<Object, Object>();

        private final Map<String, NodeImpl> children = new LinkedHashMap<String, NodeImpl>();

        private long lastAccess = System.currentTimeMillis();

        private long accessOrder;

        NodeImpl(Fqn fqn)
        {
            this.fqn = fqn;
        }

        @Override
        public Fqn getFqn()
        {
            return fqn;
        }

        @Override
        public Object get(Object key)
        {
            return CacheImpl.this.get(fqn, key);
        }

        @Override
        public boolean isLeaf()
        {
            synchronized (CacheImpl.this)
            {
                return children.isEmpty();
            }
        }

        @Override
        public Set<Node> getChildren()
        {
            return children(this);
        }

        @Override
        public Set<Object> getChildrenNames()
        {
            Set<Object> names = new HashSet<Object>();
            for (Node child : children(this))
            {
                names.add(child.getFqn().getLastElementAsString());
            }
            return names;
        }

        @Override
        public String toString()
        {
            return "Node" + fqn;
        }
    }
}
