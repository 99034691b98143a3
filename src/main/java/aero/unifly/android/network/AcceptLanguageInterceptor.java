/*
 * OkHttp interceptor kept as one shared instance, since the constructor is private. It passes
 * every request to ApiProvider.addAcceptLanguage, which adds an Accept-Language header taken from
 * the default locale.
 */
package aero.unifly.android.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

final class AcceptLanguageInterceptor implements Interceptor {

    private static final AcceptLanguageInterceptor instance = new AcceptLanguageInterceptor();

    private AcceptLanguageInterceptor() {
    }

    /** Returns the shared instance of this interceptor. */
    public static Interceptor getInstance() {
        return instance;
    }

    @Override public Response intercept(Interceptor.Chain chain) throws IOException {
        return ApiProvider.addAcceptLanguage(chain);
    }
}
