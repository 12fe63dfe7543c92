package org.normelor.lib.util.download;

/**
 * Progress of one DownloadTask. Called on the download thread, not the main thread.
 */
public interface DownloadTaskListener{

    void onPrepare(DownloadTask task);

    void onStart(DownloadTask task);

    void onDownloading(DownloadTask task);

    /**
     * @param isFullData true when the download stopped because storage has too little space
     */
    void onPause(DownloadTask task, boolean isFullData);

    void onCancel(DownloadTask task);

    void onCompleted(DownloadTask task);

    /**
     * @param code the HTTP status, or -1 when the connection or the file failed
     */
    void onError(DownloadTask task, int code);
}
