/*
 * Rx Action0 that calls MyProfilePresenter.hideLoading. loadUser attaches it with doOnTerminate.
 */
package aero.unifly.android.ui.user;

import rx.functions.Action0;

final class ProfileRefreshAction implements Action0 {

    private final MyProfilePresenter presenter;

    private ProfileRefreshAction(MyProfilePresenter presenter) {
        this.presenter = presenter;
    }

    public static Action0 create(MyProfilePresenter presenter) {
        return new ProfileRefreshAction(presenter);
    }

    @Override
    public void call() {
        presenter.hideLoading();
    }

}
