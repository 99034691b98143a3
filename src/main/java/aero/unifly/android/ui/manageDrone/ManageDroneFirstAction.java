package aero.unifly.android.ui.manageDrone;

import rx.functions.Action0;

/**
 * Holds the presenter; each invocation hides only the list loading indicator.
 */
final class ManageDroneFirstAction implements Action0 {
    private final AddUasPresenter presenter;

    private ManageDroneFirstAction(AddUasPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action0 create(AddUasPresenter presenter) {
        return new ManageDroneFirstAction(presenter);
    }

    @Override
    public void call() {
        presenter.hideListLoading();
    }
}
