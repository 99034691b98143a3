/*
 * Shows a full-screen splash for one second, then routes by session state. Without an access token
 * it opens login, and with a token but no network it opens the locate screen. With both, it
 * fetches the user's UAS list on an IO thread and handles the result on the main thread. A
 * non-empty list opens the locate screen; an empty list sets anonymous mode and opens the
 * add-drone screen. Either outcome is recorded in the session. The pending route is dropped if the
 * screen is destroyed or back is pressed.
 */
package aero.unifly.android.ui;

import aero.unifly.android.model.Uas;
import aero.unifly.android.repository.FlightRepository;
import aero.unifly.android.repository.SessionPreferences;
import aero.unifly.android.ui.login.LoginActivity;
import aero.unifly.pro.mobile.R;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;

import com.google.inject.Inject;

import java.util.List;

import roboguice.inject.ContentView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ContentView(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {
    /**
     * Delay in milliseconds before routing starts.
     */
    private final int SPLASH_DISPLAY_LENGTH = 1000;
    private Handler handler;
    private static final String ADD = "add";

    @Inject
    protected AlertDialog alertDialog;
    @Inject
    private SessionPreferences sessionManager;
    @Inject
    private FlightRepository uasManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        sessionManager.migrateSpinnerUnits();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        handler = new Handler();
        handler.postDelayed(this::onDelayElapsed, SPLASH_DISPLAY_LENGTH);
    }

    final void onDelayElapsed() {
        checkSessionAndRoute();
    }

    private void checkSessionAndRoute() {
        if (sessionManager.hasAccessToken()) {
            if (isNetworkAvailable()) {
                // Results are delivered on the main thread because onNext starts activities; a
                // fetch error goes to handleError, and no route is taken here.
                uasManager.fetchUases()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .unsubscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<List<Uas>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                handleError(e);
                            }

                            @Override
                            public void onNext(List<Uas> uases) {
                                if (uases.size() > 0) {
                                    sessionManager.setAddedUas(true);
                                    navigateToLocate();
                                } else {
                                    sessionManager.setAddedUas(false);
                                    LoginActivity.anonymousMode = true;
                                    navigateToAddDrone();
                                }
                            }
                        });
            } else {
                navigateToLocate();
            }
        } else {
            navigateToLogin();
        }
    }

    @Override
    protected void onDestroy() {
        // A screen that is gone, or recreated, does not route again.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // handler is null only if onCreate did not reach its creation; otherwise the pending route
        // is cancelled and the screen is finished.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            this.finish();
        }
    }
}
