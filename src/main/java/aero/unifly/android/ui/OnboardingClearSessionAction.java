package aero.unifly.android.ui;

/**
 * Calls clearSession on its presenter, which calls setNaviairFirstTimeUse(false).
 */
final class OnboardingClearSessionAction implements rx.b.a_2 {
   private final OnboardingPresenter presenter;

   private OnboardingClearSessionAction(OnboardingPresenter presenter) {
      this.presenter = presenter;
   }

   public static rx.b.a_2 create(OnboardingPresenter presenter) {
      return new OnboardingClearSessionAction(presenter);
   }

   @Override
   public void a() {
      this.presenter.clearSession();
   }
}
