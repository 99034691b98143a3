/*
 * Hooked to doOnTerminate of the anonymous login stream, so after success or failure the presenter
 * hides progress and clears the first-time flag.
 */
package aero.unifly.android.ui;

import rx.functions.Action0;

final class OnboardingLoginCompleteAction implements Action0 {
   private final OnboardingPresenter presenter;

   private OnboardingLoginCompleteAction(OnboardingPresenter presenter) {
      this.presenter = presenter;
   }

   public static Action0 create(OnboardingPresenter presenter) {
      return new OnboardingLoginCompleteAction(presenter);
   }

   @Override
   public void call() {
      this.presenter.onLoginComplete();
   }
}
