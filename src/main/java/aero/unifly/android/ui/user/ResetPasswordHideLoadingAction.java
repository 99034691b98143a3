/*
 * RxJava action that ResetPasswordPresenter attaches with doOnTerminate, so hideLoading runs after
 * the reset request completes or fails.
 */
package aero.unifly.android.ui.user;

import rx.functions.Action0;

final class ResetPasswordHideLoadingAction implements Action0 {
    private final ResetPasswordPresenter presenter;

    private ResetPasswordHideLoadingAction(ResetPasswordPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action0 create(ResetPasswordPresenter presenter) {
        return new ResetPasswordHideLoadingAction(presenter);
    }

    @Override
    public void call() {
        presenter.hideLoading();
    }
}
