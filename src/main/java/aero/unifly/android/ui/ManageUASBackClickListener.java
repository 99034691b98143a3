/*
 * Instances come only from create(), since the constructor is private, and each call yields a
 * fresh listener.
 */
package aero.unifly.android.ui;

import android.view.View;

/**
 * Forwards each click with its view to ManageUASActivity.onBackClick; one instance is tied to one
 * activity.
 */
final class ManageUASBackClickListener implements View.OnClickListener {
   /**
    * Final and set once, so the listener always calls the same activity; a null activity fails
    * only on the first click.
    */
   private final ManageUASActivity activity;

   private ManageUASBackClickListener(ManageUASActivity activity) {
      this.activity = activity;
   }

   public static View.OnClickListener create(ManageUASActivity activity) {
      return new ManageUASBackClickListener(activity);
   }

   @Override
   public void onClick(View view) {
      this.activity.onBackClick(view);
   }
}
