package com.melmevex.op.uf.cache;

/**
 * CRUD事件监听抽象
 */

public interface CRUDListener
{
    /**
     * create时触发
     * 
     * @param key
     */
    void onCreate(Object key);
    
    /**
     * update时触发
     * 
     * @param key
     */
    void onUpdate(Object key);
    
    /**
     * read时触发
     * 
     * @param key
     */
    void onRead(Object key);
    
    /**
     * delete时触发
     * 
     * @param key
     */
    void onDelete(Object key);
}
