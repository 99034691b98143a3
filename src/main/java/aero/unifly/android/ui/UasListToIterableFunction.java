/*
 * Stateless mapper for flatMapIterable in OnboardingPresenter.saveUasList: casts each emitted
 * value to List and returns it as an Iterable, so its elements are emitted one by one.
 */
package aero.unifly.android.ui;

import rx.functions.Func1;

import java.util.List;

final class UasListToIterableFunction implements Func1 {
   private static final UasListToIterableFunction instance = new UasListToIterableFunction();

   private UasListToIterableFunction() {
   }

   public static Func1 getInstance() {
      return instance;
   }

   @Override
   public Object call(Object list) {
      return OnboardingPresenter.toIterable((List) list);
   }
}
