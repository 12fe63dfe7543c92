/*
 * Creates and resolves the app's directories on external storage and provides file helpers for
 * copying, checking free space and summing a zip's entry sizes. initPaths builds
 * /androidDataDir/packageName/ with images, assets, cache and db subfolders under the external
 * storage root and caches their paths in static fields. The get...DirPath accessors run initPaths
 * lazily while appDirPath is still null. If storage is not mounted, those fields stay null, so the
 * accessors return null and retry initialization on the next call. getCacheDirPath is separate and
 * picks the app-specific external or internal cache.
 */
package org.normelor.lib.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.cysavan.magiclens.StaticValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 对文件进行操作工具类.
 */
public class FileUtil{
    /** 主目录根路径 */
    private static String appDirPath = null;
    /** 子目录路径： */
    private static String imagesDirPath = null;
    /**
     * Like imagesDirPath, set only by initPaths with storage mounted; imagesDirPath alone ends with a
     * separator.
     */
    private static String assetsDirPath = null;
    /**
     * Set by initPaths only when storage is mounted; unlike imagesDirPath, it has no trailing
     * separator.
     */
    private static String appCacheDirPath = null;
    private static String dbDirPath = null;


    /**
     * 创建文件夹(单层目录)
     * 
     * @param dirPath
     * @return
     */
    public static File createDir(String dirPath){
        File file = new File(dirPath);
        try{
            if (!file.exists()){
                // mkdir creates only the last level and its result is ignored, so the returned
                // File may not exist when the parent is missing.
                file.mkdir();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 创建文件夹(多层目录)
     * 
     * @param dirPath
     * @return
     */
    public static File createDirs(String dirPath){
        File file = new File(dirPath);
        try{
            if (!file.exists()){
                // Creates any missing parents too; failure is not reported, so callers should
                // check exists on the returned File.
                file.mkdirs();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return file;
    }
    
    /**
     * 文件拷贝
     */
    public static int copyFile(String inpath, String outpath){
        // Returns 0 after a full copy and -1 when the source is missing or any exception occurs;
        // an existing destination is overwritten.
        int result = -1;
        try{
            File fin = new File(inpath);
            File fout = new File(outpath);
            if (!fin.exists()){
                return result;
            }
            // Copies in 4 KiB chunks until read returns no more bytes; both streams close either way.
            try (InputStream ins = new FileInputStream(fin); OutputStream os = new FileOutputStream(fout)){
                byte[] buff = new byte[1024 * 4];
                int len = 0;

                while ((len = ins.read(buff)) > 0){
                    os.write(buff, 0, len);
                }
            }
            result = 0;
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 得到缓存目录与对应的子目录.
     * 
     * @param context
     */
    public static void initPaths(Context context){
            // Layout under the external root is /androidDataDir/packageName/, with images, assets,
            // cache and db subfolders below it.
            PackageInfo pi = AppUtil.getPackageInfo(context);
            // mainPath starts and ends with a separator, so the external root and the subfolder
            // names join by plain concatenation.
            String mainPath = File.separator + StaticValue.androidDataDir + File.separator + pi.packageName
                    + File.separator;
            new StringBuilder(File.separator).append(StaticValue.androidDataDir).append(File.separator)
                    .append(pi.packageName).append(File.separator).toString();
            String imagesPath = mainPath + StaticValue.imagesDir + File.separator;
            String assetsPath = mainPath + StaticValue.assetsDir + File.separator;
            String cachePath = mainPath + StaticValue.cacheDir + File.separator;
            String dbPath = mainPath + StaticValue.dbDir + File.separator;
            try{
                // With storage unmounted, nothing is created and every path field keeps its
                // previous value, which is null on first use.
                if (isExternalStorageMounted()){
                    File sdcard = Environment.getExternalStorageDirectory();
                    File mainDir = new File(sdcard.getAbsolutePath() + mainPath);
                    if (!mainDir.exists()){
                        mainDir.mkdirs();
                    }
                    // getPath drops the trailing separator, so appDirPath ends with the package
                    // name, not a slash.
                    appDirPath = mainDir.getPath();

                    File cacheDir = new File(sdcard.getAbsolutePath() + cachePath);
                    if (!cacheDir.exists()){
                        cacheDir.mkdirs();
                    }
                    appCacheDirPath = cacheDir.getPath();

                    File imageDir = new File(sdcard.getAbsolutePath() + imagesPath);
                    if (!imageDir.exists()){
                        imageDir.mkdirs();
                    }
                    // The separator is appended back here, so callers can add a file name
                    // directly, as in imagesDirPath + name.
                    imagesDirPath = imageDir.getPath() + File.separator;

                    File assetsDir = new File(sdcard.getAbsolutePath() + assetsPath);
                    if (!assetsDir.exists()){
                        assetsDir.mkdirs();
                    }
                    assetsDirPath = assetsDir.getPath();

                    File dbDir = new File(sdcard.getAbsolutePath() + dbPath);
                    if (!dbDir.exists()){
                        dbDir.mkdirs();
                    }
                    dbDirPath = dbDir.getPath();
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
    }

    /**
     * 判断外部存储是否可用
     * 
     * @return
     */
    public static boolean isExternalStorageMounted(){
        boolean mounted = false;
        try{
            mounted = android.os.Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return mounted;
    }

    /**
     * 获得图片目录的路径，未初始化时先初始化各目录
     * 
     * @param context
     * @return
     */
    public static String getImagesDirPath(Context context){
        // appDirPath is the first field initPaths sets, so null here means initialization has not
        // yet succeeded.
        if (appDirPath == null){
            FileUtil.initPaths(context);
        }
        return imagesDirPath;
    }

    /**
     * @param needSpace
     *            需要的空间大小
     * @return
     */
    public static boolean hasEnoughSpace(long needSpace){
        String s = Environment.getExternalStorageDirectory().getPath();
        StatFs statFs = new StatFs(s);
        // Free bytes are block size times available blocks, for example 4096 × 262144 = 1 GiB; the
        // log shows the same value in MiB.
        long blockSize = statFs.getBlockSize();
        long sdFreeBlocks = statFs.getAvailableBlocks();

        long freeSpace = blockSize * sdFreeBlocks;
        Log.d("TAG", "enough --> " + sdFreeBlocks + ",size --> " + sdFreeBlocks * blockSize / 1024 / 1024 + ",blockSize"
                + blockSize);
        // The comparison is strict, so a request equal to the free space returns false.
        return needSpace < freeSpace;
    }


    public static long getZipContentSize(String zipFilePath){
        long size = 0;
        try (ZipFile zinp = new ZipFile(zipFilePath)){
            Enumeration<? extends ZipEntry> filesEntries = zinp.entries();
            while (filesEntries.hasMoreElements()){
                ZipEntry entry = filesEntries.nextElement();
                // getSize is the uncompressed size; an entry whose size is unknown reports -1,
                // which is added as is.
                long entrySize = entry.getSize();
                size += entrySize;

            }
        }
        catch (IOException e){
            e.printStackTrace();
        }
        return size;
    }

    public static String getExternalStorageDirPath(){
        // Null when external storage is not mounted.
        return (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))?
                Environment.getExternalStorageDirectory().toString():null;
    }

    /**
     * 获取程序缓存目录
     * 
     * @param context
     * @return
     */
    public static String getCacheDirPath(Context context){
        // Check if media is mounted or storage is built-in, if so, try and use external cache dir
        // otherwise use internal cache dir
        final File externalCacheDir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()? context.getExternalCacheDir() : null;
        final String cachePath = externalCacheDir != null ? externalCacheDir.getPath()
                : context.getCacheDir().getPath();

        // External cache is used when storage is mounted or built-in and its cache dir is
        // available; internal cache otherwise.
        return cachePath;
    }

    public static String getAppCacheDirPath(Context context){
        if (appDirPath == null){
            FileUtil.initPaths(context);
        }
        return appCacheDirPath;
    }

    /**
     * 获得assets目录的路径，未初始化时先初始化各目录
     * 
     * @param context
     * @return
     */
    public static String getAssetsDirPath(Context context){
        if (appDirPath == null){
            FileUtil.initPaths(context);
        }
        return assetsDirPath;
    }
}
