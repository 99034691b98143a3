package aero.unifly.android.ui.manageDrone;

/**
 * Holds the presenter; each invocation hides only the list loading indicator.
 */
final class ManageDroneFirstAction implements rx.b.a_2 {
    private final AddUasPresenter presenter;

    private ManageDroneFirstAction(AddUasPresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.b.a_2 create(AddUasPresenter presenter) {
        return new ManageDroneFirstAction(presenter);
    }

    @Override
    public void a() {
        presenter.hideListLoading();
    }
}
