/*
 * Builds AeroApi clients through Retrofit. The base URL is stored in SharedPreferences under the
 * environment key, with a string resource as the fallback. The constructor fills static builders
 * that every instance shares, so createApi needs at least one constructed instance. setBaseUrl
 * replaces only the Retrofit builder, so later createApi calls use the new URL while APIs already
 * created keep the old one.
 */
package aero.unifly.android.network;

import aero.unifly.android.ui.login.LoginActivity;
import aero.unifly.pro.mobile.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.inject.Inject;
import com.google.inject.Provider;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Provides the REST API client for the configured environment.
 */
public class ApiProvider implements Provider {

    private static final String HEADER_ACCEPT_LANGUAGE = "Accept-Language";
    protected static HttpLoggingInterceptor loggingInterceptor;
    protected static OkHttpClient.Builder clientBuilder;
    protected static Retrofit.Builder retrofitBuilder;
    private static String URL;
    private static final String ENVIRONMENT = "environment";

    @Override
    public Object get() {
        return createApi();
    }

    @Inject
    public ApiProvider(Context context, OkHttpClient.Builder client, SharedPreferences preferences) {
        // The stored value takes precedence over the resource default. Writing it back means the
        // first run saves the default, so later reads find the key.
        URL = preferences.getString(ENVIRONMENT, context.getResources().getString(R.string.my_unilfy_aero));
        preferences.edit().putString(ENVIRONMENT, URL).apply();
        Log.d("url", URL);
        LoginActivity.environmentName = URL;
        loggingInterceptor = new HttpLoggingInterceptor();
        clientBuilder = client;
        // If the base URL's path does not end in a slash, Retrofit throws here. The Gson converter
        // and RxJava adapter let AeroApi methods return Observables of parsed models.
        retrofitBuilder = new Retrofit.Builder()
            .baseUrl(URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create());

    }

    /**
     * Only the Retrofit builder changes; the OkHttp builder and its interceptors stay the same.
     * The new URL is not saved to preferences, so the next injection reads the stored URL again.
     */
    public static void setBaseUrl(String url) {
        URL = url;
        retrofitBuilder = new Retrofit.Builder()
            .baseUrl(URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        Log.d("url", URL);
    }


    public AeroApi createApi() {
        Log.d(this.getClass().getSimpleName(), " get call");
        // The builder is shared, so the interceptors are added on the first call only.
        if (!clientBuilder.interceptors().contains(loggingInterceptor)) {
            clientBuilder.interceptors().add(AcceptLanguageInterceptor.getInstance());
            // Request line and status only; bodies and headers carry passwords and tokens
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            clientBuilder.interceptors().add(loggingInterceptor);
            // Stetho is added as a network interceptor, so it sees requests after OkHttp adds its
            // own headers such as Host.
            clientBuilder.addNetworkInterceptor(new StethoInterceptor());
        }
        // Each call builds a new OkHttpClient and Retrofit from the shared builders, so the
        // returned AeroApi uses whatever base URL was set last.
        return retrofitBuilder
            .client(clientBuilder.build())
            .build().create(AeroApi.class);
    }

    /**
     * Replaces any existing Accept-Language with the bare language code of the default locale,
     * read on each request so a locale change takes effect. For example, a French default locale
     * gives fr.
     */
    static Response addAcceptLanguage(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        String acceptLanguage = Locale.getDefault().getLanguage();
        Request request = original.newBuilder().header(HEADER_ACCEPT_LANGUAGE, acceptLanguage).build();
        return chain.proceed(request);
    }
}
