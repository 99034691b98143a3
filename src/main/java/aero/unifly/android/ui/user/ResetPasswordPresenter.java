/*
 * Drives the forgot-password screen: resetPassword shows a progress message, sends the EmailUpdate
 * through AuthRepository on the IO scheduler and reports the outcome to the attached
 * ForgotPasswordView on the main thread. A doOnTerminate action hides the progress on success and
 * error alike. handleError turns failures into result dialogs and uses the server's own message
 * when it can. attachView must precede resetPassword because every callback uses the view field.
 */
package aero.unifly.android.ui.user;

import aero.unifly.android.model.EmailUpdate;
import aero.unifly.android.repository.AuthRepository;
import aero.unifly.android.ui.SubscriptionPresenter;
import aero.unifly.pro.mobile.R;

import android.util.Log;

import com.google.inject.Inject;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ResetPasswordPresenter extends SubscriptionPresenter<ForgotPasswordView> {
    private static final String TAG = ResetPasswordPresenter.class.getSimpleName();
    /**
     * Key read from the JSON error body; for example, a body of {"errorMessage":"x"} shows x as
     * the dialog text.
     */
    private static final String ERROR_MESSAGE = "errorMessage";
    private ForgotPasswordView view;
    private AuthRepository usersManager;

    @Inject
    public ResetPasswordPresenter(AuthRepository usersManager) {
        this.usersManager = usersManager;
    }

    public void attachView(ForgotPasswordView view) {
        this.view = view;
    }

    /**
     * Unsubscribing keeps late callbacks away from the cleared view; retainInstance is not used.
     */
    public void detachView(boolean retainInstance) {
        view = null;
        unsubscribe();
    }

    public void resetPassword(EmailUpdate emailUpdate) {
        view.showProgress(view.getResourceString(R.string.waiting_message));

        addSubscription(usersManager
                .resetPassword(emailUpdate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .doOnTerminate(ResetPasswordHideLoadingAction.create(this))
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody result) {
                        // Any emitted body counts as success; its content is not read.
                        view.showResult(true, view.getResourceString(R.string.success_alert_text), view.getResourceString(R.string.password_change_success));
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "failed to reset password", e);
                        handleError(e);
                    }
                }));
    }

    final void hideLoading() {
        view.hideProgress();
    }

    // Shows the error message that the server put in the body of an HTTP error response
    private void handleError(Throwable e) {
        if (e instanceof HttpException) {
            retrofit2.Response response = ((HttpException) e).response();
            // When the response or its error body is missing, no dialog is shown and only the
            // progress is hidden by doOnTerminate.
            if (response != null && response.errorBody() != null) {
                try {
                    // Reading the body with string() consumes it, so it can be parsed only once.
                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                    String message = jObjError.getString(ERROR_MESSAGE);
                    view.showResult(false, view.getResourceString(R.string.error_alert_text), message);
                } catch (JSONException | IOException exception) {
                    exception.printStackTrace();
                    view.showResult(false, view.getResourceString(R.string.error_alert_text), view.getResourceString(R.string.problem_server_message));
                }
            }
        } else {
            // Non-HTTP failures, such as network errors, show the exception's localized message.
            view.showResult(false, view.getResourceString(R.string.error_alert_text), e.getLocalizedMessage());
        }
    }
}
