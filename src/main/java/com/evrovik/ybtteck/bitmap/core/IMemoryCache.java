/*
 * Declares a contract for keeping Bitmap objects in memory under String keys, with single-entry
 * storage, lookup and removal plus one call that clears everything.
 */
package com.evrovik.ybtteck.bitmap.core;

import android.graphics.Bitmap;

public interface IMemoryCache {
	  /**
     * 以指定的关键字添加一个值
     * 
     * @param key
     * @param value
     */
    void put(String key, Bitmap value);
 
    /**
     * 根据关键字从缓存中获取值
     * 
     * @param key
     * @return
     */
    Bitmap get(String key);
 
    /**
     * 根据关键字从缓存中删除一个元素
     * 
     * @param key
     */
    void remove(String key);
 
    /**
     * 清空所有缓存
     */
    void evictAll();
}
