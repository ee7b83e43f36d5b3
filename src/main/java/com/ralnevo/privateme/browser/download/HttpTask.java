/*
 * Downloads one URL to a file in resumable 65536-byte blocks, using an Apache HttpClient GET on a
 * DownloadThread. Data goes first into filePath + ".tpbdl". After each full block, a JSON record
 * with the URL, byte counts and the CRC32 of that block is written to filePath + ".tpbdl.cfg".
 * When a download starts, restoreProgress reads that record back, checks the URL and the CRC
 * against the temp file, and resumes with a Range header; any mismatch wipes both files and starts
 * from byte 0. The counters are shared between the caller's thread and the download thread. The
 * static helpers change status and retryCount and restart or cancel the request.
 */
package com.ralnevo.privateme.browser.download;

import android.os.Handler;
import android.text.TextUtils;

import com.ralnevo.privateme.helper.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.zip.CRC32;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

public class HttpTask {
    static final String TAG = HttpTask.class.getSimpleName();
    Status status = Status.NONE;
    ErrorType errorType = ErrorType.NONE;
    private String errorMessage = "";
    private String url = "";
    private String filePath = "";
    private String referer = "";
    /**
     * Bytes already written to the temp file; it is both the write offset and the Range start, and
     * grows by whole 65536-byte blocks plus one shorter final block.
     */
    long downloaded = 0;
    /**
     * Expected total size; 0 means not yet known, and the first response or the saved record sets
     * it.
     */
    long fileSize = 0;
    long elapsed = 0;
    private long crc = 0;
    private String userAgent = "";
    DownloadThread downloadThread = null;
    private HttpClient httpClient = null;
    private HttpGet httpGet = null;
    Listener listener = null;
    /**
     * Counts restarts made by retryOrFail; stop, markCompleted and the final failure set it back
     * to 0.
     */
    int retryCount = 0;
    /**
     * Bytes received so far, including bytes still sitting in the buffer that have not yet been
     * written to the file.
     */
    long totalRead = 0;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the task, so the
     * watchdog runs on that thread.
     */
    Handler handler = new Handler();

    /**
     * Only getSpeed reads these values, and resetState empties them on every start.
     */
    ArrayList<Long> speedSamples;

    /**
     * Posted by start and removed by cancelRequest, so it only runs while a request is in flight.
     */
    private Runnable watchdog = new HttpTaskTicker(this);


    public enum Status {
        NONE,
        STOPPED,//暂停
        DOWNLOADING,//下载中
        COMPLETED,
        ERROR
    }

    public enum ErrorType {
        /**
         * String codes carried by each error kind in Value.
         */
        NONE("0"),
        INVALID_SIZE("1"),
        DOWNLOAD_ERROR("2");

        public final String Value;

        ErrorType(String val) {
            this.Value = val;
        }
    }

    public interface Listener {
        void onStart(HttpTask task);

        void onProgress(HttpTask task);
    }

    /**
     * Only stores the target; no network or file work happens until start.
     */
    public HttpTask(String url, String filePath) {
        httpClient = new DefaultHttpClient();
        speedSamples = new ArrayList<Long>();
        this.url = url;
        this.filePath = filePath;
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public final void setReferer(String referer) {
        this.referer = referer;
    }

    public final void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public final Status getStatus() {
        return status;
    }

    public final String getUrl() {
        return url;
    }

    public final String getReferer() {
        return referer;
    }

    public final String getFilePath() {
        return filePath;
    }

    public final long getDownloaded() {
        return downloaded;
    }

    public final long getFileSize() {
        return fileSize;
    }

    public final long getElapsed() {
        return elapsed;
    }

    /**
     * With 2 to 5 samples, returns (last - first) / count: [0, 100, 300] gives 300 / 3 = 100. With
     * more samples, it uses the last one minus the one four places before it, divided by 5:
     * [0,10,20,30,40,50] gives (50 - 10) / 5 = 8. A decreasing pair yields 0.
     */
    public final long getSpeed() {
        long speed = 0;
        if (speedSamples.size() < 2) {
            speed = 0;
        } else if (speedSamples.size() <= 5) {
            long t1 = speedSamples.get(speedSamples.size() - 1);
            long t0 = speedSamples.get(0);
            if (t0 > t1) {
                speed = 0;
            } else {
                speed = (t1 - t0) / speedSamples.size();
            }
        } else {
            long t1 = speedSamples.get(speedSamples.size() - 1);
            long t0 = speedSamples.get(speedSamples.size() - 1 - 4);
            if (t0 > t1) {
                speed = 0;
            } else {
                speed = (t1 - t0) / 5;
            }
        }

        return speed;
    }

    //starts the download
    public final void start() {
        // A non-null httpGet means a request is already running, so repeated calls do nothing
        // until cancelRequest clears it.
        if (httpGet == null) {
            // Counters are zeroed here and refilled on the download thread by restoreProgress when
            // a valid saved record exists.
            this.resetState();
            this.status = Status.DOWNLOADING;
            httpGet = new HttpGet(this.url);
            this.downloadThread = new DownloadThread();
            this.downloadThread.start();
            this.handler.postDelayed(this.watchdog, 0);
        }
    }

    //stops the download
    public final void stop() {//停止
        // The temp and cfg files are kept, so a later start resumes from the last saved block.
        this.cancelRequest();
        this.status = Status.STOPPED;
        this.retryCount = 0;
    }

    /**
     * Unlike stop, this deletes the partial files, so the next start downloads from byte 0.
     */
    public final void reset() {
        this.cancelRequest();
        this.status = Status.NONE;
        this.errorType = ErrorType.NONE;
        this.deleteFiles();
    }


    /**
     * Aborting the GET first makes a blocked read in the download thread fail, so the join below
     * can return instead of waiting on the network.
     */
    final void cancelRequest() {
        if (httpGet != null) {
            handler.removeCallbacks(this.watchdog);
            try {
                httpGet.abort();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // The join waits until download's finally block has closed the stream and file, before
            // any restart reuses them.
            downloadThread.interrupt();
            try {
                downloadThread.join();
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            // Clearing httpGet is what allows start to run again.
            httpGet = null;
        }
    }

    /**
     * A failed delete, for example when the file never existed, is only logged.
     */
    private void deleteFiles() {
        File cfgFile = new File(filePath + ".tpbdl.cfg");
        File tpbdlFile = new File(filePath + ".tpbdl");
        if (!cfgFile.delete()) {
            Logger.info(TAG, "delete cfg failed");
        }
        if (!tpbdlFile.delete()) {
            Logger.info(TAG, "delete tpbdl failed");
        }
    }

    private void resetState() {
        totalRead = 0;
        downloaded = 0;
        fileSize = 0;
        elapsed = 0;
        crc = 0;
        speedSamples.clear();
    }

    final class DownloadThread extends Thread {
        @Override
        public final void run() {
            super.run();
            this.download();
        }

        /**
         * Sets the Range header from the restored progress, checks the status and size of the
         * response, then streams the body into the temp file. Interruption, an IOException or an
         * illegal state ends the download with errorMessage set; status is left unchanged here.
         */
        private synchronized void download() {
            File cfgFile = new File(filePath + ".tpbdl.cfg");
            File tpbdlFile = new File(filePath + ".tpbdl");
            RandomAccessFile file = null;
            InputStream in = null;

            try {
                restoreProgress(HttpTask.this);//恢复之前的下载进度

                // For example, 131072 bytes restored gives "Range: bytes=131072-".
                if (downloaded != 0) {
                    String range = downloaded + "-";
                    httpGet.setHeader("Range", "bytes=" + range);
                }

                if (!TextUtils.isEmpty(userAgent)) {
                    httpGet.setHeader("User-Agent", userAgent);
                }

                if (!TextUtils.isEmpty(referer)) {
                    httpGet.setHeader("Referer", referer);
                }

                httpGet.setHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
                httpGet.setHeader("Accept-Language", "en-us,en;q=0.5");

                Logger.info(TAG, "connect");
                HttpResponse response = httpClient.execute(httpGet);//下载文件链接的内容
                int statusCode = response.getStatusLine().getStatusCode();
                // A 416 means the saved offset is past the server's file, so the partial files are
                // dropped and the next attempt starts fresh.
                if (HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE == statusCode) {
                    deleteFiles();
                    throw new IOException("SC_REQUESTED_RANGE_NOT_SATISFIABLE");
                } else if (statusCode < HttpStatus.SC_OK || statusCode > HttpStatus.SC_MULTI_STATUS) {
                    throw new IOException("response code:" + Integer.toString(statusCode));
                }

                Header chunk = response.getFirstHeader("Content-Length");//响应内容的长度
                if (chunk == null) {
                    throw new IOException("cannot get Content-Length");
                }

                // On a resumed request Content-Length covers only the rest: 868928 remaining plus
                // 131072 downloaded gives 1000000.
                long contentLength = Long.parseLong(chunk.getValue());//获取文件大小,加上已经下载的
                contentLength += downloaded;

                if (fileSize == 0)
                    fileSize = contentLength;

                // A resumed total that differs from the saved fileSize means the remote file
                // changed, so the partial data is discarded.
                if (contentLength < 1
                        || contentLength != fileSize) {
                    deleteFiles();
                    errorType = ErrorType.INVALID_SIZE;
                    throw new IOException("Content-Length is wrong value");
                }

                Logger.info(TAG, "download");
                in = response.getEntity().getContent();//输入管道


                byte[] buffer = new byte[65536];//缓存
                int byteRead = 0;
                // Each read asks only for the space left in the buffer, so a block is written
                // exactly when 65536 bytes have piled up.
                int lastRead = 65536;


                file = new RandomAccessFile(tpbdlFile, "rwd");
                totalRead = downloaded;


                int read;
                while ((read = in.read(buffer, byteRead, lastRead)) != -1) {//开始下载
                    // Sleeping for 1 ms throws InterruptedException once cancelRequest has
                    // interrupted the thread, which ends the loop through the catch.
                    sleep(1L);

                    if (this.isInterrupted()) {
                        break;
                    }

                    totalRead += read;

                    byteRead += read;
                    // When a full block is ready, it is written at offset downloaded, then
                    // progress is saved. Bytes left in a partial buffer when the stream ends are
                    // not written, and the next Range request fetches them again.
                    if (byteRead == 65536) {
                        byteRead = 0;

                        // Only true for the first block of a download started from zero, so the
                        // listener gets one early progress call.
                        if (downloaded == 0                            && listener != null) {
                            listener.onProgress(HttpTask.this);
                        }

                        // The CRC always covers the block just written, which is the last 65536
                        // bytes before downloaded that restoreProgress checks.
                        CRC32 crc32 = new CRC32();
                        crc32.update(buffer);
                        crc = crc32.getValue();

                        file.seek(downloaded);
                        file.write(buffer);
                        downloaded += 65536;//保存进度

                        saveProgress(HttpTask.this);
                    } else if (downloaded + byteRead == fileSize) {//这是完成，因为返回内容大小小于最大缓冲区大小
                        file.seek(downloaded);
                        file.write(buffer, 0, byteRead);
                        downloaded += byteRead;
                        break;
                    }

                    lastRead = 65536 - byteRead;
                }

                // The temp file only takes the final name when every byte is present; the cfg is
                // then removed so no later resume is attempted.
                if (downloaded == fileSize) {
                    if (tpbdlFile.renameTo(new File(filePath))) {
                        Listener listener = HttpTask.this.listener;
                        if (!cfgFile.delete()) {
                            Logger.warn(TAG, "complete, delete cfg failed");
                        }
                    }
                }
            } catch (IOException e) {
                // The error is only recorded here; the status is not set to ERROR.
                Logger.info(TAG, e.getMessage());
                errorMessage = e.getMessage();
            } catch (InterruptedException e) {
                errorMessage = e.getMessage();
            } catch (IllegalStateException e) {
                errorMessage = e.getMessage();
            } finally {
                Logger.info(TAG, "finally");
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (file != null) {
                    try {
                        file.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Runs on the download thread before each request. With no saved pair of files, the counters
     * stay at the zero values from resetState.
     */
    static void restoreProgress(HttpTask task) {
        File cfgFile = new File(task.filePath + ".tpbdl.cfg");//记录下载进度的文件
        File downloadingFile = new File(task.filePath + ".tpbdl");//临时下这个文件,下载完毕后重命名
        RandomAccessFile fcfg = null;
        RandomAccessFile fdownload = null;

        try {
            if (cfgFile.exists() && downloadingFile.exists()) {//如果都存在
                fcfg = new RandomAccessFile(cfgFile, "r");//读取进度文件
                long filesize = fcfg.length();
                // A cfg larger than 32768 bytes is rejected before it is read into memory.
                if (filesize > 32768) {
                    throw new IOException("cfg file size error");
                }
                byte[] buffer = new byte[(int) filesize];
                fcfg.read(buffer);
                String cfgString = EncodingUtils.getString(buffer, "UTF-8");//转成字符串

                JSONObject cfg = new JSONObject(cfgString);
                JSONObject taskinfo = cfg.getJSONObject("taskinfo");
                //下载地址
                String url = taskinfo.getString("url");
                // A record saved for another URL must not be resumed into this file.
                if (!task.url.equals(url)) {
                    throw new IOException("url error");
                }
                //下载进度
                task.downloaded = taskinfo.getLong("downloaded");
                //总大小
                task.fileSize = taskinfo.getLong("filesize");
                //花了多大时间
                task.elapsed = taskinfo.getLong("elapsed");
                //最后写入的数据块的crc
                task.crc = taskinfo.getLong("crc");
                //参与crc校验的数据长度
                int crcsize = taskinfo.getInt("crcsize");

                //读取下载文件内容
                fdownload = new RandomAccessFile(downloadingFile, "r");
                if (fdownload.length() < task.downloaded) {//文件大小与下载进度对不上,不可恢复
                    Logger.warn(TAG, "file size: " + fdownload.length());
                    Logger.warn(TAG, "downloaded: " + task.downloaded);
                    throw new IOException("file size < downloaded");
                }

                //从文件指定位置读取
                fdownload.seek(task.downloaded - crcsize);
                // The check reads crcsize bytes ending at downloaded: 131072 downloaded and
                // crcsize 65536 reads bytes 65536 to 131071.
                byte[] filebuffer = new byte[crcsize];
                fdownload.read(filebuffer);

                CRC32 compare = new CRC32();
                compare.update(filebuffer);

                if (task.crc != compare.getValue()) {
                    throw new IOException("crc error");
                }
            }
        } catch (Exception e) {
            //发生异常,删除临时文件,开始下载
            task.resetState();
            // Any failure here, including bad JSON, a missing key or a CRC mismatch, drops both
            // files so the download restarts from byte 0.
            task.deleteFiles();
            Logger.warn(TAG, e.getMessage());
            e.printStackTrace();
        } finally {
            if (fcfg != null) {
                try {
                    fcfg.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fdownload != null) {
                try {
                    fdownload.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //保存进度
    static void saveProgress(HttpTask task) {
        // Overwrites the whole record each time; download calls it after every full block.
        File cfgFile = new File(task.filePath + ".tpbdl.cfg");
        FileOutputStream out = null;

        try {
            JSONObject json = new JSONObject();

            JSONObject taskinfo = new JSONObject();
            taskinfo.put("url", task.url);
            taskinfo.put("downloaded", task.downloaded);
            taskinfo.put("filesize", task.fileSize);
            taskinfo.put("elapsed", task.elapsed);
            taskinfo.put("crc", task.crc);
            // Matches the block size used by download, because restoreProgress uses this value as
            // the length of the CRC check.
            taskinfo.put("crcsize", 65536);

            json.put("taskinfo", taskinfo);

            out = new FileOutputStream(cfgFile);
            out.write(json.toString().getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //重试下载,超过次数后标记为错误
    static void retryOrFail(HttpTask task) {
        // Restarts while the count is below 30, so up to 30 restarts happen before the task is
        // marked ERROR. Each restart resumes from the saved record through start and
        // restoreProgress.
        if (task.retryCount < 30) {
            Logger.info(TAG, "retry");
            task.retryCount++;
            task.cancelRequest();
            task.start();
        } else {
            Logger.info(TAG, "max retry times, error");
            Logger.info(TAG, "error");
            task.cancelRequest();
            task.status = Status.ERROR;
            // A more specific earlier error, such as INVALID_SIZE, is kept.
            if (task.errorType == ErrorType.NONE) {
                task.errorType = ErrorType.DOWNLOAD_ERROR;
            }
            task.retryCount = 0;
        }
    }

    /**
     * Cancels first, so the watchdog stops and the download thread has finished before the status
     * changes.
     */
    static void markCompleted(HttpTask task) {
        Logger.info(TAG, "complete");
        task.cancelRequest();
        task.status = Status.COMPLETED;
        task.retryCount = 0;
    }

    /**
     * Reports the progress to the listener (once a second, from HttpTaskTicker).
     */
    final void updateProgress() {
        if (listener != null) {
            listener.onProgress(this);
        }
    }

    /**
     * Forwards to onStart when a listener is set.
     */
    static void notifyListener(HttpTask task) {
        if (task.listener != null) {
            task.listener.onStart(task);
        }
    }
}
