package aero.unifly.android.ui.user;

/**
 * Attached by resetPassword; when invoked, it hides progress through hideLoading.
 */
final class ResetPasswordHideLoadingAction implements rx.b.a_2 {
    private final ResetPasswordPresenter presenter;

    private ResetPasswordHideLoadingAction(ResetPasswordPresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.b.a_2 create(ResetPasswordPresenter presenter) {
        return new ResetPasswordHideLoadingAction(presenter);
    }

    @Override
    public void a() {
        presenter.hideLoading();
    }
}
