/*
 * Keeps one shared registry of download tasks by id and moves each task through a status cycle
 * stored on the task itself. addTask resets a task and calls start, which marks it downloading and
 * spawns a thread that runs download. pause and cancel only change that status; the read loop
 * checks it before every read, so the download thread stops and reports the outcome through the
 * task's listener. resume reuses the same task, whose completed size marks where the loop stopped.
 * onPrepare, and onCancel for a paused task, run on the caller's thread; the other callbacks come
 * from the download thread.
 */
package org.normelor.lib.util.download;

import android.content.Context;

import org.normelor.lib.util.FileUtil;
import org.normelor.lib.util.network.NetWorkHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;

/**
 * Downloads tasks over HTTP, each on its own thread. A paused task keeps its partial file and
 * resumes with a Range request. Bytes go to fileName + ".download" until complete, so the target
 * file exists only once it is whole.
 */
public class DownloadManager{

    /**
     * Values stored in DownloadTask.status; STATUS_DOWNLOADING is the only one that keeps the read
     * loop in download going.
     */
    static final int STATUS_PREPARE = 1;
    static final int STATUS_DOWNLOADING = 2;
    static final int STATUS_COMPLETED = 3;
    static final int STATUS_CANCEL = 4;
    static final int STATUS_ERROR = 5;
    static final int STATUS_PAUSE = 6;

    /**
     * Used for both the connect and the read timeout, in milliseconds (10 seconds each).
     */
    private static final int TIMEOUT = 10 * 1000;
    private static final String TEMP_SUFFIX = ".download";

    /**
     * getInstance creates it on the first call under the class lock; the context argument plays no
     * part.
     */
    private static DownloadManager instance;
    /**
     * Keyed by task id and read from caller threads; Hashtable methods are synchronized.
     */
    private final Map<String, DownloadTask> tasks = new Hashtable<String, DownloadTask>();

    private DownloadManager(){
    }

    public static synchronized DownloadManager getInstance(Context context){
        if (instance == null){
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * The task last added under id, in whatever state it is; null if none was added.
     */
    public DownloadTask getTask(String id){
        return tasks.get(id);
    }

    /**
     * Replaces any earlier task with the same id and starts it from the beginning.
     */
    public void addTask(DownloadTask task, DownloadTaskListener listener){
        // The listener must be set before start, because the new thread reads task.listener.
        // Resetting the size means no Range header is sent and the temp file is opened without
        // append.
        task.listener = listener;
        task.setCompletedSize(0);
        task.setStatus(STATUS_PREPARE);
        // Registered before start so that pause or cancel by id can find the task as soon as it
        // runs.
        tasks.put(task.getId(), task);
        listener.onPrepare(task);
        start(task);
    }

    /**
     * Stops a running task; its thread then reports onPause.
     */
    public void pause(String id){
        DownloadTask task = tasks.get(id);
        // Tasks in any other status are left as they are.
        if (task != null && task.getStatus() == STATUS_DOWNLOADING){
            task.setStatus(STATUS_PAUSE);
        }
    }

    public void resume(String id){
        DownloadTask task = tasks.get(id);
        // A task paused for lack of space is also in STATUS_PAUSE, so resume retries it; start
        // then sends a Range from the kept completed size.
        if (task != null && task.getStatus() == STATUS_PAUSE){
            start(task);
        }
    }

    /**
     * Stops a running or paused task and deletes its partial file.
     */
    public void cancel(String id){
        DownloadTask task = tasks.get(id);
        if (task == null){
            return;
        }
        if (task.getStatus() == STATUS_DOWNLOADING){
            // The download thread deletes the file and reports onCancel.
            task.setStatus(STATUS_CANCEL);
        }
        else if (task.getStatus() == STATUS_PAUSE){
            // No thread runs for a paused task, so cancel deletes the file and notifies the
            // listener itself.
            task.setStatus(STATUS_CANCEL);
            tempFile(task).delete();
            task.listener.onCancel(task);
        }
    }

    private File tempFile(DownloadTask task){
        // Example: filePath "/dl/" and fileName "a.apk" give "/dl/a.apk.download".
        return new File(task.getFilePath() + task.getFileName() + TEMP_SUFFIX);
    }

    private void start(final DownloadTask task){
        // Set on the caller's thread before the thread exists, so a pause call made straight after
        // start already sees STATUS_DOWNLOADING.
        task.setStatus(STATUS_DOWNLOADING);
        new Thread(new Runnable(){
            @Override
            public void run(){
                task.listener.onStart(task);
                download(task);
            }
        }, "download-" + task.getId()).start();
    }

    private void download(DownloadTask task){
        DownloadTaskListener listener = task.listener;
        File temp = tempFile(task);
        HttpURLConnection connection = null;
        try{
            connection = (HttpURLConnection) new URL(NetWorkHelper.rewriteUrl(task.getUrl())).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // Example: after 4096 bytes, the header is "bytes=4096-".
            if (task.getCompletedSize() > 0){
                connection.setRequestProperty("Range", "bytes=" + task.getCompletedSize() + "-");
            }
            int code = connection.getResponseCode();
            // Any other code, such as 404, ends the task with that code passed to onError.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL){
                task.setStatus(STATUS_ERROR);
                listener.onError(task, code);
                return;
            }
            // A 200 answer to a Range request carries the full body, so the count restarts and the
            // file is opened without append at the next step.
            if (code == HttpURLConnection.HTTP_OK){
                // The whole file is coming (again).
                task.setCompletedSize(0);
            }
            // getContentLength is -1 when the length is unknown. For a 206 it counts only the
            // remaining bytes, so 4096 done plus 6000 sent gives a total of 10096; an unknown
            // length gives 0, which makes getPercent report 0.
            long length = connection.getContentLength();
            task.setTotalSize(length < 0 ? 0 : task.getCompletedSize() + length);
            // The task stays in STATUS_PAUSE with its partial file, so a later resume tries again.
            if (!FileUtil.hasEnoughSpace(length)){
                task.setStatus(STATUS_PAUSE);
                listener.onPause(task, true);
                return;
            }

            InputStream in = connection.getInputStream();
            // Appends when resuming and truncates otherwise.
            OutputStream out = new FileOutputStream(temp, task.getCompletedSize() > 0);
            byte[] buffer = new byte[8 * 1024];
            int lastPercent = -1;
            int len;
            // The status is checked before each read, so a pause or cancel takes effect after at
            // most one more 8 KiB buffer has been written.
            while (task.getStatus() == STATUS_DOWNLOADING && (len = in.read(buffer)) != -1){
                out.write(buffer, 0, len);
                task.setCompletedSize(task.getCompletedSize() + len);
                // Reported once per whole percent, not per buffer.
                if ((int) task.getPercent() != lastPercent){
                    lastPercent = (int) task.getPercent();
                    listener.onDownloading(task);
                }
            }
            // The status left after the loop decides the outcome; STATUS_DOWNLOADING means read
            // returned -1 at the end of the stream.
            out.close();
            in.close();

            switch (task.getStatus()){
                case STATUS_DOWNLOADING:
                    temp.renameTo(new File(task.getFilePath() + task.getFileName()));
                    task.setStatus(STATUS_COMPLETED);
                    listener.onCompleted(task);
                    break;
                case STATUS_PAUSE:
                    listener.onPause(task, false);
                    break;
                case STATUS_CANCEL:
                    temp.delete();
                    listener.onCancel(task);
                    break;
            }
        }
        catch (IOException e){
            e.printStackTrace();
            task.setStatus(STATUS_ERROR);
            listener.onError(task, -1);
        }
        finally{
            // Runs on every path, including the early returns for a bad code or too little space.
            if (connection != null){
                connection.disconnect();
            }
        }
    }
}
