package aero.unifly.android.ui.user;

/**
 * Attached by register; when invoked, it hides progress through onRegisterFinished.
 */
final class LaunchpadHideLoadingAction implements rx.b.a_2 {
    private final LaunchpadPresenter presenter;

    private LaunchpadHideLoadingAction(LaunchpadPresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.b.a_2 create(LaunchpadPresenter presenter) {
        return new LaunchpadHideLoadingAction(presenter);
    }

    @Override
    public void a() {
        presenter.onRegisterFinished();
    }
}
