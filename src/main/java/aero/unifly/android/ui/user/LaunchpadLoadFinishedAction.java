/*
 * RxJava action attached with doOnTerminate to LaunchpadPresenter's loadUserInfo request, calling
 * onUserInfoFinished to hide the progress after success or failure.
 */
package aero.unifly.android.ui.user;

import rx.functions.Action0;

final class LaunchpadLoadFinishedAction implements Action0 {
    private final LaunchpadPresenter presenter;

    private LaunchpadLoadFinishedAction(LaunchpadPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action0 create(LaunchpadPresenter presenter) {
        return new LaunchpadLoadFinishedAction(presenter);
    }

    @Override
    public void call() {
        presenter.onUserInfoFinished();
    }
}
