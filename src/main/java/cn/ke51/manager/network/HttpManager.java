/*
 * Builds the single Retrofit ServerApi on first use and keeps it for every later call. Each
 * request passes through an OkHttp interceptor that rewrites its URL with Volley.rewrite, so the
 * server property redirects these calls just as it does the Volley queue.
 */
package cn.ke51.manager.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The Retrofit client of {@link ServerApi}; its URLs go through the same rewrite as the queue's. */
public class HttpManager {

    private static ServerApi sServerApi;

    /**
     * Synchronized, so two threads making the first call cannot build two clients.
     */
    public static synchronized ServerApi getServerApi() {
        if (sServerApi == null) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    okhttp3.Request request = chain.request();
                    // With the property unset, rewrite returns the URL unchanged and the request
                    // goes out as built.
                    String url = Volley.rewrite(request.url().toString());
                    return chain.proceed(request.newBuilder().url(url).build());
                }
            }).build();
            // The Gson converter parses each reply body into the type that ServerApi declares.
            sServerApi = new Retrofit.Builder()
                    .baseUrl("https://api.shop-service.example/Kapi/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ServerApi.class);
        }
        return sServerApi;
    }
}
