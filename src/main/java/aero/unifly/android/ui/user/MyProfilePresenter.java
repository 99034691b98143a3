/*
 * Presenter for the profile screen that loads and saves the user profile through AuthRepository
 * and reports progress, results and errors to the attached MyProfileView. setView must be called
 * before loadUser or updateUser, since both touch the view immediately. Each request runs on the
 * io scheduler and delivers on the Android main thread. Each subscription is registered with the
 * inherited subscription tracking so that detachView can cancel it.
 */
package aero.unifly.android.ui.user;

import aero.unifly.android.model.PersonalDetails;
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

/**
 * Loads and saves the user's profile for a MyProfileView. Every request carries the session's
 * authorization header.
 */
public class MyProfilePresenter extends SubscriptionPresenter<MyProfileView> {

    private static final String TAG = MyProfilePresenter.class.getSimpleName();

    /**
     * Set by setView and cleared by detachView; callbacks that arrive after detachView would find
     * it null.
     */
    private MyProfileView view;
    private AuthRepository usersManager;
    private SessionPreferences sessionManager;

    @Inject
    public MyProfilePresenter(AuthRepository usersManager, SessionPreferences sessionManager) {
        this.usersManager = usersManager;
        this.sessionManager = sessionManager;
    }

    public void setView(MyProfileView view) {
        this.view = view;
    }

    /**
     * Drops the view first and then cancels every tracked request; retainInstance does not change
     * this.
     */
    public void detachView(boolean retainInstance) {
        view = null;
        unsubscribe();
    }

    public void loadUser() {
        view.showProgress(view.getResourceString(R.string.waiting_message));

        // doOnTerminate fires on both completion and error, so ProfileRefreshAction hides the
        // progress indicator whatever the outcome.
        addSubscription(
                usersManager.fetchUser(sessionManager.getAuthorizationHeader())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .unsubscribeOn(Schedulers.io())
                        .doOnTerminate(ProfileRefreshAction.create(this))
                        .subscribe(new Subscriber<UserProfile>() {

                            @Override
                            public void onCompleted() {
                            }

                            // Errors go to the view for display, and the same throwable is also
                            // logged.
                            @Override
                            public void onError(Throwable t) {
                                view.handleError(t);
                                Log.e(TAG, "failed to get user", t);
                            }

                            @Override
                            public void onNext(UserProfile user) {
                                view.showUser(user);
                            }
                        })
        );
    }

    /**
     * Package-private so that ProfileRefreshAction can call it from the Rx termination hook.
     */
    final void hideLoading() {
        view.hideProgress();
    }

    /**
     * Sends the edited details together with the session authorization header, using the same
     * threading as loadUser.
     */
    public void updateUser(PersonalDetails personalDetails) {
        view.showProgress(view.getResourceString(R.string.waiting_message));

        addSubscription(
            usersManager.updateUser(sessionManager.getAuthorizationHeader(), personalDetails)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .doOnTerminate(MyProfileHideProgressAction.create(this))
                    .subscribe(new Subscriber<UserProfile>() {

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable t) {
                            view.handleError(t);
                            Log.e(TAG, "failed to update user", t);
                        }

                        @Override
                        public void onNext(UserProfile userProfile) {
                            // The returned profile is ignored; the view is only told that the save
                            // succeeded.
                            view.onProfileSaved();
                        }
                    })
        );
    }

    final void hideProgress() {
        view.hideProgress();
    }
}
