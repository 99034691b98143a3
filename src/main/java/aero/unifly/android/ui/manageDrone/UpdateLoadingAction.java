/*
 * Wraps AddUasPresenter.hideUpdateLoading in an RxJava Action0, so a reactive chain can hide the
 * update progress with a no-argument callback.
 */
package aero.unifly.android.ui.manageDrone;

import rx.functions.Action0;

/**
 * Holds the presenter; each invocation hides the update loading indicator and nothing else.
 */
final class UpdateLoadingAction implements Action0 {
    private final AddUasPresenter presenter;

    private UpdateLoadingAction(AddUasPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Only source of instances; the constructor is private.
     */
    public static Action0 create(AddUasPresenter presenter) {
        return new UpdateLoadingAction(presenter);
    }

    @Override
    public void call() {
        presenter.hideUpdateLoading();
    }
}
