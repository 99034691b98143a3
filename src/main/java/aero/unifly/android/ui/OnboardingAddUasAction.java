package aero.unifly.android.ui;

import aero.unifly.android.model.Uas;

final class OnboardingAddUasAction implements rx.b.b_2 {
   private final OnboardingPresenter presenter;

   private OnboardingAddUasAction(OnboardingPresenter presenter) {
      this.presenter = presenter;
   }

   public static rx.b.b_2 create(OnboardingPresenter presenter) {
      return new OnboardingAddUasAction(presenter);
   }

   @Override
   public void call(Object uas) {
      // Each item must be a Uas, else the cast throws; the presenter then persists it.
      OnboardingPresenter.access$5200(this.presenter, (Uas) uas);
   }
}
