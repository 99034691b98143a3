/*
 * RxJava action attached with doOnTerminate to LaunchpadPresenter's register request, calling
 * onRegisterFinished to hide the progress after success or failure.
 */
package aero.unifly.android.ui.user;

import rx.functions.Action0;

final class LaunchpadHideLoadingAction implements Action0 {
    private final LaunchpadPresenter presenter;

    private LaunchpadHideLoadingAction(LaunchpadPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action0 create(LaunchpadPresenter presenter) {
        return new LaunchpadHideLoadingAction(presenter);
    }

    @Override
    public void call() {
        presenter.onRegisterFinished();
    }
}
