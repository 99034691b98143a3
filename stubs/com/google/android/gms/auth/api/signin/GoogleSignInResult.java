// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInResult.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class GoogleSignInResult implements Result {

  private final Status status;
  private final GoogleSignInAccount signInAccount;

  public GoogleSignInResult(GoogleSignInAccount signInAccount, Status status) {
    this.signInAccount = signInAccount;
    this.status = status;
  }

  @Override
  public Status getStatus() {
    return status;
  }

  public boolean isSuccess() {
    return status.isSuccess();
  }

  public GoogleSignInAccount getSignInAccount() {
    return signInAccount;
  }
}
