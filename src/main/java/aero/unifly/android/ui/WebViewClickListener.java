package aero.unifly.android.ui;

import android.view.View;

/**
 * Passes each click to WebViewTC.navigateAfterCancel along with the activity captured at creation.
 */
final class WebViewClickListener implements View.OnClickListener {
   private final WebViewTC activity;

   private WebViewClickListener(WebViewTC activity) {
      this.activity = activity;
   }

   public static View.OnClickListener create(WebViewTC activity) {
      return new WebViewClickListener(activity);
   }

   @Override
   public void onClick(View view) {
      this.activity.navigateAfterCancel(view);
   }
}
