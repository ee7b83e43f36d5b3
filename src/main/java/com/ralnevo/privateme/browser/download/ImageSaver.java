/*
 * Saves images from URLs into the picture directory. Each download runs as a SaveImageTask on a
 * cached thread pool, so several can run at once. The background task posts message 8 with the
 * saved path, or 16 on failure, to a ResultHandler, which shows a toast using the static context
 * from the latest getInstance call.
 */
package com.ralnevo.privateme.browser.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralnevo.privateme.browser.text.BrowserStorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageSaver {
    public static ImageSaver instance;
    /**
     * Static, and overwritten by every getInstance call, so toasts use the context passed most
     * recently.
     */
    public static Context context;
    public static View view;
    /**
     * A cached pool runs each download on its own thread instead of queuing them one after
     * another.
     */
    ExecutorService executor = Executors.newCachedThreadPool();
    private final long delayLong = 5000L;
    private final long delayShort = 1000L;
    private Handler handler;

    /**
     * Always refreshes context and view, but creates the singleton only once.
     */
    public static synchronized ImageSaver getInstance(Context context, View view) {
        ImageSaver.view = view;
        ImageSaver.context = context;
        if (instance == null) {
            instance = new ImageSaver();
        }
        return instance;
    }


    public final void downloadImage(String url) {
        // The handler is created on the thread of the first call and binds to that thread's
        // Looper, which is where the toasts run.
        if (handler == null) {
            handler = new ResultHandler(this);
        }

        new SaveImageTask().executeOnExecutor(executor, new String[]{url});
    }


    private final class SaveImageTask extends AsyncTask {
        @Override
        protected final Object doInBackground(Object[] params) {
            return saveToFile((String[]) params);
        }

        @Override
        protected final void onPostExecute(Object result) {
        }


        /**
         * Returns the absolute path of the saved file, or "nonad" when nothing was saved.
         */
        private String saveToFile(String... params) {
            String adcflag = "nonad";
            String url = params[0];
            FileOutputStream fos = null;
            try {
                // When external storage is not mounted, nothing is saved and no message is sent.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    //PathToFile--Pictures directory
                    String pathFile = BrowserStorageUtils.getPictureDir();

                    File path = new File(pathFile);
                    String imgEnd = url.substring(url.lastIndexOf("/") + 1, url.length());
                    String pictureName = "";//图片名字，进行简单的命名
                    if (imgEnd.indexOf(".") > 0) {
                        pictureName = imgEnd.substring(0, imgEnd.lastIndexOf(".") + 4);
                    } else {
                        pictureName = imgEnd + ".jpg"; // default extension when the name has none
                    }
                    // The millisecond prefix keeps repeated saves of the same name apart; no
                    // separator is inserted between the directory and the name.
                    String filename = System.currentTimeMillis() + pictureName;
                    File file = new File(pathFile + filename);
                    URL Url = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) Url.openConnection();
                    conn.setRequestProperty("User-Agent", "NetFox");
                    conn.setRequestProperty("Accept-Encoding", "identity");
                    conn.connect();
                    conn.setConnectTimeout(20000);
                    // Any status other than 200 counts as a failure.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream is = conn.getInputStream(); //获得图片的数据流
                        byte[] readByte = new byte[1024 * 4];
                        fos = new FileOutputStream(file);
                        int count;
                        while ((count = is.read(readByte)) != -1) {
                            fos.write(readByte, 0, count);
                        }
                        adcflag = file.getAbsolutePath();


                        // Message 8 carries the saved path in obj; the 200 ms delay posts it to
                        // the handler's thread.
                        if (handler != null) {
                            Message msg = Message.obtain();
                            msg.what = 8;
                            msg.obj = adcflag;
                            handler.sendMessageDelayed(msg, 200);//提示
                        }


                    } else {
                        notifyFailure();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                notifyFailure();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        /* Ignored */
                    }
                }
            }
            // onPostExecute ignores this value; the result only reaches the user through the
            // handler messages.
            return adcflag;
        }

        /**
         * Code 16 is what ResultHandler turns into the error toast.
         */
        private void notifyFailure() {
            if (handler != null) {
                handler.sendEmptyMessageDelayed(16, 200);
            }
        }
    }
}
