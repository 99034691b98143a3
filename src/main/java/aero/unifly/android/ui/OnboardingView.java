/*
 * The screen contract OnboardingPresenter drives: progress display, error reporting, string lookup
 * and navigation after anonymous login.
 */
package aero.unifly.android.ui;

public interface OnboardingView {
   void showProgress(String message);

   void hideProgress();

   void handleError(Throwable error);

   String getResourceString(int resId);

   void navigateToLocateFirstTime();
}
