/*
 * Holds only a static filename filter that accepts names beginning with cache_ when listing a
 * directory's files.
 */
package org.normelor.lib.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 用于管理磁盘上的缓存数据(LRU:Least Recently Used).
 */
public class DiskLruCache {
    private static final FilenameFilter cacheFileFilter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
            return filename.startsWith("cache_");
        }
    };

}
