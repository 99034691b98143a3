/*
 * Holds an access token with its expiry, issue time, client id and capability, of which only the
 * token and the expiry can be read.
 */
package aero.unifly.android.model;

public class AccessToken {

    private String token;

    private long expires;

    private long issued;

    private String clientId;

    private String capability;

    public String getToken() {
        return token;
    }

    public long getExpires() {
        return expires;
    }

}
