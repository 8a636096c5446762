/*
 * Stores the application context in a static field for code that has no Context of its own. It
 * also builds the one OkHttp client, with 10-second connect and read timeouts, that OkHttpUtils
 * uses for every request. When the system property named by SERVER_PROPERTY is set, an interceptor
 * moves each request to that base's scheme, host and port and keeps its path and query. Without
 * the property, requests pass through unchanged.
 */
package com.cyvator.zhuishu;

import android.app.Application;
import android.content.Context;

import com.zhy.http.okhttp.OkHttpUtils;

import skin.support.SkinCompatManager;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The application: keeps the context that Api, Constants, NetParams and SQLUtils read, and sets up
 * the HTTP client the whole app shares.
 */
public class MainApplication extends Application {

    /** When set (a base URL such as http://127.0.0.1:8080), every request goes there, path and query kept; read at each request. */
    public static final String SERVER_PROPERTY = "zhuishu.server";

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other setup, so getContext returns this context from here on; until
        // onCreate runs, it returns null.
        context = getApplicationContext();
        SkinCompatManager.init(this);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS);
        builder.addInterceptor(chain -> {
            Request request = chain.request();
            String server = System.getProperty(SERVER_PROPERTY);
            if (server == null || server.isEmpty()) return chain.proceed(request);
            // HttpUrl.get throws IllegalArgumentException when the property is not a well-formed
            // http or https URL, so such a value makes every call fail.
            HttpUrl base = HttpUrl.get(server);
            // "//x.php" becomes "/x.php": the JDK's server refuses a request line that starts with "//"
            HttpUrl url = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port())
                    .encodedPath(request.url().encodedPath().replaceFirst("^/{2,}", "/")).build();
            return chain.proceed(request.newBuilder().url(url).build());
        });
        OkHttpUtils.initClient(builder.build());
    }
}
