/*
 * Configures the client for the app's own server by adding two interceptors in order. The first
 * fills in the common request fields, and the second, when switched on, reports slow or failed
 * calls. Both run before the host rewrite added in BaseRetrofit, so the error log records the URL
 * with its original host.
 */
package com.renmelio.common.fastread.doudou.common.net.retrofit;

import com.bytedance.bdtracker.ni;
import com.renmelio.common.fastread.doudou.common.business.errorlog.utils.ErrorLogUtil;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseRequestParams;
import com.renmelio.common.fastread.doudou.common.net.bean.ErrorLogRequest;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Client of the app's own server. Every request also carries the common fields of
 * BaseRequestParams and their app_token; fields the request already has keep their values and are
 * signed as sent.
 */
public class SimpleRetrofit extends BaseRetrofit {

    public static SimpleRetrofit getInstance() {
        // Keyed by SimpleRetrofit.class, the same entry RetrofitHelper uses, so both hand out one
        // shared client.
        return getInstance(SimpleRetrofit.class, SimpleRetrofit::new);
    }

    public <S> S create(Class<S> service) {
        return createService(service);
    }

    @Override
    protected String getBaseUrl() {
        return ni.a;
    }

    @Override
    protected OkHttpClient.Builder wrapOkHttpBuilder(OkHttpClient.Builder builder) {
        // Order matters: reportError runs after addCommonParams, so the logged parameters include
        // the common fields.
        return builder.addInterceptor(SimpleRetrofit::addCommonParams).addInterceptor(SimpleRetrofit::reportError);
    }

    /**
     * With the error-log switch on, a request that fails, or takes longer than the stored timeout
     * (seconds), is reported through ErrorLogUtil.
     */
    private static Response reportError(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        MMKVDefaultManager manager = MMKVDefaultManager.getInstance();
        if (!manager.isHttpLogSwitch()) {
            return chain.proceed(request);
        }
        ErrorLogRequest log = new ErrorLogRequest();
        // The query is stripped from the logged URL and kept in parameter; a request body replaces
        // it there.
        log.api_url = request.url().newBuilder().query(null).build().toString();
        log.receive_way = "POST".equals(request.method()) ? ErrorLogRequest.TYPE_POST : ErrorLogRequest.TYPE_GET;
        log.parameter = request.url().query();
        if (request.body() != null) {
            Buffer body = new Buffer();
            request.body().writeTo(body);
            log.parameter = body.readUtf8();
        }
        long start = System.currentTimeMillis();
        try {
            Response response = chain.proceed(request);
            log.api_status = response.code();
            // A successful response is reported only when it is slow, so its level is "timeout";
            // an HTTP error response gets "error".
            log.error_level = response.isSuccessful() ? "timeout" : "error";
            // The stored timeout is in seconds: for example, a value of 3 reports any call that
            // takes over 3000 ms. peekBody leaves the body readable for the caller and logs at
            // most 4096 bytes.
            if (!response.isSuccessful() || System.currentTimeMillis() - start > manager.getHttpTimeoutUpload() * 1000L) {
                log.api_result = response.peekBody(4096).string();
                ErrorLogUtil.httpLogReportByOkHttp(log);
            }
            return response;
        } catch (IOException e) {
            log.error_level = "error";
            log.api_result = e.toString();
            ErrorLogUtil.httpLogReportByOkHttp(log);
            // After the report the exception is rethrown, so the caller still sees the network
            // failure.
            throw e;
        }
    }

    private static Response addCommonParams(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        FormBody form = request.body() instanceof FormBody ? (FormBody) request.body() : null;
        Map<String, String> sent = new HashMap<>();
        for (String name : url.queryParameterNames()) {
            sent.put(name, url.queryParameter(name));
        }
        for (int i = 0; form != null && i < form.size(); i++) {
            sent.put(form.name(i), form.value(i));
        }
        BaseRequestParams common = new BaseRequestParams();
        try {
            // Public non-static String fields of BaseRequestParams that the request already sends
            // take the sent values, so whatever toMap derives from them matches what goes out. A
            // failed reflective set surfaces as an IOException, the only checked type the chain
            // allows.
            for (Field field : BaseRequestParams.class.getFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && field.getType() == String.class && sent.containsKey(field.getName())) {
                    field.set(common, sent.get(field.getName()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IOException(e);
        }
        HttpUrl.Builder urlBuilder = url.newBuilder();
        FormBody.Builder formBuilder = new FormBody.Builder();
        // Existing form fields are copied in their encoded form, so they are sent byte for byte as
        // before.
        for (int i = 0; form != null && i < form.size(); i++) {
            formBuilder.addEncoded(form.encodedName(i), form.encodedValue(i));
        }
        for (Map.Entry<String, String> entry : common.toMap().entrySet()) {
            // Sent names are never overwritten and null values are skipped. With a form body the
            // new fields join it; otherwise, as for a GET or a non-form body, they go into the
            // query. For example, GET ?page=2 keeps page=2 and gains each missing common field.
            if (!sent.containsKey(entry.getKey()) && entry.getValue() != null) {
                if (form != null) {
                    formBuilder.add(entry.getKey(), entry.getValue());
                } else {
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        Request.Builder builder = request.newBuilder().url(urlBuilder.build());
        if (form != null) {
            // The form is rebuilt only when one was sent, and the method is kept; other bodies
            // pass through untouched.
            builder.method(request.method(), formBuilder.build());
        }
        return chain.proceed(builder.build());
    }
}
