/*
 * Forwards a click to WebViewTC.handleAlertIntent, handing over a Bundle captured at creation
 * along with the clicked view.
 */
package aero.unifly.android.ui;

import android.os.Bundle;
import android.view.View;

final class WebViewBundleClickListener implements View.OnClickListener {
   private final WebViewTC activity;
   /**
    * Captured once, so every click passes the same Bundle object to the activity.
    */
   private final Bundle bundle;

   private WebViewBundleClickListener(WebViewTC activity, Bundle bundle) {
      this.activity = activity;
      this.bundle = bundle;
   }

   public static View.OnClickListener create(WebViewTC activity, Bundle bundle) {
      return new WebViewBundleClickListener(activity, bundle);
   }

   @Override
   public void onClick(View view) {
      this.activity.handleAlertIntent(this.bundle, view);
   }
}
