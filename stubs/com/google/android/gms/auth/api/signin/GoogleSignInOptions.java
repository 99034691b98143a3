// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInOptions:
// what the sign-in asks for (scopes, e-mail, a server auth code for a server client id).
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoogleSignInOptions implements Api.ApiOptions.Optional {

  /**
   * Holds no scopes here, while the Play services default sign-in requests the user's id and basic
   * profile.
   */
  public static final GoogleSignInOptions DEFAULT_SIGN_IN =
      new GoogleSignInOptions(new ArrayList<Scope>(), false, null);

  private final List<Scope> scopes;
  private final boolean emailRequested;
  private final String serverClientId;

  private GoogleSignInOptions(List<Scope> scopes, boolean emailRequested, String serverClientId) {
    this.scopes = scopes;
    this.emailRequested = emailRequested;
    this.serverClientId = serverClientId;
  }

  public List<Scope> getScopes() {
    return new ArrayList<>(scopes);
  }

  public boolean isEmailRequested() {
    return emailRequested;
  }

  public String getServerClientId() {
    return serverClientId;
  }

  public static final class Builder {
    private final List<Scope> scopes;
    private boolean emailRequested;
    private String serverClientId;

    public Builder() {
      scopes = new ArrayList<>();
    }

    public Builder(GoogleSignInOptions options) {
      scopes = new ArrayList<>(options.scopes);
      emailRequested = options.emailRequested;
      serverClientId = options.serverClientId;
    }

    public Builder requestScopes(Scope scope, Scope... scopes) {
      this.scopes.add(scope);
      this.scopes.addAll(Arrays.asList(scopes));
      return this;
    }

    /**
     * A second, different server client id simply replaces the first here, while Play services
     * rejects two different ids.
     */
    public Builder requestServerAuthCode(String serverClientId) {
      this.serverClientId = serverClientId;
      return this;
    }

    public Builder requestEmail() {
      emailRequested = true;
      return this;
    }

    public GoogleSignInOptions build() {
      return new GoogleSignInOptions(scopes, emailRequested, serverClientId);
    }
  }
}
