/*
 * A lazily created singleton wrapping one OkHttpClient, so every request shares its connection
 * pool, its 15-second connect timeout and its 20-second read and write timeouts. Both request
 * methods enqueue the call and return at once, and OkHttp later invokes the given Callback on its
 * own worker thread. buildRequestBody encrypts a byte array with CryptoUtils before wrapping it as
 * a JSON-typed body.
 */
package com.ralnevo.privateme.crypto;

import com.ralnevo.privateme.helper.utils.Logger;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 网络请求管理器，提供网络请求方法入口
 */
public final class HttpRequestManager {
    private static HttpRequestManager instance = null; // 单例

    public final static MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    private OkHttpClient client;

    // 单例
    private HttpRequestManager() {
        client = new OkHttpClient().newBuilder().connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(20L, TimeUnit.SECONDS)
                .writeTimeout(20L, TimeUnit.SECONDS).build();
    }

    public static synchronized HttpRequestManager getInstance() {
        if (null == instance)
            instance = new HttpRequestManager();
        return instance;
    }

    /**
     * 异步方式GET请求
     * 
     * @param callback 回调
     */
    public final void requestGetByAsync(String url, Callback callback) {
        Logger.info("HttpRequestManager", "requestGetByAsyn, url: %s", url);

        Request request = new Request.Builder().url(url).build();
        // enqueue returns immediately; onResponse or onFailure runs later on an OkHttp thread, not
        // on the caller's thread.
        client.newCall(request).enqueue(callback);
    }

    public final void requestPostByAsync(String url, RequestBody requestBody, Callback callback) {
        Logger.info("HttpRequestManager", "requestGetByAsyn, url: %s", url);
        Request request = new Request.Builder().url(url).method("POST", requestBody).build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * 构建请求体
     */
    public static RequestBody buildRequestBody(byte[] body) {
        // Null or empty input yields a null body rather than an empty one.
        if (null == body || body.length <= 0)
            return null;
        try {
            body = CryptoUtils.encrypt(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RequestBody.create(JSON_MEDIA_TYPE, body, 0, body.length);
    }

}
