/*
 * Serves as the per-item side effect in OnboardingPresenter's save stream: each emitted Uas goes
 * to addUas, which persists it.
 */
package aero.unifly.android.ui;

import rx.functions.Action1;

import aero.unifly.android.model.Uas;

final class OnboardingAddUasAction implements Action1 {
   private final OnboardingPresenter presenter;

   private OnboardingAddUasAction(OnboardingPresenter presenter) {
      this.presenter = presenter;
   }

   public static Action1 create(OnboardingPresenter presenter) {
      return new OnboardingAddUasAction(presenter);
   }

   /**
    * The Action1 signature takes Object, so this cast throws if the stream emits anything other
    * than a Uas.
    */
   @Override
   public void call(Object uas) {
      this.presenter.addUas((Uas) uas);
   }
}
