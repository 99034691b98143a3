package aero.unifly.android.ui.manageDrone;

/**
 * Holds the presenter; each invocation hides only the save loading indicator.
 */
final class ManageDroneThirdAction implements rx.b.a_2 {
    private final AddUasPresenter presenter;

    private ManageDroneThirdAction(AddUasPresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.b.a_2 create(AddUasPresenter presenter) {
        return new ManageDroneThirdAction(presenter);
    }

    @Override
    public void a() {
        presenter.hideSaveLoading();
    }
}
