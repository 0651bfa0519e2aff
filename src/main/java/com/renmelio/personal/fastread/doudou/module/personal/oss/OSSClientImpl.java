/*
 * Creates and caches one process-wide OSS client for uploads. The first call builds a token URL
 * for the credentials provider and sets fixed timeouts, concurrency and retries. It points both
 * the token URL and the client's proxy at the server named by the novel.server system property,
 * which falls back to a built-in default. Later calls return the cached client and ignore their
 * endpoint argument.
 */
package com.renmelio.personal.fastread.doudou.module.personal.oss;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.bytedance.bdtracker.ni;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseRequestParams;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.personal.fastread.doudou.R;

import java.util.Map;

import okhttp3.HttpUrl;

public class OSSClientImpl {

    private static OSS mOss;

    /**
     * 初始化OSS client
     */
    public static synchronized OSS initOSS(Context applicationContext, String endpoint) {
        // Synchronized lazy init: only the first caller's context and endpoint are ever used.
        if (mOss == null) {
            Map<String, String> params = new BaseRequestParams().toMap();
            // The token URL is the resource string with the common request parameters appended as
            // a query.
            String tokenUrl =Utils.linkUrl(applicationContext.getResources().getString(R.string.ossupload_token_url),params);
            // Like every request of the app (BaseRetrofit), the token service and the OSS client's own
            // requests go to the server of the setting: the client takes it as its proxy.
            HttpUrl server = HttpUrl.get(System.getProperty("novel.server", ni.a));
            // Keeps the token URL's path and query but replaces its scheme, host and port with the
            // server's.
            tokenUrl = HttpUrl.get(tokenUrl).newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build().toString();
            OSSAuthCredentialsProvider authCredentialsProvider = new OSSAuthCredentialsProvider(tokenUrl);
            Log.e("OSS", tokenUrl);
            ClientConfiguration config = new ClientConfiguration();
            config.setConnectionTimeout(15*1000); // 连接超时15秒
            config.setSocketTimeout(15*1000); // socket超时15秒
            config.setMaxConcurrentRequest(5); // 最大并发请求数5个
            config.setMaxErrorRetry(2); // 失败后最大重试次数2次
            config.setProxyHost(server.host());
            config.setProxyPort(server.port());
            config.setHttpDnsEnable(false);
            mOss= new OSSClient(applicationContext, endpoint, authCredentialsProvider, config);
        }
        // Turns SDK logging on at every call, not only when the client is created.
        OSSLog.enableLog();
        return mOss;
    }
}
