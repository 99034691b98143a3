package aero.unifly.android.ui;

import java.util.List;

final class UasListToIterableFunction implements rx.b.e {
   /**
    * One shared instance; it holds no state, so every caller gets the same object.
    */
   private static final UasListToIterableFunction instance = new UasListToIterableFunction();

   private UasListToIterableFunction() {
   }

   public static rx.b.e getInstance() {
      return instance;
   }

   @Override
   public Object a(Object list) {
      // The input must be a List; anything else throws ClassCastException at the cast.
      return OnboardingPresenter.toIterable((List) list);
   }
}
