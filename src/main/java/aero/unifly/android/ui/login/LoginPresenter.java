/*
 * Runs the login screen's network steps on the io scheduler, delivers their results on the Android
 * main thread, and tells the attached LoginView what to show or where to go. A password login
 * either goes straight to the view's proceedAfterLogin or first fetches the license document;
 * proceedAfterLogin then calls back into checkUasAndRoute, which chooses the next screen from the
 * fetched UAS list. Each request shows progress first, hides it on termination after success or
 * error, and is registered with addSubscription so detachView can cancel it.
 */
package aero.unifly.android.ui.login;

import aero.unifly.android.db2.OperationEntity;
import aero.unifly.android.db2.UasDetails;
import aero.unifly.android.model.AuthToken;
import aero.unifly.android.model.Document;
import aero.unifly.android.model.Uas;
import aero.unifly.android.model.UserProfile;
import aero.unifly.android.repository.AuthRepository;
import aero.unifly.android.repository.FlightRepository;
import aero.unifly.android.repository.SessionPreferences;
import aero.unifly.android.ui.SubscriptionPresenter;
import aero.unifly.pro.mobile.R;

import android.util.Log;

import com.google.inject.Inject;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class LoginPresenter extends SubscriptionPresenter<LoginView> {

    private static final String TAG = LoginPresenter.class.getSimpleName();
    /**
     * Activity marker stored in the session when the user has no UAS and is sent to add one.
     */
    private static final String ADD = "add";

    private AuthRepository usersManager;
    private SessionPreferences sessionManager;
    /**
     * Null while detached; every callback dereferences it, which is why detachView unsubscribes
     * before clearing it.
     */
    private LoginView view;
    private FlightRepository uasManager;


    @Inject
    public LoginPresenter(AuthRepository usersManager, SessionPreferences sessionManager, FlightRepository uasManager) {
        super();
        this.usersManager = usersManager;
        this.sessionManager = sessionManager;
        this.uasManager = uasManager;
    }

    public void attachView(LoginView loginView) {
        this.view = loginView;
    }

    /**
     * retainInstance is ignored; detaching always cancels the pending requests.
     */
    public void detachView(boolean retainInstance) {
        unsubscribe();
        this.view = null;
    }

    public void login(final String username, final String password) {
        view.showProgress(view.resolveString(R.string.waiting_message));
        addSubscription(usersManager.login(username, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        hideProgressAfterLogin();
                    }
                })
                .subscribe(new Subscriber<UserProfile>() {
                    @Override
                    public void onNext(UserProfile userProfile) {
                        // Clearing the selected UAS means checkUasAndRoute will send a user who
                        // has any UAS to the chooser rather than straight to locate. The license
                        // check takes this username, and if it fails the license document is
                        // fetched instead.
                        sessionManager.setSelectedUas("");
                        sessionManager.setUserInGuestMode(false);
                        if (sessionManager.isLicenseAgreementAccepted(username)) {
                            view.proceedAfterLogin();
                        } else {
                            fetchUserInfo();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Re-runs local validation so field errors are shown next to the error
                        // handling.
                        view.validateForm();
                        view.handleError(e);
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    /**
     * Each of these hide helpers runs from doOnTerminate placed after observeOn, so it reaches the
     * view on the main thread for both success and error.
     */
    final void hideProgressAfterLogin() {
        view.hideProgress();
    }

    /**
     * Here listUas emits a Document; its content and unique identifier go to the view's license
     * page for acceptance.
     */
    public void fetchUserInfo() {
        view.showProgress(view.resolveString(R.string.waiting_message));
        addSubscription(usersManager.listUas()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        hideProgressAfterUserInfo();
                    }
                })
                .subscribe(new Subscriber<Document>() {
                    @Override
                    public void onNext(Document document) {
                        view.showAlertWebView(document.getContent(), document.getUniqueIdentifier());
                    }
                    @Override
                    public void onError(Throwable e) {
                        view.handleError(e);
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    final void hideProgressAfterUserInfo() {
        view.hideProgress();
    }

    /**
     * Deletes every OperationEntity row before fetching. Routing: a non-empty list with no
     * selected UAS goes to the chooser, as right after a password login; a non-empty list with a
     * selection marks settings configured and goes to locate; an empty list switches the view to
     * anonymous mode, records ADD and goes to add a drone.
     */
    public void checkUasAndRoute() {
        com.raizlabs.android.dbflow.sql.language.Delete.table(OperationEntity.class);
        view.showProgress(view.resolveString(R.string.waiting_message));
        addSubscription(uasManager.fetchUases()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        hideProgressAfterUasCheck();
                    }
                })
                .subscribe(new Subscriber<List<Uas>>() {
                    @Override
                    public void onNext(List<Uas> list) {
                        if (list.size() > 0) {
                            if (sessionManager.getSelectedUas().isEmpty()) {
                                view.navigateToChooseDrone();
                            } else {
                                sessionManager.setSettingsConfigured(Boolean.valueOf(true));
                                view.navigateToLocate();
                            }

                        } else {
                            view.setAnonymousMode(true);
                            sessionManager.setActivity(ADD);
                            view.navigateToAddDrone();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.handleError(e);
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    final void hideProgressAfterUasCheck() {
        view.hideProgress();
    }

    /**
     * Client-level login for the guest path; success opens the first-time locate screen, while
     * failure is logged and passed to the view.
     */
    public void loginAnonymously() {
        view.showProgress(view.resolveString(R.string.waiting_message));
        addSubscription(usersManager.loginClient()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        hideProgressAfterAnonymousLogin();
                    }
                })
                .subscribe(new Subscriber<AuthToken>() {
                    @Override
                    public void onNext(AuthToken authToken) {
                        view.navigateToLocateFirstTime();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "login anonymous failed", e);
                        view.handleError(e);
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    final void hideProgressAfterAnonymousLogin() {
        view.hideProgress();
    }

    /**
     * Returns the locally stored UAS entries directly on the caller's thread, unlike the network
     * calls above.
     */
    public List<UasDetails> getUasList() {
        return uasManager.loadLocalUases();
    }
}
