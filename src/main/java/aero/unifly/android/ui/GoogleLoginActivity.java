/*
 * Runs Google Sign-In for an account with the Drive app-data scope, email and a server auth code
 * for the configured server client ID, and shows the returned code. Button clicks go through
 * onClick to start sign-in, sign out or revoke access. The outcome arrives in onActivityResult or
 * in a ResultCallback, and each path ends in updateSignInState, which switches the status text and
 * button visibility. The GoogleApiClient connects in onStart and disconnects in onStop, and the
 * App Indexing view action is started and ended between those calls.
 */
package aero.unifly.android.ui;

import aero.unifly.pro.mobile.R;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import roboguice.activity.RoboActionBarActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Signs in with Google and shows the returned server auth code.
 */
@ContentView(R.layout.activity_login_google)
public class GoogleLoginActivity extends RoboActionBarActivity implements
        View.OnClickListener,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Matched in onActivityResult to pick out the sign-in result from other activity results.
     */
    private static final int RC_GET_AUTH_CODE = 9003;

    @InjectView(R.id.sign_in_button)
    private Button signInButton;
    @InjectView(R.id.sign_out_button)
    private Button signOutButton;
    @InjectView(R.id.sign_out_and_disconnect)
    private Button signOutAndDisconnectButton;
    @InjectView(R.id.disconnect_button)
    private Button disconnectButton;
    @InjectView(R.id.status)
    private TextView status;
    /**
     * Looked up with findViewById in onCreate rather than injected; it shows the auth code, or
     * "null" when signed out.
     */
    private TextView mAuthCodeTextView;

    private GoogleApiClient mGoogleApiClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAuthCodeTextView = (TextView) findViewById(R.id.detail);
        // Only three buttons get this listener; onClick tells them apart by view ID.
        signInButton.setOnClickListener(this);
        signOutButton.setOnClickListener(this);
        disconnectButton.setOnClickListener(this);

        // Configure sign-in with the Drive app-data scope and the server client ID.
        checkServerClientId();
        String serverClientId = getString(R.string.server_client_id);
        // Asking for a server auth code makes a successful sign-in return a code meant for the
        // server named by serverClientId.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
                .requestServerAuthCode(serverClientId)
                .requestEmail()
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(GoogleLoginActivity.this, GoogleLoginActivity.this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addApi(AppIndex.API)
                .build();
    }

    private void startSignIn() {
        // Start the retrieval process for a server auth code.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_GET_AUTH_CODE);
    }

    private void signOut() {
        // The status is only logged; the UI is switched to signed out whatever the result.
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(final Status status) {
                        Log.d("ServerAuthCodeActivity", "signOut:onResult:" + status);
                        updateSignInState(false);
                    }
                });
    }

    private void revokeAccess() {
        // As with signOut, the UI is switched to signed out whatever the returned status is.
        Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(final Status status) {
                        Log.d("ServerAuthCodeActivity", "revokeAccess:onResult:" + status);
                        updateSignInState(false);
                    }
                });
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_GET_AUTH_CODE) {
            // A cancelled or failed sign-in gives an unsuccessful result, which takes the
            // signed-out branch.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            Log.d("ServerAuthCodeActivity", "onActivityResult:GET_AUTH_CODE:success:" + result.getStatus().isSuccess());
            if (result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                String authCode = acct.getServerAuthCode();
                // auth_code_fmt takes the code as its format argument; the lint check on that
                // format is suppressed on this method.
                mAuthCodeTextView.setText(getString(R.string.auth_code_fmt, authCode));
                updateSignInState(true);
            } else {
                updateSignInState(false);
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // An unresolvable error has occurred and Google APIs (including Sign-In) will not
        // be available.
        Log.d("ServerAuthCodeActivity", "onConnectionFailed:" + connectionResult);
    }

    @SuppressLint("StringFormatInvalid")
    private void updateSignInState(boolean signedIn) {
        // Signed in hides the sign-in button and shows signOutAndDisconnectButton; signed out does
        // the reverse.
        if (signedIn) {
            status.setText(R.string.signed_in);

            signInButton.setVisibility(View.GONE);
            signOutAndDisconnectButton.setVisibility(View.VISIBLE);
        } else {
            status.setText(R.string.signed_out);
            // The literal text "null" is formatted in, so the field shows no code left from an
            // earlier sign-in.
            mAuthCodeTextView.setText(getString(R.string.auth_code_fmt, "null"));

            signInButton.setVisibility(View.VISIBLE);
            signOutAndDisconnectButton.setVisibility(View.GONE);
        }
    }

    private void checkServerClientId() {
        String serverClientId = getString(R.string.server_client_id);
        // Whitespace is trimmed before the check, so an ID with a trailing space but the right
        // suffix passes.
        if (!serverClientId.trim().endsWith(".apps.googleusercontent.com")) {
            String message = "Invalid server client ID in strings.xml, must end with "
                    + ".apps.googleusercontent.com";

            Log.w("ServerAuthCodeActivity", message);
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {

        // Views whose IDs match no case are ignored.
        switch (v.getId()) {
            case R.id.sign_in_button:
                startSignIn();
                break;
            case R.id.sign_out_button:
                signOut();
                break;
            case R.id.disconnect_button:
                revokeAccess();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Connects before AppIndexApi.start, which makes its call through this client.
        mGoogleApiClient.connect();
        Action viewAction = Action.newAction("http://schema.org/ViewAction",
                "GoogleLogin Page", Uri.parse("http://host/path"),
                Uri.parse("android-app://aero.unifly.android.googleLogin/http/host/path"));
        AppIndex.AppIndexApi.start(mGoogleApiClient, viewAction);
    }

    @Override
    public void onStop() {
        super.onStop();
        Action viewAction = Action.newAction("http://schema.org/ViewAction",
                "GoogleLogin Page", Uri.parse("http://host/path"),
                Uri.parse("android-app://aero.unifly.android.googleLogin/http/host/path"));
        // Ends the view action while the client is still connected, then disconnects it.
        AppIndex.AppIndexApi.end(mGoogleApiClient, viewAction);
        mGoogleApiClient.disconnect();
    }
}
