/*
 * Made only via create(), which returns a fresh listener bound to the given ShowRulesActivity on
 * each call.
 */
package aero.unifly.android.ui;

import android.view.View;

/**
 * Forwards clicks to ShowRulesActivity.onNotifyClicked; the listener keeps a strong reference to its
 * activity.
 */
final class ShowRulesNotifyClickListener implements View.OnClickListener {
   private final ShowRulesActivity activity;

   private ShowRulesNotifyClickListener(ShowRulesActivity activity) {
      this.activity = activity;
   }

   public static View.OnClickListener create(ShowRulesActivity activity) {
      return new ShowRulesNotifyClickListener(activity);
   }

   @Override
   public void onClick(View view) {
      // The clicked view is passed through unchanged; a null activity from create() throws
      // NullPointerException here.
      this.activity.onNotifyClicked(view);
   }
}
