package com.ralnevo.privateme.crypto;

import com.ralnevo.privateme.helper.utils.Logger;

import java.util.concurrent.TimeUnit;

import okhttp3.aa;
import okhttp3.ab;
import okhttp3.g;
import okhttp3.w;
import okhttp3.x;

/**
 * 网络请求管理器，提供网络请求方法入口
 */
public final class HttpRequestManager {
    private static HttpRequestManager instance = null; // 单例

    public final static w JSON_MEDIA_TYPE = w.a("application/json; charset=utf-8");

    private x client;

    // 单例
    private HttpRequestManager() {
        client = new x().t().a(15L, TimeUnit.SECONDS)
                .b(20L, TimeUnit.SECONDS)
                .c(20L, TimeUnit.SECONDS).a();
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
    public final void requestGetByAsync(String url, g callback) {
        Logger.info("HttpRequestManager", "requestGetByAsyn, url: %s", url);

        aa request = new aa.a().a(url).a();
        okhttp3.f mCall = client.a(request);
        mCall.a(callback);
    }

    public final void requestPostByAsync(String url, ab requestBody, g callback) {
        Logger.info("HttpRequestManager", "requestGetByAsyn, url: %s", url);
        aa request = new aa.a().a(url).a("POST", requestBody).a();
        okhttp3.f mCall = client.a(request);
        mCall.a(callback);
    }

    /**
     * 构建请求体
     */
    public static ab buildRequestBody(byte[] body) {
        if (null == body || body.length <= 0)
            return null;
        try {
            body = CryptoUtils.encrypt(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ab.a(JSON_MEDIA_TYPE, body, 0, body.length);
    }

}
