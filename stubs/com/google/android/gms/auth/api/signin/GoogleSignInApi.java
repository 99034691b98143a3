// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInApi.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface GoogleSignInApi {

  String EXTRA_SIGN_IN_ACCOUNT = "signInAccount";

  Intent getSignInIntent(GoogleApiClient client);

  PendingResult<Status> signOut(GoogleApiClient client);

  PendingResult<Status> revokeAccess(GoogleApiClient client);

  GoogleSignInResult getSignInResultFromIntent(Intent data);
}
