package aero.unifly.android.ui.user;

/**
 * Attached by changePassword; when invoked, it hides progress through hideLoading.
 */
final class ChangePasswordHideLoadingAction implements rx.b.a_2 {
    private final ChangePasswordPresenter presenter;

    private ChangePasswordHideLoadingAction(ChangePasswordPresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.b.a_2 create(ChangePasswordPresenter presenter) {
        return new ChangePasswordHideLoadingAction(presenter);
    }

    @Override
    public void a() {
        presenter.hideLoading();
    }
}
