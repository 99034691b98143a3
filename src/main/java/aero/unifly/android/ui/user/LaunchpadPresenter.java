/*
 * Handles two requests for the launchpad screen: register builds a UserRegistration from form
 * values and submits it, and loadUserInfo fetches a Document and shows its fields. Both show a
 * progress message first, run the request on the IO scheduler, deliver callbacks on the main
 * thread and hide the progress through a doOnTerminate action whether the call succeeds or fails.
 * attachView must precede either request, and detachView clears the view and cancels pending
 * subscriptions.
 */
package aero.unifly.android.ui.user;

import aero.unifly.android.model.Address;
import aero.unifly.android.model.ContactInfo;
import aero.unifly.android.model.Document;
import aero.unifly.android.model.UserProfile;
import aero.unifly.android.model.UserRegistration;
import aero.unifly.android.repository.AuthRepository;
import aero.unifly.android.repository.SessionPreferences;
import aero.unifly.android.ui.SubscriptionPresenter;
import aero.unifly.pro.mobile.R;

import android.util.Log;

import com.google.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LaunchpadPresenter extends SubscriptionPresenter<LaunchpadView> {
    private static final String TAG = LaunchpadPresenter.class.getSimpleName();
    private LaunchpadView view;
    private AuthRepository usersManager;
    private SessionPreferences sessionManager;

    @Inject
    public LaunchpadPresenter(AuthRepository usersManager, SessionPreferences sessionManager) {
        this.usersManager = usersManager;
        this.sessionManager = sessionManager;
    }

    public void attachView(LaunchpadView view) {
        this.view = view;
    }

    /**
     * Unsubscribing stops callbacks that would otherwise reach the now-null view; retainInstance
     * is ignored.
     */
    public void detachView(boolean retainInstance) {
        view = null;
        unsubscribe();
    }

    public String getScreenName() {
        return "ExampleLaunchpad";
    }

    /**
     * Values are passed through as given; mobile goes into a ContactInfo and addressLine1 into an
     * Address, both attached to the request.
     */
    public void register(String firstName, String lastName, String email, String birthDate, String mobile, String addressLine1, String password) {
        view.showProgress(view.getResourceString(R.string.waiting_message));

        final UserRegistration request = new UserRegistration();
        request.setFirstName(firstName);
        request.setLastName(lastName);
        request.setEmail(email);
        ContactInfo contactInfo = new ContactInfo();
        contactInfo.setMobile(mobile);
        request.setContact(contactInfo);
        // The license agreement flag is always set to true; no parameter controls it.
        request.setAcceptLicenseAgreement(true);
        request.setBirthdate(birthDate);
        Address address = new Address();
        address.setAddressLine1(addressLine1);
        request.setAddress(address);
        request.setPassword(password);

        addSubscription(usersManager.register(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .doOnTerminate(LaunchpadHideLoadingAction.create(this))
                .subscribe(new Subscriber<UserProfile>() {
                    @Override
                    public void onNext(UserProfile user) {
                        // After a successful registration the session leaves guest mode, resets
                        // the added-UAS and settings-configured flags to false and sets the
                        // first-time-login flag, all before the view is notified.
                        sessionManager.setUserInGuestMode(false);
                        sessionManager.setAddedUas(false);
                        sessionManager.setSettingsConfigured(false);
                        sessionManager.setFirstTimeLogin(true);
                        view.onRegistered();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go straight to the view's own handler and are then logged.
                        view.handleError(e);
                        Log.e(TAG, "failed to register", e);
                    }
                }));
    }

    public void loadUserInfo() {
        view.showProgress(view.getResourceString(R.string.waiting_message));
        addSubscription(usersManager
                .listAllUas()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .doOnTerminate(LaunchpadLoadFinishedAction.create(this))
                .subscribe(new Subscriber<Document>() {

                    @Override
                    public void onNext(Document document) {
                        // Each Document emitted by listAllUas is shown by passing its content and
                        // unique identifier as showUserInfo's two arguments.
                        view.showUserInfo(document.getContent(), document.getUniqueIdentifier());
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.handleError(e);
                    }
                }));

    }

    /**
     * Both finish hooks only hide the progress; they are package-private so the doOnTerminate
     * actions in this package can reach them.
     */
    final void onRegisterFinished() {
        view.hideProgress();
    }

    final void onUserInfoFinished() {
        view.hideProgress();
    }
}
