/*
 * Adapts SplashActivity.onDelayElapsed to Runnable so whatever schedules it calls back into the
 * activity captured by create.
 */
package aero.unifly.android.ui;

final class SplashStartRunnable implements Runnable {
   private final SplashActivity activity;

   private SplashStartRunnable(SplashActivity activity) {
      this.activity = activity;
   }

   public static Runnable create(SplashActivity activity) {
      return new SplashStartRunnable(activity);
   }

   @Override
   public void run() {
      this.activity.onDelayElapsed();
   }
}
