package aero.unifly.android.ui;

/**
 * Calls the package-private onLoginComplete on its presenter; no arguments are passed through.
 */
final class OnboardingLoginCompleteAction implements rx.b.a_2 {
   private final OnboardingPresenter presenter;

   private OnboardingLoginCompleteAction(OnboardingPresenter presenter) {
      this.presenter = presenter;
   }

   public static rx.b.a_2 create(OnboardingPresenter presenter) {
      return new OnboardingLoginCompleteAction(presenter);
   }

   @Override
   public void a() {
      this.presenter.onLoginComplete();
   }
}
