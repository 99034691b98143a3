/*
 * The private constructor makes create() the only source of instances, one new object per call.
 */
package aero.unifly.android.ui;

import android.view.View;

/**
 * Forwards clicks to ShowRulesActivity.onRulesBackClicked with the clicked view and the activity given at
 * creation.
 */
final class ShowRulesBackClickListener implements View.OnClickListener {
   private final ShowRulesActivity activity;

   private ShowRulesBackClickListener(ShowRulesActivity activity) {
      this.activity = activity;
   }

   public static View.OnClickListener create(ShowRulesActivity activity) {
      return new ShowRulesBackClickListener(activity);
   }

   @Override
   public void onClick(View view) {
      // Holds no per-click state, so the same instance may be set on several views; each click
      // passes its own view.
      this.activity.onRulesBackClicked(view);
   }
}
