package aero.unifly.android.ui.manageDrone;

/**
 * Holds the presenter; each invocation hides the delete loading indicator and nothing else.
 */
final class ManageDroneSecondAction implements rx.b.a_2 {
    private final AddUasPresenter presenter;

    private ManageDroneSecondAction(AddUasPresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.b.a_2 create(AddUasPresenter presenter) {
        return new ManageDroneSecondAction(presenter);
    }

    @Override
    public void a() {
        presenter.hideDeleteLoading();
    }
}
