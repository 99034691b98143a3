/*
 * Drives the change-password screen: changePassword shows a progress message, sends the new and
 * current password with the session's authorization header through AuthRepository, and reports the
 * outcome to the attached ChangePasswordView. The request runs on the IO scheduler and its
 * callbacks on the main thread, and doOnTerminate hides the progress on success and error alike.
 * attachView must come before changePassword because every callback reads the view field.
 */
package aero.unifly.android.ui.user;

import aero.unifly.android.model.PasswordChange;
import aero.unifly.android.model.UserProfile;
import aero.unifly.android.repository.AuthRepository;
import aero.unifly.android.repository.SessionPreferences;
import aero.unifly.android.ui.SubscriptionPresenter;
import aero.unifly.pro.mobile.R;

import android.util.Log;

import com.google.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangePasswordPresenter extends SubscriptionPresenter<ChangePasswordView> {
    private static final String TAG = ChangePasswordPresenter.class.getSimpleName();
    private ChangePasswordView view;
    private AuthRepository usersManager;
    private SessionPreferences sessionManager;

    @Inject
    public ChangePasswordPresenter(AuthRepository usersManager, SessionPreferences sessionManager) {
        this.usersManager = usersManager;
        this.sessionManager = sessionManager;
    }

    public void attachView(ChangePasswordView view) {
        this.view = view;
    }

    /**
     * Unsubscribing here keeps callbacks from reaching the view after it is set to null;
     * retainInstance is not used.
     */
    public void detachView(boolean retainInstance) {
        view = null;
        unsubscribe();
    }

    public void changePassword(String newPassword, String currentPassword) {
        view.showProgress(view.getResourceString(R.string.waiting_message));
        PasswordChange passwordChange = new PasswordChange(newPassword, currentPassword);

        // addSubscription registers the request so that detachView's unsubscribe can cancel it.
        addSubscription(usersManager.changePassword(sessionManager.getAuthorizationHeader(), passwordChange)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .doOnTerminate(ChangePasswordHideLoadingAction.create(this))
                .subscribe(new Subscriber<UserProfile>() {
                    @Override
                    public void onNext(UserProfile userProfile) {
                        // A UserProfile arriving means the server accepted the change, so true is
                        // passed as closeOnOk.
                        view.showResult(true, view.getResourceString(R.string.success_alert_text), view.getResourceString(R.string.validation_change_password_success));
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "failed to change password", e);
                        // handleError turns a rejected current password into a failure dialog and
                        // leaves every other error to the view.
                        handleError(e);
                    }
                }));
    }

    final void hideLoading() {
        view.hideProgress();
    }

    private void handleError(Throwable e) {
        // An HTTP 401 answer means the current password was rejected
        if (e.getMessage() != null && e.getMessage().contains("HTTP 401")) {
            view.showResult(false, view.getResourceString(R.string.error_alert_text), view.getResourceString(R.string.validation_change_password_failed));
        } else {
            view.handleError(e);
        }
    }

}
