/*
 * Holds one download's source, target and live progress, shared between the caller's thread and
 * the download thread that DownloadManager starts.
 */
package org.normelor.lib.util.download;

/**
 * One download: url saved as filePath + fileName (filePath ends with a separator).
 */
public class DownloadTask{

    private String id;
    private String url;
    private String filePath;
    private String fileName;
    /**
     * The progress fields are volatile because the download thread writes them while caller
     * threads read them.
     */
    private volatile long completedSize;
    private volatile long totalSize;
    /** One of the DownloadManager.STATUS_ values. */
    private volatile int status;
    /**
     * Set by DownloadManager.addTask before the task starts.
     */
    DownloadTaskListener listener;

    public String getId(){
        return id;
    }

    public void setId(String id){
        this.id = id;
    }

    /**
     * Returns the same value as getId.
     */
    public String getTaskId(){
        return id;
    }

    public String getUrl(){
        return url;
    }

    public void setUrl(String url){
        this.url = url;
    }

    public String getFilePath(){
        return filePath;
    }

    public void setFilePath(String filePath){
        this.filePath = filePath;
    }

    public String getFileName(){
        return fileName;
    }

    public void setFileName(String fileName){
        this.fileName = fileName;
    }

    public long getCompletedSize(){
        return completedSize;
    }

    /**
     * Package-private so that only DownloadManager changes progress and status.
     */
    void setCompletedSize(long completedSize){
        this.completedSize = completedSize;
    }

    void setTotalSize(long totalSize){
        this.totalSize = totalSize;
    }

    /**
     * Downloaded share in percent, 0 to 100; 0 while the size is unknown.
     */
    public float getPercent(){
        // Example: 2500 of 10000 bytes gives 25.0.
        return totalSize > 0 ? completedSize * 100f / totalSize : 0;
    }

    public int getStatus(){
        return status;
    }

    void setStatus(int status){
        this.status = status;
    }
}
