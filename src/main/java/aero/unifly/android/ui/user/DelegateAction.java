package aero.unifly.android.ui.user;

/**
 * When invoked, hides the profile presenter's progress indicator. The constructor is private, so
 * obtain instances through create.
 */
final class DelegateAction implements rx.b.a_2 {
    private final MyProfilePresenter presenter;

    private DelegateAction(MyProfilePresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.b.a_2 create(MyProfilePresenter presenter) {
        return new DelegateAction(presenter);
    }

    @Override
    public void a() {
        presenter.hideProgress();
    }
}
