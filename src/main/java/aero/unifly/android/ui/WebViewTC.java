/*
 * Shows HTML from the launching intent's extras in a web view with accept and cancel buttons. The
 * extras also steer what follows. IS_FROM_LOGIN picks where cancel navigation goes, and
 * ALERT_IS_FROM_REGISTER makes handleAlertIntent finish at once. Otherwise, alert_uuid and
 * alert_email are sent through AuthRepository.updateUsername. A successful response ends the
 * activity with RESULT_OK and license_accepted set on the returned intent, while a failure is only
 * logged.
 */
package aero.unifly.android.ui;

import aero.unifly.android.common.Utils;
import aero.unifly.android.repository.AuthRepository;
import aero.unifly.android.repository.SessionPreferences;
import aero.unifly.android.ui.locatescreen.LocateFirstTimeActivity;
import aero.unifly.android.ui.login.LoginActivity;
import aero.unifly.pro.mobile.R;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.inject.Inject;

import okhttp3.ResponseBody;
import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ContentView(R.layout.custom_webview)
public class WebViewTC extends RoboActivity {

    static private final String TAG = WebViewTC.class.getSimpleName();
    @InjectView(R.id.webview)
    private WebView webview;
    @InjectView(R.id.cancel)
    private Button cancelButton;
    @InjectView(R.id.accept)
    private Button acceptButton;
    @javax.inject.Inject
    private AuthRepository userManager;
    @Inject
    protected AlertDialog alertDialog;
    @javax.inject.Inject
    private SessionPreferences sessionManager;
    /**
     * Created anew by each showProgress call; null until the first one.
     */
    private ProgressDialog progressDialog;
    /**
     * False unless the extras set it; read once in setupWebView.
     */
    private boolean isFromLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWebView();
    }

    /**
     * Reads the extras, configures the web view and binds both buttons to listeners built from
     * this activity, with the accept one also given the extras. Then it loads the HTML.
     */
    private void setupWebView() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            isFromLogin = extras.getBoolean("IS_FROM_LOGIN");
        }
        if (webview != null) {
            webview.getSettings().setJavaScriptEnabled(true);
            webview.getSettings().setBuiltInZoomControls(true);
            webview.getSettings().setDisplayZoomControls(true);
            applyWebViewLayout();
        }

        cancelButton.setOnClickListener(WebViewClickListener.create(this));

        acceptButton.setOnClickListener(WebViewBundleClickListener.create(this, extras));

        loadAlertHtml(extras);
    }

    /**
     * Both branches start a new screen and call finishAffinity, which closes this screen and those
     * below it with the same affinity, so back does not return here. The view argument is unused.
     */
    void navigateAfterCancel(View v) {
        if (isFromLogin) {
            startActivity(new Intent(this, LoginActivity.class));
            finishAffinity();
        } else {
            startActivity(new Intent(this, LocateFirstTimeActivity.class));
            finishAffinity();
        }
    }

    /**
     * With no extras nothing happens. A register flow just finishes without setting a result;
     * otherwise the uuid and email are sent.
     */
    void handleAlertIntent(Bundle extras, View v) {
        if (extras != null) {
            boolean isFromRegister = extras.getBoolean("ALERT_IS_FROM_REGISTER");
            String uuid = extras.getString("alert_uuid");
            String email = extras.getString("alert_email");

            if (isFromRegister) {
                finish();
            } else {
                acceptLicense(uuid, email);
            }
        }
    }

    private void loadAlertHtml(Bundle extras) {
        if (extras != null) {
            // A missing alert_html key yields null. The HTML is loaded as UTF-8 with no base URL.
            String alertStringHtml = extras.getString("alert_html");
            webview.loadDataWithBaseURL(null, alertStringHtml, "text/html", "UTF-8", null);
        }
    }

    private void applyWebViewLayout() {
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        float buttonHeightDp = getResources().getDimension(R.dimen.button_height_webview);
        float density = getResources().getDisplayMetrics().density;
        // getDimension returns pixels, so dividing by density turns the value back into dp. For
        // example, 144 px at density 3.0 becomes 48 dp, which is passed to convertDpToPixel for
        // the bottom margin.
        float dp = buttonHeightDp / density;
        // leave room below the web view for the accept / cancel buttons
        layoutParams.setMargins((int) 0, (int) 0, (int) 0, (int) Utils.convertDpToPixel(dp, this));
        webview.setLayoutParams(layoutParams);
    }

    private void acceptLicense(String uuid, String email) {
        // Without a network, the injected dialog shows an error and no request is made. With one,
        // the spinner goes up before the call so it covers the whole request.
        if (isNetworkAvailable()) {
            showProgress(getString(R.string.waiting_message));
            sendLicenseAcceptance(uuid, email);
        } else {
            alertDialog.setTitle(getResources().getString(R.string.error_alert_text));
            alertDialog.setMessage(getResources().getString(R.string.validation_no_internet));
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    private void sendLicenseAcceptance(String uuid, String email) {
        // The subscription is not stored. doOnTerminate runs the action from
        // WebViewLoadAction.create after both success and failure.
        userManager.updateUsername(uuid, email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .doOnTerminate(WebViewLoadAction.create(this))
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable error) {
                        Log.e(TAG, "failed to accept license", error);
                    }

                    @Override
                    public void onNext(ResponseBody response) {
                        finishWithLicense();
                    }
                });
    }

    /**
     * Package-private route to dismissProgress for callers outside this class.
     */
    final void hideProgressDialog() {
        dismissProgress();
    }

    private void finishWithLicense() {
        // Returns the launching intent itself as result data, so the caller gets its original
        // extras plus license_accepted.
        Intent data = getIntent();
        data.putExtra("license_accepted", true);
        setResult(RESULT_OK, data);
        finish();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Only the presence of active network info is tested; its connected state is not read.
        return networkInfo != null;
    }

    private void showProgress(String message) {
        progressDialog = new ProgressDialog(this, ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setIndeterminateDrawable(ContextCompat.getDrawable(this, R.drawable.progress_dialog_spinner));
        // Not cancelable by back or by touch, so the spinner stays until dismissProgress runs.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    private void dismissProgress() {
        // Guards the case where no dialog was ever shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

}
