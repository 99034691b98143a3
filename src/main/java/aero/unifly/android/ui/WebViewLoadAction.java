/*
 * Action0 that hides WebViewTC's progress dialog when invoked, letting stream operators trigger it
 * without referring to the activity method.
 */
package aero.unifly.android.ui;

import rx.functions.Action0;

final class WebViewLoadAction implements Action0 {
   private final WebViewTC activity;

   private WebViewLoadAction(WebViewTC activity) {
      this.activity = activity;
   }

   public static Action0 create(WebViewTC activity) {
      return new WebViewLoadAction(activity);
   }

   @Override
   public void call() {
      this.activity.hideProgressDialog();
   }
}
