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

import okhttp3.ad;

/**
 * Guice keeps one instance per injector, so all callers share the same API client and session
 * store.
 */
@Singleton
public class AuthRepository {

    //Dependencies
    @Inject
    private AeroApi apiService;
    private SessionPreferences sessionManager;
    private FlightRepository uasManager;
    @Inject
    public AuthRepository(AeroApi apiService,
                           SessionPreferences sessionPreferences,
                           FlightRepository uasManager) {
        this.apiService = apiService;
        this.sessionManager = sessionPreferences;
        this.uasManager = uasManager;
    }

    /**
     * Steps run in this order: save the token, fetch the operator, then fetch the user. The later
     * calls read the authorization header from sessionManager, so the token response is saved
     * first.
     */
    public rx.c_2<UserProfile> login(final String username, final String password) {
        // Login and refreshToken pass true here; registration and the reset request pass false.
        final String clientId = sessionManager.getClientIdForEnvironment(true);
        // "password" is the OAuth grant type. loginClient uses "client_credentials" and the
        // refresh calls use "refresh_token".
        return apiService.login(clientId, username, password, "password")
                .a(this::saveToken)
                .a(this::fetchProfileFromToken)
                .a(this::reloadSession);
    }

    final void saveToken(AuthToken tokenResponse) {
        sessionManager.saveTokenResponse(tokenResponse);
    }

    private rx.c_2 fetchProfileFromToken(AuthToken token) {
        return fetchProfile();
    }

    private rx.c_2 reloadSession(Company operator) {
        return fetchOperation(sessionManager.getAuthorizationHeader());
    }

    public rx.c_2<UserProfile> authenticate(UserRegistration userRegistration) {
        String clientId = sessionManager.getClientIdForEnvironment(false);
        return apiService.createUser(clientId, userRegistration)
                .a(this::onResponse);

    }


    private void onResponse(UserProfile response) {
        handleResponse(response);
    }

    /**
     * Shared by registration, update and user fetch. Each response is persisted through its DTO.
     */
    private void handleResponse(UserProfile response) {
        response.toDto().save();
    }

    public rx.c_2<UserProfile> update(String uuid,
                                          PersonalDetails details) {
        return apiService.updateUser(uuid, details)
                .a(this::onUpdated);
    }


    private void onUpdated(UserProfile resp) {
        handleResponse(resp);
    }

    public rx.c_2<UserProfile> fetchOperation(String authHeaderValue) {
        return apiService.getUser(authHeaderValue)
                .a(this::storeSession);
    }

    /**
     * Stores the license agreement flag under the value from response.getContact().getContact(),
     * so the response must carry a contact.
     */
    private void storeSession(UserProfile response) {
        handleResponse(response);
        sessionManager.setLicenseAgreementAccepted(response.getContact().getContact(),
                response.isCurrentLicenseAgreed());
    }

    public rx.c_2<UserProfile> submitChange(String oid, PasswordChange passwordChange) {
        return apiService.updatePassword(oid, passwordChange);
    }

    public rx.c_2<ad> sendCoordinate(GeoPosition coordinate) {
        String authorizationHeaderValue = sessionManager.getAuthorizationHeader();
        return apiService.postPosition(authorizationHeaderValue, coordinate);
    }

    public rx.c_2<ad> sendLog(EmailUpdate emailUpdate) {
        return apiService.resetPassword(sessionManager.getClientIdForEnvironment(false), emailUpdate);
    }

    public rx.c_2<ad> removeRecord(FlightOperation operation) {
        String authHeaderValue = sessionManager.getAuthorizationHeader();
        return apiService.postNotification(authHeaderValue, operation);
    }

    public rx.c_2<Document> listUas() {
        String authHeaderValue = sessionManager.getAuthorizationHeader();
        return apiService.getCurrentLicense(authHeaderValue);
    }

    public rx.c_2<Document> listAllUas() {
        String authHeaderValue = sessionManager.getPartnerClientId();
        return apiService.getCurrentLicense(authHeaderValue);
    }

    /**
     * The license is accepted with supremeLord. The flag is then stored under bearer, and always
     * as true.
     */
    public rx.c_2<ad> updateUsername(final String supremeLord, final String bearer) {
        String authHeaderValue = sessionManager.getAuthorizationHeader();
        return apiService.acceptLicense(authHeaderValue, supremeLord)
                .a(response -> saveUsername(bearer, response));
    }

    private void saveUsername(String username, ad response) {
        sessionManager.setLicenseAgreementAccepted(username, true);
    }

    /**
     * Uses the partner client id with the client-credentials grant. The token is saved through the
     * same saveTokenResponse as user logins.
     */
    public rx.c_2<AuthToken> loginClient() {
        return apiService.loginClient(sessionManager.getPartnerClientId(), "CLIENT_ID_PLACEHOLDER",
                "CLIENT_SECRET_PLACEHOLDER", "client_credentials")
                .a(this::storeClientToken);
    }

    private void storeClientToken(AuthToken token) {
        sessionManager.saveTokenResponse(token);
    }

    /**
     * Same refresh request as renewToken, which differs only in using the partner client id
     * instead of the environment client id.
     */
    public rx.c_2<AuthToken> refreshToken() {
        String clientId = sessionManager.getClientIdForEnvironment(true);
        String refreshToken = sessionManager.getRefreshToken();
        return apiService.refreshToken(clientId, refreshToken, "refresh_token")
                .a(this::storeRefreshedToken);
    }

    private void storeRefreshedToken(AuthToken token) {
        sessionManager.saveTokenResponse(token);
    }

    public rx.c_2<AuthToken> renewToken() {
        String clientId = sessionManager.getPartnerClientId();
        String refreshToken = sessionManager.getRefreshToken();
        return apiService.refreshToken(clientId, refreshToken, "refresh_token")
                .a(this::persistToken);
    }

    private void persistToken(AuthToken token) {
        sessionManager.saveTokenResponse(token);
    }

    /**
     * Keeps only the operator's unique identifier in the session.
     */
    public rx.c_2<Company> fetchProfile() {
        String authHeaderValue = sessionManager.getAuthorizationHeader();
        return apiService.getOperator(authHeaderValue).a(this::storeProfile);
    }

    private void storeProfile(Company operator) {
        sessionManager.setOperatorUuid(operator.getUniqueIdentifier());
    }
}
