package aero.unifly.android.ui;

final class WebViewLoadAction implements rx.b.a_2 {
   private final WebViewTC activity;

   private WebViewLoadAction(WebViewTC activity) {
      this.activity = activity;
   }

   public static rx.b.a_2 create(WebViewTC activity) {
      return new WebViewLoadAction(activity);
   }

   /**
    * Only hides the progress dialog; it takes no arguments and returns nothing.
    */
   @Override
   public void a() {
      this.activity.hideProgressDialog();
   }
}
