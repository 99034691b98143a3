/*
 * Keeps the app's session and flight-setup state in Android SharedPreferences, with one key
 * constant per stored value. Login data enters through saveTokenResponse, which stores the tokens,
 * a local creation time and an expiry converted to milliseconds. hasAccessToken,
 * getAuthorizationHeader and isSessionExpired read those entries back, and clearSessionData resets
 * them. Flight height and radius are kept as strings and parsed to Double with fixed defaults,
 * while unit choices are kept as ints mapped through LengthUnit. Every write uses apply, so the
 * value is visible to later reads at once and reaches disk asynchronously.
 */
package aero.unifly.android.repository;

import aero.unifly.android.network.AeroApi;
import aero.unifly.android.model.AccessToken;
import aero.unifly.android.model.LengthUnit;
import aero.unifly.android.model.AuthToken;
import aero.unifly.pro.mobile.R;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Date;

/**
 * Guice hands every injection point the same instance, so all callers share one wrapper over the
 * same preference file.
 */
@Singleton
public class SessionPreferences {

    /**
     * Backing store for every getter and setter here, and the only state they share; each value
     * sits under one of the key constants below.
     */
    private final SharedPreferences sharedPreferences;

    /**
     * Guice injects fields after the constructor runs, so this ends up holding the injected
     * AeroApi even though the constructor also assigns it.
     */
    @Inject
    private AeroApi apiService;

    // Shared preferences values
    private static final String SETTINGS_CONFIGURED = "settings_configured";
    private static final String FORMAT_DATE = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    private static final String BASE_CLIENT_ID = "Basic YWlyZW5hV2ViUG9ydGFsOg==";
    private static final String DFS_CLIENT_ID = "Basic REZTTW9iaWxlOg==";
    private static final String ACCESS_TOKEN = "access_token";
    /**
     * Has the same key string as EXPIRATION_DATE, so both constants address one stored entry.
     */
    private static final String EXPIRATION_TIME = "expiration_date";
    private static final String CREATING_TIME = "creation_date";
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String EXPIRATION_DATE = "expiration_date";
    private static final String JTI = "jti";
    private static final String FLIGHT_HEIGHT = "flight_height";
    private static final String FLIGHT_RADIUS = "flight_radius";
    private static final String SELECTED_UAS = "selected_uas";
    private static final String IS_ENVIRONMENT_SELECTED = "is_environment_selected";
    private static final String ADDED_UAS = "added_uas";
    private static final String ACTIVITY = "activity";
    private static final String UAS_UNIQUE_IDENTIFIER = "uas_unique_identifier";
    private static final String ENVIRONMENT = "environment";
    private static final String IS_FIRST_TIME_LOGIN = "is_first_time_login";
    private static final String SETTINGS_IS_OPEN_FROM_FAB = "settings_is_open_from_fab";

    private static final String FLIGHT_HEIGHT_SELECTED_LOCATION = "flight_height_selected_location";
    private static final String FLIGHT_RADIUS_SELECTED_LOCATION = "flight_radius_selected_location";

    private static final String SPINNER_HEIGHT_POSITION = "spinner_height_position";
    private static final String SPINNER_RADIUS_POSITION = "spinner_radius_position";

    private static final String HEIGHT_UNIT = "height_unit";
    private static final String RADIUS_UNIT = "radius_unit";

    private Double latitude;
    private Double longitude;

    private static final String LONGITUDE = "longitude";
    private static final String LATITUDE = "latitude";
    private static final String DATE_TIME = "date_time";
    private static final String RULES = "rules";
    private static final String SELECTED_PLANNED_OPERATION = "selected_planned_operation";
    private static final String UAS_OPERATION_VALIDATION_RESULT = "uas_operation_validation_result";
    private static final String SELECTED_UAS_OPERATION = "selected_uas_operation";
    private static final String SELECTED_UNPLANNED_OPERATION = "selected_unplanned_operation";
    private static final String PLANNED_OPERATION_INFO = "planned_operation_info";
    private static final String SELECTED_OPERATION = "selected_operation";
    private static final String IS_AT_CURRENT_LOCATION = "IS_AT_CURRENT_LOCATION";

    private static final String ABLY_TOKEN = "ably_token";
    private static final String OPERATOR_UUID = "operator_uuid";
    private static final String ABLY_CREATING_TIME = "ably_creation_time";
    private static final String ABLY_EXPIRATION_TIME = "ably_expiration_time";

    private static final String LICENSE_AGREEMENTS = "license_agreements";
    /**
     * The stored value for an accepted agreement; isLicenseAgreementAccepted compares against this
     * exact string.
     */
    private static final String LICENSE_AGREEMENTS_ACCEPTED = "_ACCEPTED";
    private static final String LICENSE_AGREEMENTS_NOT_ACCEPTED = "_NOT_ACCEPTED";

    private static final String CURRENT_FLIGHT_ID = "CURRENT_FLIGHT_ID";

    private static final String NAVIAIR_CLIENT_ID = "Basic TmF2aWFpckxhdW5jaHBhZDo=";
    private static final String NAVIAIR_CLIENT_ID_SECRET = "Basic TmF2aWFpckxhdW5jaHBhZDpmNTc0YTdiM2Y3Nzk2YWNkZTMwNDRjMDkzOGI4NDE3YzUyMDVmODZkZjgzMjRhYWQzNzNkMzExY2JlOWUyMzNm";
    private static final String NAVIAIR_FIRST_TIME_USE = "NAVIAIR_FIRST_TIME_USE";

    private static final String USER_IS_IN_GUEST_MODE = "USER_IS_IN_GUEST_MODE";

    private static final String SPINNER_HEIGHT_VALUE = "spinner_height_value";
    private static final String SPINNER_RADIUS_VALUE = "spinner_radius_value";
    private static final String PILOT_LOCATION = "PILOT_LOCATION";

    @Inject
    public SessionPreferences(SharedPreferences sharedPreferences, AeroApi aeroApi) {
        this.sharedPreferences = sharedPreferences;
        this.apiService = aeroApi;
    }

    // The flag is not used; the client id depends only on the stored environment.
    public String getClientIdForEnvironment(boolean isFlyActivity){
        // Reads the stored environment with an empty default, so an unset environment yields
        // BASE_CLIENT_ID even though getEnvironment would report the resource default.
        if (sharedPreferences.getString(ENVIRONMENT,"").contains("uat.flightservice.example")){
           return DFS_CLIENT_ID;
        }

        return BASE_CLIENT_ID;
    }

    /**
     * Each setter call is a separate apply, so the five entries are written one after another
     * rather than as one edit. The creation time is the device clock at save time, and expiresIn
     * is scaled to milliseconds inside setExpirationDate. The same token object is returned so the
     * call can sit inside a chain.
     */
    public AuthToken saveTokenResponse(AuthToken authToken) {
        setAccessToken(authToken.getAccessToken());
        setRefreshToken(authToken.getRefreshToken());
        setExpirationDate(authToken.getExpiresIn());
        setCreationDate(new Date().getTime());
        setJti(authToken.getJti());
        return authToken;
    }

    public Boolean hasAccessToken() {
        // An empty string counts as no token, which is how clearSessionData signs the user out
        // without removing the key.
        return !sharedPreferences.getString(ACCESS_TOKEN, "").equals("");
    }

    public String getAuthorizationHeader() {
        // When no token is stored this yields "Bearer " with nothing after it, not null.
        return "Bearer " + sharedPreferences.getString(ACCESS_TOKEN, "");
    }

    public void setAccessToken(String accessToken) {
        sharedPreferences.edit().putString(ACCESS_TOKEN, accessToken).apply();
    }

    public String getRefreshToken() {
        return sharedPreferences.getString(REFRESH_TOKEN, "");
    }

    public void setRefreshToken(String refreshToken) {
        sharedPreferences.edit().putString(REFRESH_TOKEN, refreshToken).apply();
    }

    public void setJti(String jti) {
        sharedPreferences.edit().putString(JTI, jti).apply();
    }

    public Double getFlightHeight() {
        // Values are stored as Float.toString text: 120.0f becomes "120.0" and reads back as
        // 120.0, and with nothing stored the result is 50.0. A stored non-numeric string makes
        // parseDouble throw NumberFormatException.
        return Double.parseDouble(sharedPreferences.getString(FLIGHT_HEIGHT, "50"));
    }

    public void setFlightHeight(Float flightHeight) {
        // A null argument throws NullPointerException at toString before anything is written.
        sharedPreferences.edit().putString(FLIGHT_HEIGHT, flightHeight.toString()).apply();
    }

    public Double getFlightRadius() {
        // Works the same way as getFlightHeight, with a default of 30.0 when nothing is stored.
        return Double.parseDouble(sharedPreferences.getString(FLIGHT_RADIUS, "30"));
    }

    public void setFlightRadius(Float flightRadius) {
        sharedPreferences.edit().putString(FLIGHT_RADIUS, flightRadius.toString()).apply();
    }

    public String getSelectedUas() {
        return sharedPreferences.getString(SELECTED_UAS, "");
    }

    public void setSelectedUas(String selectedUas) {
        sharedPreferences.edit().putString(SELECTED_UAS, selectedUas).apply();
    }

    public void setAddedUas(Boolean addedUas) {
        sharedPreferences.edit().putBoolean(ADDED_UAS, addedUas).apply();
    }

    public void setSettingsConfigured(Boolean value) {
        sharedPreferences.edit().putBoolean(SETTINGS_CONFIGURED, value).apply();
    }

    /**
     * Resets only the token, timing and UAS entries; JTI, environment, units, guest mode and the
     * other settings are kept. Because the refresh token becomes empty, isSessionExpired reports
     * false afterwards while hasAccessToken also reports false.
     */
    public void clearSessionData() {
        setRefreshToken("");
        setAccessToken("");
        setExpirationDate(0L);
        setCreationDate(0L);
        setSelectedUas("");
        setAddedUas(false);
    }

    /**
     * Converts the older spinner positions into unit entries only when an old position exists and
     * no unit has been stored yet. Because of the second check, running this again never
     * overwrites a unit the user has since chosen.
     */
    public void migrateSpinnerUnits(){
        if( sharedPreferences.contains(SPINNER_HEIGHT_POSITION)
                && !sharedPreferences.contains(HEIGHT_UNIT)){
            setHeightUnit(LengthUnit.convertFromInt(getSpinnerHeightPosition()));
        }
        if( sharedPreferences.contains(SPINNER_RADIUS_POSITION)
                && !sharedPreferences.contains(RADIUS_UNIT)){
            setRadiusUnit(LengthUnit.convertFromInt(getSpinnerRadiusPosition()));
        }
    }

    public int getSpinnerHeightPosition() {
        return sharedPreferences.getInt(SPINNER_HEIGHT_POSITION, 0);
    }

    public int getSpinnerRadiusPosition() {
        return sharedPreferences.getInt(SPINNER_RADIUS_POSITION, 0);
    }

    public void setHeightUnit(LengthUnit heightUnit) {
        sharedPreferences.edit().putInt(HEIGHT_UNIT, heightUnit.getValue()).apply();
    }

    public LengthUnit getHeightUnit() {
        // With nothing stored, position 0 is passed to LengthUnit.convertFromInt, so the default
        // unit is whatever that method maps 0 to.
        return LengthUnit.convertFromInt(sharedPreferences.getInt(HEIGHT_UNIT, 0));
    }

    public void setRadiusUnit(LengthUnit radiusUnit) {
        sharedPreferences.edit().putInt(RADIUS_UNIT, radiusUnit.getValue()).apply();
    }

    public LengthUnit getRadiusUnit() {
        return LengthUnit.convertFromInt(sharedPreferences.getInt(RADIUS_UNIT, 0));
    }

    public Long getExpirationDate() {
        return sharedPreferences.getLong(EXPIRATION_DATE, 0L);
    }

    public void setExpirationDate(Long expirationDate) {
        // Takes seconds and stores milliseconds: expiresIn 3600 is stored as 3,600,000. Passing a
        // value already in milliseconds would make the session last a thousand times longer.
        sharedPreferences.edit().putLong(EXPIRATION_DATE, expirationDate * 1000L).apply();
    }

    public Long getCreationDate() {
        return sharedPreferences.getLong(CREATING_TIME, 0L);
    }

    public void setCreationDate(Long creationDate) {
        sharedPreferences.edit().putLong(CREATING_TIME, creationDate).apply();
    }

    public Boolean isSessionExpired() {
        Date currentDate = new Date();
        // Expiry is relative: creation 1,000,000 ms plus expiration 3,600,000 ms gives an expired
        // session once the clock passes 4,600,000 ms. The session only counts as expired while a
        // refresh token is stored, so with no refresh token this returns false however old the
        // data is.
        return currentDate.getTime() > getCreationDate() + getExpirationDate() && !getRefreshToken().isEmpty() ? true : false;
    }

    public String getActivity() {
        return sharedPreferences.getString(ACTIVITY, "");
    }

    public void setActivity(String activity) {
        sharedPreferences.edit().putString(ACTIVITY, activity).apply();
    }

    public String getUasUniqueIdentifier() {
        return sharedPreferences.getString(UAS_UNIQUE_IDENTIFIER, "");
    }

    public void setUasUniqueIdentifier(String uasUniqueIdentifier) {
        sharedPreferences.edit().putString(UAS_UNIQUE_IDENTIFIER, uasUniqueIdentifier).apply();
    }

    public String getEnvironment(Context context) {
        // Needs a Context only to read the default environment from string resources when nothing
        // has been stored.
        return sharedPreferences.getString(ENVIRONMENT, context.getResources().getString(R.string.default_environment));
    }

    public void setEnvironment(String environment) {
        sharedPreferences.edit().putString(ENVIRONMENT, environment).apply();
    }

    public boolean isFirstTimeLogin(){
        // Defaults to true, so a fresh install counts as a first login until
        // setFirstTimeLogin(false) is called.
        return sharedPreferences.getBoolean(IS_FIRST_TIME_LOGIN,true);
    }

    public void setFirstTimeLogin(boolean value){
        sharedPreferences.edit().putBoolean(IS_FIRST_TIME_LOGIN, value).apply();
    }

    public Double getFlightHeightSelectedLocation() {
        return Double.parseDouble(sharedPreferences.getString(FLIGHT_HEIGHT_SELECTED_LOCATION, "50"));
    }

    public void setFlightHeightSelectedLocation(Float flightHeight) {
        sharedPreferences.edit().putString(FLIGHT_HEIGHT_SELECTED_LOCATION, flightHeight.toString()).apply();
    }

    public Double getFlightRadiusSelectedLocation() {
        return Double.parseDouble(sharedPreferences.getString(FLIGHT_RADIUS_SELECTED_LOCATION, "30"));
    }

    public void setFlightRadiusSelectedLocation(Float flightRadius) {
        sharedPreferences.edit().putString(FLIGHT_RADIUS_SELECTED_LOCATION, flightRadius.toString()).apply();
    }

    public void setRules(String rules) {
        sharedPreferences.edit().putString(RULES, rules).apply();
    }

    public String getRules() {
        return sharedPreferences.getString(RULES, "");
    }

    public void setSelectedPlannedOperation(boolean isPlannedOperation) {
        sharedPreferences.edit().putBoolean(SELECTED_PLANNED_OPERATION, isPlannedOperation).apply();
    }

    public boolean isSelectedPlannedOperation() {
        return sharedPreferences.getBoolean(SELECTED_PLANNED_OPERATION, false);
    }

    public void setSelectedUasOperation(String selectedOperation) {
        sharedPreferences.edit().putString( SELECTED_UAS_OPERATION, selectedOperation).apply();
    }

    public String getSelectedUasOperation() {
        // Returns "unplanned" when no operation type has been stored.
        return sharedPreferences.getString(SELECTED_UAS_OPERATION, "unplanned");
    }

    public void setSelectedUnplannedOperation(boolean isUnplannedOperation) {
        sharedPreferences.edit().putBoolean(SELECTED_UNPLANNED_OPERATION, isUnplannedOperation).apply();
    }

    public boolean isSelectedUnplannedOperation() {
        return sharedPreferences.getBoolean(SELECTED_UNPLANNED_OPERATION, false);
    }

    public void setPlannedOperationInfo(String plannedOperationInfo) {
        sharedPreferences.edit().putString( PLANNED_OPERATION_INFO, plannedOperationInfo).apply();
    }

    public String getPlannedOperationInfo() {
        return sharedPreferences.getString(PLANNED_OPERATION_INFO, "");
    }

    public void setAblyToken(String token){
        sharedPreferences.edit().putString( ABLY_TOKEN, token).apply();
    }

    public String getAblyToken(){
        return sharedPreferences.getString( ABLY_TOKEN, "");
    }

    /**
     * Unlike saveTokenResponse, the expiry is stored as given with no scaling, and
     * isAblyTokenExpired compares it directly against the current epoch time in milliseconds.
     */
    public AccessToken saveAblyTokenResponse(AccessToken accessToken){
        setAblyToken(accessToken.getToken());
        setAblyExpirationTime(accessToken.getExpires());
        return accessToken;
    }

    public Boolean isAblyTokenExpired(){
        Date currentDate = new Date();
        // With no stored expiry the default 0 is always in the past, so a token that was never
        // saved counts as expired.
        if (currentDate.getTime() > getAblyExpirationTime()){
            return true;
        }else {
            return false;
        }
    }

    public void setOperatorUuid(String operatorUuid){
        sharedPreferences.edit().putString( OPERATOR_UUID, operatorUuid).apply();
    }

    public String getOperatorUuid(){
       return sharedPreferences.getString( OPERATOR_UUID, "");
    }

    public Long getAblyExpirationTime() {
        return sharedPreferences.getLong(ABLY_EXPIRATION_TIME, 0L);
    }

    public void setAblyExpirationTime(Long expirationDate) {
        sharedPreferences.edit().putLong(ABLY_EXPIRATION_TIME, expirationDate).apply();
    }


    public void setLicenseAgreementAccepted(String agreementLicenseTitle, boolean agreementStatus){
        if (agreementStatus){
            // The key is the prefix joined to the title with no separator: title "Terms" gives key
            // "license_agreementsTerms" with value "_ACCEPTED".
            sharedPreferences.edit().putString( LICENSE_AGREEMENTS + agreementLicenseTitle, LICENSE_AGREEMENTS_ACCEPTED).apply();
        }else{
            sharedPreferences.edit().putString( LICENSE_AGREEMENTS + agreementLicenseTitle, LICENSE_AGREEMENTS_NOT_ACCEPTED).apply();
        }
    }

    public boolean isLicenseAgreementAccepted(String agreementLicenseTitle){
        // A missing entry reads as the empty string, so an agreement that was never recorded and
        // one explicitly declined both return false.
        return sharedPreferences.getString(LICENSE_AGREEMENTS + agreementLicenseTitle, "").equals(LICENSE_AGREEMENTS_ACCEPTED) ? true : false;
    }

    public void setCurrentFlightId(String flightId){
        sharedPreferences.edit().putString( CURRENT_FLIGHT_ID, flightId).apply();
    }

    public void setNaviairFirstTimeUse(boolean isUseFirstTime){
        sharedPreferences.edit().putBoolean( NAVIAIR_FIRST_TIME_USE, isUseFirstTime).apply();
    }

    public String getNaviairClientIdSecret(){
        // Returns the same constant as getPartnerClientId.
        return NAVIAIR_CLIENT_ID_SECRET;
    }

    /**
     * The partner client's Basic header, with its secret.
     */
    public String getPartnerClientId(){
        return NAVIAIR_CLIENT_ID_SECRET;
    }

    public boolean isUserInGuestMode(){
        // Defaults to true, so the user counts as a guest until setUserInGuestMode(false) is
        // stored.
        return sharedPreferences.getBoolean( USER_IS_IN_GUEST_MODE, true);
    }

    public void setUserInGuestMode(boolean userIsInGuestMode){
        sharedPreferences.edit().putBoolean(USER_IS_IN_GUEST_MODE, userIsInGuestMode).apply();
    }

    public void setAtCurrentLocation(boolean atCurrentLocation) {
        sharedPreferences.edit().putBoolean(IS_AT_CURRENT_LOCATION, atCurrentLocation).apply();
    }

    public boolean isAtCurrentLocation() {
        return sharedPreferences.getBoolean(IS_AT_CURRENT_LOCATION, false);
    }

    public void setPilotLocation(String pilotLocation){
        sharedPreferences.edit().putString( PILOT_LOCATION, pilotLocation).apply();
    }

    public String getPilotLocation(){
        return sharedPreferences.getString( PILOT_LOCATION, "");
    }
}
