package com.melmevex.op.uf.cache;

/**
 * cache运行时统计类
 */
public interface CacheStatistic
{
    /**
     * 获取缓存命中率
     * 
     * @return
     */
    public Double getHitRatio();
    
    /**
     * 获取缓存命中的次数
     * 
     * @return
     */
    public Long getHits();
    
    /**
     * 获取缓存未命中的次数
     * 
     * @return
     */
    public Long getMisses();
    
    /**
     * 获取平均的get执行时间
     * 
     * @return
     */
    public Long getAvgGetTime();
    
    /**
     * 获取缓存的大小
     * 
     * @return 当前cache的大小
     */
    Long getCacheSize();
}
