package com.melmevex.op.uf.cache;

/**
 * 缓存淘汰过滤器接口
 */
public interface EvictionFilter
{
    /**
     * 注意，这里的entry为NodeEntry对象，可以通过getFqn()方法获取节点的fqn
     * 
     * @param entry
     * @return
     */
    boolean isEvictionEnabled(Object entry);
}
