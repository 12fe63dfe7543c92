package org.normelor.lib.util;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 双Key值的Key-VALUE集合
 * 
 * @param <K1>
 *            第一个Key
 * @param <K2>
 *            第二个Key
 * @param <V>
 *            值
 */
public class DoubleKeyValueMap<K1, K2, V>{
    /**
     * Outer map keyed by K1, one inner map per K1 keyed by K2; ConcurrentHashMap rejects null keys
     * and values.
     */
    private ConcurrentHashMap<K1, ConcurrentHashMap<K2, V>> map = new ConcurrentHashMap<K1, ConcurrentHashMap<K2, V>>();
}
