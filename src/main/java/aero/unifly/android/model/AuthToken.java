/*
 * Holds the fields of a token response, with the field names as they stand, such as access_token
 * and expires_in; only getters exist, and token_type has none.
 */
package aero.unifly.android.model;

/**
 * Authentication Token
 *
 */

public class AuthToken {

    private String access_token;
    private String token_type;
    private String refresh_token;
    private Long expires_in;
    private String jti;

    public String getAccessToken() {
        return access_token;
    }

    public String getJti() {
        return jti;
    }

    public String getRefreshToken() {
        return refresh_token;
    }

    public Long getExpiresIn() {
        return expires_in;
    }
}
