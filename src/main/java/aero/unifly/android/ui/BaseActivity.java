/*
 * Base activity giving shared progress and error dialogs, API error handling, navigation helpers
 * and session renewal. Each resume marks loading and asks renewSession(false) to renew the token.
 * It calls refreshToken for signed-in users and renewToken for guests, but only when the session
 * has expired or a refresh is forced. The request runs on the IO scheduler and its callbacks run
 * on the main thread. Renewal failures go through handleLoadError, which sends token and grant
 * errors to login and passes everything else to handleError. handleError turns API error codes
 * into dialog messages, or forces a renewal on invalid_token.
 */
package aero.unifly.android.ui;

import aero.unifly.android.UniflyApplication;
import aero.unifly.android.model.ApiError;
import aero.unifly.android.model.AuthToken;
import aero.unifly.android.repository.AuthRepository;
import aero.unifly.android.repository.SessionPreferences;
import aero.unifly.android.ui.locatescreen.LocateActivity;
import aero.unifly.android.ui.locatescreen.LocateFirstTimeActivity;
import aero.unifly.android.ui.login.LoginActivity;
import aero.unifly.android.ui.manageDrone.AddUASActivity;
import aero.unifly.android.ui.selectDrone.ChooseUASActivity;
import aero.unifly.android.ui.user.RegisterActivity;
import aero.unifly.pro.mobile.R;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.inject.Inject;

import retrofit2.HttpException;

import roboguice.activity.RoboActionBarActivity;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BaseActivity extends RoboActionBarActivity {

    /**
     * Checked only against the description of an invalid_grant error, to swap in the localized
     * inactive-account text.
     */
    private static final String ACCOUNT_DISABLED = "ACCOUNT_DISABLED";

    /**
     * RoboGuice injects these, and showError reuses the one AlertDialog, so each call overwrites
     * the previous title and message.
     */
    @Inject
    protected ProgressDialog progressDialog;
    @Inject
    protected AlertDialog alertDialog;
    @Inject
    private AuthRepository usersManager;
    @Inject
    protected SessionPreferences sessionManager;

    /**
     * Set true in onResume and false in onPause. It is read only through isLoading.
     */
    protected boolean loading;
    /**
     * True after onCreate and onResume, false after onPause. showProgress does nothing while it is
     * false, so no dialog opens on a paused activity.
     */
    protected boolean resumed;

    protected void showProgress(final String message) {
        if (resumed) {
            progressDialog.setCancelable(false);
            progressDialog.setMessage(message);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    protected void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Every throwable is reported first. For an HttpException with a parsed ApiError body, the
     * error code picks the message. Without a body, a 401 clears the session and opens login, and
     * any other status shows the general text plus the response's toString. Non-HTTP errors show
     * their localized message.
     */
    public void handleError(final Throwable throwable) {
        UniflyApplication.reportException(throwable);
        if (throwable instanceof HttpException) {
            final HttpException httpException = (HttpException) throwable;
            final ApiError apiError = ApiError.fromResponse(httpException.response());
            if (apiError != null) {
                if (apiError.getError() != null) {
                    if (apiError.getError().equals("invalid_token")) {
                        // Forces a token renewal instead of showing a message.
                        renewSession(true);
                    } else if (apiError.getError().equals("access_denied")) {
                        showError(apiError.getErrorDescription());
                    } else if (apiError.getError().equals("invalid_grant")) {
                        // Only the exact description ACCOUNT_DISABLED gets the localized text. Any
                        // other description is shown as the server sent it.
                        if (apiError.getErrorDescription().equals(ACCOUNT_DISABLED)) {
                            showError(getString(R.string.login_account_not_active_error));
                        } else {
                            showError(apiError.getErrorDescription());
                        }
                    } else if (apiError.getError().equals("unhandled_error")) {
                        showError(getString(R.string.problem_server_message));
                    } else
                        showError(apiError.getError());
                } else if (throwable.getLocalizedMessage().equals("HTTP 409 Conflict") || throwable.getLocalizedMessage().trim().equals("HTTP 409")) {
                    showError(getString(R.string.user_exists_message));
                } else {
                    showError(apiError.getErrorDescription());
                }
            } else if (httpException.response() != null && httpException.response().code() == 401) {
                // A 401 without a parseable error body ends the session instead of showing a
                // message.
                sessionManager.clearSessionData();
                navigateToLogin();
            } else  {
                showError(getString(R.string.general_error_text) + httpException.response());
            }
        } else {
            showError(throwable.getLocalizedMessage());
        }
    }

    protected void showError(final String errorMessage) {
        alertDialog.setTitle(getResources().getString(R.string.error_alert_text));
        alertDialog.setMessage(errorMessage);
        // Any exception from show() is dropped, so displaying the error never throws to the
        // caller.
        try {
            alertDialog.show();
        } catch (final Exception e) {
        }
    }

    protected void navigateToLogin() {
        // Every navigate helper except navigateToRegister finishes this activity, so Back does not
        // return to it.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    protected void navigateToAddDrone() {
        startActivity(new Intent(this, AddUASActivity.class));
        finish();
    }

    protected void navigateToChooseDrone() {
        startActivity(new Intent(this, ChooseUASActivity.class));
        finish();
    }

    protected void navigateToRegister(final boolean fromLogin) {
        final Intent intent = new Intent(this, RegisterActivity.class);
        // Tells RegisterActivity whether it was opened from the login flow. This activity stays on
        // the back stack.
        intent.putExtra("IS_FROM_LOGIN", fromLogin);
        startActivity(intent);
    }

    protected void navigateToLocate() {
        startActivity(new Intent(this, LocateActivity.class));
        finish();
    }

    protected void navigateToLocateFirstTime() {
        startActivity(new Intent(this, LocateFirstTimeActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here as well, so showProgress already works during onCreate, before the first
        // onResume.
        resumed = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        startLoading();
        // Runs on every resume, but contacts the server only when the session is expired, because
        // refresh is false.
        renewSession(false);
    }

    // Renews the session token when it has expired or a refresh is forced.
    private void renewSession(final boolean refresh) {
        // Nothing is renewed without an active network. With one, signed-in users take the
        // refreshToken path and guests take the renewToken path.
        if (isNetworkAvailable() && !sessionManager.isUserInGuestMode()) {
            if (sessionManager.isSessionExpired() || refresh) {
                // The resulting token is ignored in onNext. Only errors are acted on here.
                usersManager.refreshToken()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .unsubscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<AuthToken>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                handleLoadError(e);
                            }

                            @Override
                            public void onNext(AuthToken token) {
                            }
                        });
            }
        } else if (isNetworkAvailable() && sessionManager.isUserInGuestMode()) {
            if (sessionManager.isSessionExpired() || refresh) {
                usersManager.renewToken()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .unsubscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<AuthToken>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                handleLoadError(e);
                            }

                            @Override
                            public void onNext(AuthToken token) {
                            }
                        });
            }
        } else if (isNetworkAvailable()) {
            sessionManager.clearSessionData();
            navigateToLogin();
        }
    }

    private void handleLoadError(final Throwable throwable) {
        if (throwable instanceof HttpException) {
            final HttpException httpException = (HttpException) throwable;
            final ApiError apiError = ApiError.fromResponse(httpException.response());
            // An HTTP error whose body cannot be parsed goes straight to login without clearing
            // session data.
            if (apiError == null) {
                navigateToLogin();
                return;
            }
            // Catching invalid_token here matters: handleError would call renewSession(true) again
            // and retry the failing refresh in a loop.
            if ((apiError.getError() != null) && (apiError.getError().equals("invalid_token") || apiError.getError().equals("invalid_grant"))) {
                sessionManager.clearSessionData();
                navigateToLogin();
                return;
            }
        }
        // Non-HTTP failures and any other API error reach the normal dialog handling.
        handleError(throwable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared before anything else, so a later showProgress call on this paused activity is
        // skipped.
        resumed = false;
        stopLoading();
    }

    protected void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public boolean isNetworkAvailable() {
        final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True whenever an active network exists, whether or not it is actually connected.
        return activeNetworkInfo != null;
    }

    protected boolean isLoading() {
        return loading;
    }

    protected void startLoading() {
        loading = true;
    }

    protected void stopLoading() {
        loading = false;
    }

}
