// Stand-in for Google Play services' com.google.android.gms.auth.api.Auth (Google Sign-In is a
// service that can't be had here). GoogleSignInApi answers with one local account: the sign-in
// intent already carries it (with a server auth code when one was requested) and
// getSignInResultFromIntent reads it back from the result intent; an intent without it (e.g.
// null, when the user backs out) reads as SIGN_IN_CANCELLED (12501).
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

public final class Auth {

  public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API =
      new Api<>("Auth.GOOGLE_SIGN_IN_API");

  public static final GoogleSignInApi GoogleSignInApi = new LocalGoogleSignInApi();

  private Auth() {
  }

  private static final class LocalGoogleSignInApi implements GoogleSignInApi {
    private static final String ACCOUNT_ID = "local-google-account";
    private static final String ACCOUNT_EMAIL = "pilot@example.com";
    private static final String ACCOUNT_NAME = "Local Pilot";
    private static final String SERVER_AUTH_CODE = "local-server-auth-code";
    private static final int SIGN_IN_CANCELLED = 12501;

    @Override
    public Intent getSignInIntent(GoogleApiClient client) {
      GoogleSignInOptions options = client.getApiOptions(GOOGLE_SIGN_IN_API);
      if (options == null) {
        options = GoogleSignInOptions.DEFAULT_SIGN_IN;
      }
      Intent intent = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
      // The intent is addressed to the app's own package rather than to Google Play services, as
      // the real one is.
      intent.setPackage(client.getContext().getPackageName());
      intent.putExtra(EXTRA_SIGN_IN_ACCOUNT + ".id", ACCOUNT_ID);
      intent.putExtra(EXTRA_SIGN_IN_ACCOUNT + ".displayName", ACCOUNT_NAME);
      if (options.isEmailRequested()) {
        intent.putExtra(EXTRA_SIGN_IN_ACCOUNT + ".email", ACCOUNT_EMAIL);
      }
      if (options.getServerClientId() != null) {
        intent.putExtra(EXTRA_SIGN_IN_ACCOUNT + ".serverAuthCode", SERVER_AUTH_CODE);
      }
      return intent;
    }

    /**
     * Succeeds at once without clearing anything, whereas the real signOut clears the signed-in
     * account; revokeAccess below likewise revokes nothing.
     */
    @Override
    public PendingResult<Status> signOut(GoogleApiClient client) {
      return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    @Override
    public PendingResult<Status> revokeAccess(GoogleApiClient client) {
      return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    @Override
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
      if (data == null || !data.hasExtra(EXTRA_SIGN_IN_ACCOUNT + ".id")) {
        return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED, "SIGN_IN_CANCELLED"));
      }
      GoogleSignInAccount account = new GoogleSignInAccount(
          data.getStringExtra(EXTRA_SIGN_IN_ACCOUNT + ".id"),
          data.getStringExtra(EXTRA_SIGN_IN_ACCOUNT + ".email"),
          data.getStringExtra(EXTRA_SIGN_IN_ACCOUNT + ".displayName"),
          data.getStringExtra(EXTRA_SIGN_IN_ACCOUNT + ".serverAuthCode"));
      return new GoogleSignInResult(account, Status.RESULT_SUCCESS);
    }
  }
}
