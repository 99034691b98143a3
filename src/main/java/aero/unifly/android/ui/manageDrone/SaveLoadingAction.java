/*
 * Exposes AddUasPresenter.hideSaveLoading as an RxJava Action0 that a reactive chain can call with
 * no arguments.
 */
package aero.unifly.android.ui.manageDrone;

import rx.functions.Action0;

/**
 * Holds the presenter; each invocation hides only the save loading indicator.
 */
final class SaveLoadingAction implements Action0 {
    private final AddUasPresenter presenter;

    private SaveLoadingAction(AddUasPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The private constructor leaves this factory as the only way in.
     */
    public static Action0 create(AddUasPresenter presenter) {
        return new SaveLoadingAction(presenter);
    }

    @Override
    public void call() {
        presenter.hideSaveLoading();
    }
}
