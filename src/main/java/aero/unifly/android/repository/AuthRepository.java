/*
 * Wraps the AeroApi calls for login, registration, profile, password, license and token handling,
 * and keeps the session store in step with their results. Each public method reads a client id,
 * refresh token or authorization header from SessionPreferences, calls the API and returns the rx
 * Observable. Side effects are attached with doOnNext, so they run as each item is emitted and
 * before subscribers see it. Login chains the token, operator and user fetches, and profile
 * responses are saved through toDto().save(). Nothing runs until the returned Observable is
 * subscribed.
 */
package aero.unifly.android.repository;

import aero.unifly.android.model.AuthToken;
import aero.unifly.android.model.Company;
import aero.unifly.android.model.Document;
import aero.unifly.android.model.EmailUpdate;
import aero.unifly.android.model.FlightOperation;
import aero.unifly.android.model.GeoPosition;
import aero.unifly.android.model.PasswordChange;
import aero.unifly.android.model.PersonalDetails;
import aero.unifly.android.model.UserProfile;
import aero.unifly.android.model.UserRegistration;
import aero.unifly.android.network.AeroApi;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import okhttp3.ResponseBody;

/**
 * Guice creates one shared instance through the injected constructor.
 */
@Singleton
public class AuthRepository {

    //Dependencies
    @Inject
    private AeroApi apiService;
    private SessionPreferences sessionManager;
    private FlightRepository flightRepository;
    @Inject
    public AuthRepository(AeroApi apiService,
                           SessionPreferences sessionPreferences,
                           FlightRepository flightRepository) {
        this.apiService = apiService;
        this.sessionManager = sessionPreferences;
        this.flightRepository = flightRepository;
    }

    /**
     * Requests a password-grant token and saves it. It then fetches the operator, storing its
     * identifier, and then the user, storing the profile and the license flag, and emits that
     * profile. The save runs in doOnNext ahead of both flatMaps, so it happens before those steps
     * read the authorization header from the session store.
     */
    public rx.Observable<UserProfile> login(final String username, final String password) {
        final String clientId = sessionManager.getClientIdForEnvironment(true);
        return apiService.login(clientId, username, password, "password")
                .doOnNext(this::saveToken)
                .flatMap(this::fetchOperatorForToken)
                .flatMap(this::fetchUserForOperator);
    }

    final void saveToken(AuthToken tokenResponse) {
        sessionManager.saveTokenResponse(tokenResponse);
    }

    /**
     * The token argument is not read; the operator lookup uses the header already held in the
     * session.
     */
    private rx.Observable<Company> fetchOperatorForToken(AuthToken token) {
        return fetchOperator();
    }

    private rx.Observable fetchUserForOperator(Company operator) {
        return fetchUser(sessionManager.getAuthorizationHeader());
    }

    /**
     * Passes false for the client id, where login passes true, and saves the created profile
     * locally.
     */
    public rx.Observable<UserProfile> register(UserRegistration userRegistration) {
        String clientId = sessionManager.getClientIdForEnvironment(false);
        return apiService.createUser(clientId, userRegistration)
                .doOnNext(this::onRegistered);

    }


    private void onRegistered(UserProfile response) {
        handleResponse(response);
    }

    /**
     * Converts the profile with toDto and saves it; register, updateUser and fetchUser all share
     * it.
     */
    private void handleResponse(UserProfile response) {
        response.toDto().save();
    }

    public rx.Observable<UserProfile> updateUser(String authorization,
                                          PersonalDetails details) {
        return apiService.updateUser(authorization, details)
                .doOnNext(this::onUpdated);
    }


    private void onUpdated(UserProfile resp) {
        handleResponse(resp);
    }

    public rx.Observable<UserProfile> fetchUser(String authHeaderValue) {
        return apiService.getUser(authHeaderValue)
                .doOnNext(this::storeSession);
    }

    /**
     * Stores the license agreement flag under the value from response.getContact().getEmail(),
     * so the response must carry a contact.
     */
    private void storeSession(UserProfile response) {
        // The profile is saved before the license flag, so if the save throws, the flag is not
        // stored.
        handleResponse(response);
        sessionManager.setLicenseAgreementAccepted(response.getContact().getEmail(),
                response.isCurrentLicenseAgreed());
    }

    /**
     * Only forwards the call and stores nothing locally.
     */
    public rx.Observable<UserProfile> changePassword(String authorization, PasswordChange passwordChange) {
        return apiService.updatePassword(authorization, passwordChange);
    }

    public rx.Observable<ResponseBody> sendCoordinate(GeoPosition coordinate) {
        String authorizationHeaderValue = sessionManager.getAuthorizationHeader();
        return apiService.postPosition(authorizationHeaderValue, coordinate);
    }

    public rx.Observable<ResponseBody> resetPassword(EmailUpdate emailUpdate) {
        return apiService.resetPassword(sessionManager.getClientIdForEnvironment(false), emailUpdate);
    }

    public rx.Observable<ResponseBody> postNotification(FlightOperation operation) {
        String authHeaderValue = sessionManager.getAuthorizationHeader();
        return apiService.postNotification(authHeaderValue, operation);
    }

    public rx.Observable<Document> listUas() {
        String authHeaderValue = sessionManager.getAuthorizationHeader();
        return apiService.getCurrentLicense(authHeaderValue);
    }

    /**
     * Passes the partner client id where listUas passes the authorization header.
     */
    public rx.Observable<Document> listAllUas() {
        String authHeaderValue = sessionManager.getPartnerClientId();
        return apiService.getCurrentLicense(authHeaderValue);
    }

    /**
     * After the license is accepted, records it as accepted under the bearer argument, which
     * saveUsername takes as the user name.
     */
    public rx.Observable<ResponseBody> updateUsername(final String supremeLord, final String bearer) {
        String authHeaderValue = sessionManager.getAuthorizationHeader();
        return apiService.acceptLicense(authHeaderValue, supremeLord)
                .doOnNext(response -> saveUsername(bearer, response));
    }

    private void saveUsername(String username, ResponseBody response) {
        sessionManager.setLicenseAgreementAccepted(username, true);
    }

    /**
     * Client-credentials login with the partner client id; the token it returns is saved through
     * saveTokenResponse, the same way as a user token.
     */
    public rx.Observable<AuthToken> loginClient() {
        return apiService.loginClient(sessionManager.getPartnerClientId(), "CLIENT_ID_PLACEHOLDER",
                "CLIENT_SECRET_PLACEHOLDER", "client_credentials")
                .doOnNext(this::storeClientToken);
    }

    private void storeClientToken(AuthToken token) {
        sessionManager.saveTokenResponse(token);
    }

    /**
     * refreshToken and renewToken send the same stored refresh token and differ only in the client
     * id: the environment client id here, the partner client id in renewToken.
     */
    public rx.Observable<AuthToken> refreshToken() {
        String clientId = sessionManager.getClientIdForEnvironment(true);
        String refreshToken = sessionManager.getRefreshToken();
        return apiService.refreshToken(clientId, refreshToken, "refresh_token")
                .doOnNext(this::storeRefreshedToken);
    }

    private void storeRefreshedToken(AuthToken token) {
        sessionManager.saveTokenResponse(token);
    }

    /**
     * The same refresh grant as refreshToken, but under the partner client id.
     */
    public rx.Observable<AuthToken> renewToken() {
        String clientId = sessionManager.getPartnerClientId();
        String refreshToken = sessionManager.getRefreshToken();
        return apiService.refreshToken(clientId, refreshToken, "refresh_token")
                .doOnNext(this::persistToken);
    }

    private void persistToken(AuthToken token) {
        sessionManager.saveTokenResponse(token);
    }

    /**
     * Also called inside login after the token is saved; it stores the operator's unique
     * identifier in the session on each emission.
     */
    public rx.Observable<Company> fetchOperator() {
        String authHeaderValue = sessionManager.getAuthorizationHeader();
        return apiService.getOperator(authHeaderValue).doOnNext(this::storeOperatorUuid);
    }

    private void storeOperatorUuid(Company operator) {
        sessionManager.setOperatorUuid(operator.getUniqueIdentifier());
    }
}
