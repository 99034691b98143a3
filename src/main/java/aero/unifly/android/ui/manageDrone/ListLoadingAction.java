/*
 * Exposes AddUasPresenter.hideListLoading as an RxJava Action0 that any reactive chain can invoke
 * without arguments.
 */
package aero.unifly.android.ui.manageDrone;

import rx.functions.Action0;

/**
 * Holds the presenter; each invocation hides only the list loading indicator.
 */
final class ListLoadingAction implements Action0 {
    private final AddUasPresenter presenter;

    private ListLoadingAction(AddUasPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Instances come only from here; the constructor is private.
     */
    public static Action0 create(AddUasPresenter presenter) {
        return new ListLoadingAction(presenter);
    }

    @Override
    public void call() {
        presenter.hideListLoading();
    }
}
