/*
 * Runs from doOnTerminate in OnboardingPresenter's save stream, so the first-time flag is cleared
 * whether saving the default drones succeeds or fails.
 */
package aero.unifly.android.ui;

import rx.functions.Action0;

/**
 * Calls clearFirstTimeUse on its presenter, which calls setNaviairFirstTimeUse(false).
 */
final class OnboardingClearSessionAction implements Action0 {
   private final OnboardingPresenter presenter;

   private OnboardingClearSessionAction(OnboardingPresenter presenter) {
      this.presenter = presenter;
   }

   public static Action0 create(OnboardingPresenter presenter) {
      return new OnboardingClearSessionAction(presenter);
   }

   /**
    * Invoked on the thread that delivers termination, the main thread in the presenter's chain.
    */
   @Override
   public void call() {
      this.presenter.clearFirstTimeUse();
   }
}
