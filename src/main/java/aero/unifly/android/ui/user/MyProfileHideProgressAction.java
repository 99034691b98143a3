/*
 * Adapts MyProfilePresenter.hideProgress to RxJava's no-argument Action0, so a reactive chain can
 * end the profile screen's progress display through a plain callback; the presenter reference is
 * fixed at creation.
 */
package aero.unifly.android.ui.user;

import rx.functions.Action0;

/**
 * When invoked, hides the profile presenter's progress indicator. The constructor is private, so
 * obtain instances through create.
 */
final class MyProfileHideProgressAction implements Action0 {
    private final MyProfilePresenter presenter;

    private MyProfileHideProgressAction(MyProfilePresenter presenter) {
        this.presenter = presenter;
    }

    public static Action0 create(MyProfilePresenter presenter) {
        return new MyProfileHideProgressAction(presenter);
    }

    @Override
    public void call() {
        presenter.hideProgress();
    }
}
