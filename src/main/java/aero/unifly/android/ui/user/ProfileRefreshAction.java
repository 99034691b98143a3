package aero.unifly.android.ui.user;

/**
 * Holds only the presenter, and its one action asks the presenter to hide the progress indicator.
 */
final class ProfileRefreshAction implements rx.b.a_2 {

    private final MyProfilePresenter presenter;

    private ProfileRefreshAction(MyProfilePresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.b.a_2 create(MyProfilePresenter presenter) {
        return new ProfileRefreshAction(presenter);
    }

    @Override
    public void a() {
        presenter.hideLoading();
    }

}
