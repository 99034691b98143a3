/*
 * RxJava action that ChangePasswordPresenter attaches with doOnTerminate, so hideLoading runs
 * after the password change request either completes or fails.
 */
package aero.unifly.android.ui.user;

import rx.functions.Action0;

final class ChangePasswordHideLoadingAction implements Action0 {
    private final ChangePasswordPresenter presenter;

    private ChangePasswordHideLoadingAction(ChangePasswordPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action0 create(ChangePasswordPresenter presenter) {
        return new ChangePasswordHideLoadingAction(presenter);
    }

    @Override
    public void call() {
        presenter.hideLoading();
    }
}
