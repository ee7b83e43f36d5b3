/*
 * Finds a URL's Content-Length on a background thread through a shared singleton, and caches each
 * reported length by URL. A LengthFetchTask carries the URL, referer and callback. Its background
 * step returns a cached length or sends a GET and reads the header. Its UI-thread step stores the
 * length and passes it to the callback. The user agent given to setUserAgent is sent with each
 * later request.
 */
package com.ralnevo.privateme.browser.detector;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

public class ContentLengthFetcher {
    private static final String TAG = ContentLengthFetcher.class.getSimpleName();
    private static ContentLengthFetcher instance;
    /**
     * Synchronized because the background step reads it while onPostExecute writes it on the UI
     * thread.
     */
    Map<String, Long> cache = Collections.synchronizedMap(new HashMap<String, Long>());
    AndroidHttpClient httpClient = AndroidHttpClient.newInstance(null);
    ExecutorService executor = Executors.newCachedThreadPool();
    private String userAgent;

    private ContentLengthFetcher() {
    }

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static ContentLengthFetcher getInstance() {
        if(instance == null) {
            instance = new ContentLengthFetcher();
        }

        return instance;
    }

    public final void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public interface SizeCallback {
        void onLength(long length);
    }

    /**
     * Raw AsyncTask, so the result arrives as Object and is cast back to Long in onPostExecute.
     */
    final class LengthFetchTask extends AsyncTask {
        public String url;
        public String referer;
        public ContentLengthFetcher.SizeCallback callback;

        LengthFetchTask() {
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return this.fetchLength();
        }

        @Override
        protected final void onPostExecute(Object result) {
            Long length = (Long)result;
            super.onPostExecute(length);
            // A null length means the fetch failed; it is neither cached nor reported, so the
            // callback does not run. Without a callback, a good length is not cached either.
            if(this.callback != null && length != null) {
                ContentLengthFetcher.this.cache.put(this.url, length);
                this.callback.onLength(length.longValue());
            }

        }

        // Issues a GET and reads the Content-Length header; cached lengths are returned as they are.
        private Long fetchLength() {
            Long cached = ContentLengthFetcher.this.cache.get(this.url);
            HttpGet request;
            // A cache hit skips the network and is returned unchanged.
            if(cached == null) {
                request = new HttpGet(this.url);

                try {
                    if(!TextUtils.isEmpty(ContentLengthFetcher.this.userAgent)) {
                        request.setHeader("User-Agent", ContentLengthFetcher.this.userAgent);
                    }

                    // The referer is sent even when null; setHeader takes whatever value the task
                    // holds.
                    request.setHeader("Referer", this.referer);
                    request.setHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
                    request.setHeader("Accept-Language", "en-us,en;q=0.5");
                    HttpResponse response = ContentLengthFetcher.this.httpClient.execute(request);
                    int statusCode = response.getStatusLine().getStatusCode();
                    // Only statuses 200 to 207 pass. For example, 206 is read, while 301 or 404
                    // throws and ends as a null result.
                    if(statusCode < HttpStatus.SC_OK || statusCode > HttpStatus.SC_MULTI_STATUS) {
                        throw new IOException("response code:" + Integer.toString(statusCode));
                    }

                    Header lengthHeader = response.getFirstHeader("Content-Length");
                    if(lengthHeader == null) {
                        throw new IOException("cannot get Content-Length");
                    }

                    // A non-numeric header makes parseLong throw NumberFormatException, which the
                    // catch below turns into a null result.
                    return Long.parseLong(lengthHeader.getValue());
                } catch (Exception e) {
                    // Any failure falls through to return cached, which is null in this branch.
                    e.printStackTrace();
                } finally {
                    // Abort releases the connection on every path, including after the successful
                    // return above.
                    request.abort();
                }
            }

            return cached;
        }
    }
}
