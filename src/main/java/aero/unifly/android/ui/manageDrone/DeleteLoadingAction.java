/*
 * Wraps AddUasPresenter.hideDeleteLoading as a no-argument RxJava Action0, so a reactive chain can
 * hide the delete progress through a plain callback.
 */
package aero.unifly.android.ui.manageDrone;

import rx.functions.Action0;

/**
 * Holds the presenter; each invocation hides the delete loading indicator and nothing else.
 */
final class DeleteLoadingAction implements Action0 {
    private final AddUasPresenter presenter;

    private DeleteLoadingAction(AddUasPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The constructor is private; this is the only way in.
     */
    public static Action0 create(AddUasPresenter presenter) {
        return new DeleteLoadingAction(presenter);
    }

    @Override
    public void call() {
        presenter.hideDeleteLoading();
    }
}
