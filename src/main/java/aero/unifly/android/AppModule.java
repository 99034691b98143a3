/*
 * Guice module that adds the app's own bindings to RoboGuice's injector. AeroApi comes from
 * ApiProvider and is kept as one instance per injector. Each @Provides method builds a new OkHttp
 * builder, themed alert dialog or spinner progress dialog on every injection, so no two consumers
 * share one.
 */
package aero.unifly.android;

import aero.unifly.android.network.AeroApi;
import aero.unifly.android.network.ApiProvider;
import aero.unifly.pro.mobile.R;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;

import okhttp3.OkHttpClient;

/** Bindings that RoboGuice's default module lacks; named in the manifest's roboguice.modules. */
public class AppModule extends AbstractModule {

    @Override
    @SuppressWarnings("unchecked")
    protected void configure() {
        // ApiProvider implements the raw Provider type.
        bind(AeroApi.class).toProvider((Class) ApiProvider.class).in(Singleton.class);
    }

    /**
     * Unscoped, so each injection point gets its own builder and can add interceptors or timeouts
     * without changing another consumer's client.
     */
    @Provides
    OkHttpClient.Builder provideClientBuilder() {
        return new OkHttpClient.Builder();
    }

    @Provides
    AlertDialog provideAlertDialog(Context context) {
        return new AlertDialog.Builder(context, R.style.DialogTheme).create();
    }

    @Provides
    ProgressDialog provideProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setIndeterminateDrawable(ContextCompat.getDrawable(context, R.drawable.progress_dialog_spinner));
        return progressDialog;
    }
}
