package aero.unifly.android.ui.user;

/**
 * Attached by loadUserInfo; when invoked, it hides progress through onUserInfoFinished.
 */
final class LaunchpadLoadFinishedAction implements rx.b.a_2 {
    private final LaunchpadPresenter presenter;

    private LaunchpadLoadFinishedAction(LaunchpadPresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.b.a_2 create(LaunchpadPresenter presenter) {
        return new LaunchpadLoadFinishedAction(presenter);
    }

    @Override
    public void a() {
        presenter.onUserInfoFinished();
    }
}
