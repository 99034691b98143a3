package aero.unifly.android.ui.manageDrone;

/**
 * Holds the presenter; each invocation hides the update loading indicator and nothing else.
 */
final class ManageDroneFourthAction implements rx.b.a_2 {
    private final AddUasPresenter presenter;

    private ManageDroneFourthAction(AddUasPresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.b.a_2 create(AddUasPresenter presenter) {
        return new ManageDroneFourthAction(presenter);
    }

    @Override
    public void a() {
        presenter.hideUpdateLoading();
    }
}
