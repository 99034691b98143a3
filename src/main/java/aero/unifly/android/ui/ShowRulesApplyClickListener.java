/*
 * Instances come only from create(), since the constructor is private, and each call returns a new
 * one.
 */
package aero.unifly.android.ui;

import android.view.View;

/**
 * Calls onApplyClicked on the captured activity for every click, with the clicked view.
 */
final class ShowRulesApplyClickListener implements View.OnClickListener {
   /**
    * Set once and never replaced, so a listener stays bound to the ShowRulesActivity it was made
    * for and keeps it reachable.
    */
   private final ShowRulesActivity activity;

   private ShowRulesApplyClickListener(ShowRulesActivity activity) {
      this.activity = activity;
   }

   public static View.OnClickListener create(ShowRulesActivity activity) {
      return new ShowRulesApplyClickListener(activity);
   }

   @Override
   public void onClick(View view) {
      this.activity.onApplyClicked(view);
   }
}
