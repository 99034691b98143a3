/*
 * Single-method callback that receives an HttpResponse.
 */
package aero.unifly.android.googleLogin;

public interface ResponseCallback {
    void onResponse(HttpResponse response);
}
