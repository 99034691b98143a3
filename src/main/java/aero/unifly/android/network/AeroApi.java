/*
 * Retrofit interface for the server's REST endpoints. Each method returns an RxJava Observable
 * that runs the HTTP call when subscribed, and the converter set up in ApiProvider maps JSON
 * bodies with Gson. Every method takes the full Authorization header value from its caller, so any
 * scheme prefix must already be in the string. Paths start with a slash, so Retrofit resolves them
 * against the host of the base URL and drops any path the base URL has. Three methods share POST
 * /oauth/token and differ only in their form fields.
 */
package aero.unifly.android.network;

import aero.unifly.android.model.AccessToken;
import aero.unifly.android.model.UasSpec;
import aero.unifly.android.model.FlightRecordUpdate;
import aero.unifly.android.model.Uas;
import aero.unifly.android.model.OperationUpdate;
import aero.unifly.android.model.FlightLog;
import aero.unifly.android.model.Operation;
import aero.unifly.android.model.AirspaceRequest;
import aero.unifly.android.model.ValidationResult;
import aero.unifly.android.model.FlightPlanDraft;
import aero.unifly.android.model.OperationRequest;
import aero.unifly.android.model.UserRegistration;
import aero.unifly.android.model.UserProfile;
import aero.unifly.android.model.PasswordChange;
import aero.unifly.android.model.PersonalDetails;
import aero.unifly.android.model.Company;
import aero.unifly.android.model.GeoPosition;
import aero.unifly.android.model.Document;
import aero.unifly.android.model.NamedItem;
import aero.unifly.android.model.EmailUpdate;
import aero.unifly.android.model.FlightOperation;
import aero.unifly.android.model.OperationSchedule;
import aero.unifly.android.model.AuthToken;
import aero.unifly.android.model.UasLogEntry;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.PUT;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface AeroApi {

    /**
     * Only Accept is set because a GET has no body; the JSON array in the reply is parsed into a
     * list of Uas.
     */
    @Headers(value = "Accept: application/json")
    @GET(value = "/api/uases")
    rx.Observable<List<Uas>> getUases(@Header(value = "Authorization") String authorization);

    /**
     * Same path as getUases but with POST. The UasSpec is serialized to JSON and the reply is
     * parsed as a single Uas.
     */
    @Headers(value = {"Content-type: application/json", "Accept: application/json"})
    @POST(value = "/api/uases")
    rx.Observable<Uas> createUas(@Header(value = "Authorization") String authorization,
                                   @Body UasSpec uasSpec);

    /**
     * Posts the AirspaceRequest as JSON and maps the reply to ValidationResult. The Observable
     * emits once and completes, or it signals an error on a non-2xx status.
     */
    @Headers(value = {"Content-type: application/json", "Accept: application/json"})
    @POST(value = "/api/uasoperations/validation")
    rx.Observable<ValidationResult> validateOperation(@Header(value = "Authorization") String authorization,
                                         @Body AirspaceRequest airspaceRequest);

    /**
     * Like every other call it needs an Authorization value, even for registration. The
     * UserRegistration goes out as JSON and the reply is read as a UserProfile.
     */
    @Headers(value = {"Content-type: application/json", "Accept: application/json"})
    @POST(value = "/api/users")
    rx.Observable<UserProfile> createUser(@Header(value = "Authorization") String authorization,
                                     @Body UserRegistration userRegistration);

    /**
     * The path has the fixed segment me and no id, so the Authorization header alone decides which
     * account's password changes.
     */
    @Headers(value = {"Content-Type: application/json", "Accept: application/json"})
    @PUT(value = "/api/users/me/password")
    rx.Observable<UserProfile> updatePassword(@Header(value = "Authorization") String authorization,
                                           @Body PasswordChange passwordChange);


    /**
     * Uses the same me path as updatePassword. The PersonalDetails body is sent as JSON and the
     * reply is parsed as a UserProfile.
     */
    @Headers(value = {"Content-Type: application/json", "Accept: application/json"})
    @PUT(value = "/api/users/me")
    rx.Observable<UserProfile> updateUser(@Header(value = "Authorization") String authorization,
                                           @Body PersonalDetails details);

    @POST(value = "/api/realtime/position")
    rx.Observable<ResponseBody> postPosition(@Header(value = "Authorization") String authorization, @Body GeoPosition position);

    /**
     * The reply stays an unconverted ResponseBody, so a caller that only needs success or failure
     * can ignore its content but still has to close it.
     */
    @Headers(value = {"Content-Type: application/json", "Accept: application/json"})
    @POST(value = "/api/users/password/reset")
    rx.Observable<ResponseBody> resetPassword(@Header(value = "Authorization") String authorization, @Body EmailUpdate emailUpdate);

    /**
     * Posts a FlightOperation as JSON and keeps the reply as a raw ResponseBody.
     */
    @Headers(value = {"Content-Type: application/json", "Accept: application/json"})
    @POST(value = "/api/notifications/uasflights")
    rx.Observable<ResponseBody> postNotification(@Header(value = "Authorization") String authorization,
                                     @Body FlightOperation flight);

    /**
     * A DELETE with no body even though a Content-Type header is declared. The uuid is
     * percent-encoded into the {uasUuid} segment, and the reply is converted to a String.
     */
    @DELETE(value = "/api/uases/{uasUuid}")
    @Headers(value = {"Content-Type: application/json", "Accept: application/json"})
    rx.Observable<String> deleteUas(@Header(value = "Authorization") String authorization,
                                  @Path(value = "uasUuid") String uuid);

    /**
     * Shares the {uasUuid} path with deleteUas. The whole UasSpec is sent as the new state, and
     * the updated Uas is parsed from the reply.
     */
    @Headers(value = {"Content-Type: application/json", "Accept: application/json"})
    @PUT(value = "/api/uases/{uasUuid}")
    rx.Observable<Uas> updateUas(@Header(value = "Authorization") String authorization,
                               @Path(value = "uasUuid") String uuid, @Body UasSpec spec);

    /**
     * The {uniqueIdentifier} placeholder is filled from the uuid argument. The FlightRecordUpdate
     * is sent as JSON and the reply is left unparsed.
     */
    @Headers(value = {"Content-Type: application/json", "Accept: application/json"})
    @PUT(value = "/api/uasoperations/flights/{uniqueIdentifier}")
    rx.Observable<ResponseBody> updateFlight(@Header(value = "Authorization") String authorization,
                                  @Path(value = "uniqueIdentifier") String uuid, @Body FlightRecordUpdate record);


    /**
     * Unlike landUas, this path has no operation id; the fixed word unknown takes its place. The
     * body type is the same OperationUpdate.
     */
    @Headers(value = {"Content-type: application/json", "Accept: application/json"})
    @POST(value = "/api/uasoperations/unknown/uases/{uasUuid}/landing")
    rx.Observable<UasLogEntry> landUnknownUas(
            @Header(value = "Authorization") String authorization,
            @Path(value = "uasUuid") String uuid, @Body OperationUpdate landing);

    /**
     * The takeoff counterpart without an operation id: the fixed segment unplanned takes its
     * place, and the body is an OperationRequest instead of a FlightPlanDraft.
     */
    @Headers(value = {"Content-type: application/json", "Accept: application/json"})
    @POST(value = "/api/uasoperations/unplanned/uases/{uasUuid}/takeoff")
    rx.Observable<UasLogEntry> takeoffUnplannedUas(
            @Header(value = "Authorization") String authorization,
            @Path(value = "uasUuid") String uuid, @Body OperationRequest takeoff);

    /**
     * The body is a NamedItem but the reply is parsed as a FlightLog, so the request and response
     * shapes differ.
     */
    @Headers(value = {"Content-Type: application/json", "Accept: application/json"})
    @PUT(value = "/api/uasoperations/{uasOperation}")
    rx.Observable<FlightLog> updateOperation(@Header(value = "Authorization") String authorization,
                                        @Path(value = "uasOperation") String operationUuid,
                                        @Body NamedItem name);

    /**
     * Form-encoded POST to the shared token endpoint. Both refresh_token and grant_type come from
     * the caller, and only these fields set this call apart from login and loginClient.
     */
    @FormUrlEncoded
    @Headers(value = {"Content-type: application/x-www-form-urlencoded", "Accept: application/json"})
    @POST(value = "/oauth/token")
    rx.Observable<AuthToken> refreshToken(@Header(value = "Authorization") String authorization,
                                     @Field(value = "refresh_token") String refreshToken,
                                     @Field(value = "grant_type") String grantType);


    /**
     * Both ids are filled into their named placeholders. Swapping the two String arguments at a
     * call site would still compile but would request the wrong URL.
     */
    @Headers(value = {"Content-type: application/json", "Accept: application/json"})
    @POST(value = "/api/uasoperations/{uasOperationUuid}/uases/{uasUuid}/landing")
    rx.Observable<UasLogEntry> landUas(
            @Header(value = "Authorization") String authorization,
            @Path(value = "uasOperationUuid") String operationUuid,
            @Path(value = "uasUuid") String uuid, @Body OperationUpdate landing);

    /**
     * Same path shape as landUas with takeoff in place of landing. The body is a FlightPlanDraft
     * and the reply is a UasLogEntry.
     */
    @Headers(value = {"Content-type: application/json", "Accept: application/json"})
    @POST(value = "/api/uasoperations/{uasOperationUuid}/uases/{uasUuid}/takeoff")
    rx.Observable<UasLogEntry> takeoffUas(
            @Header(value = "Authorization") String authorization,
            @Path(value = "uasOperationUuid") String operationUuid,
            @Path(value = "uasUuid") String uuid, @Body FlightPlanDraft takeoff);


    /**
     * Username and password travel as form fields in the request body, not in the URL, and the
     * caller supplies grant_type here too.
     */
    @FormUrlEncoded
    @Headers(value = {"Content-type: application/x-www-form-urlencoded", "Accept: application/json"})
    @POST(value = "/oauth/token")
    rx.Observable<AuthToken> login(@Header(value = "Authorization") String authorization,
                                             @Field(value = "username") String username,
                                             @Field(value = "password") String password,
                                             @Field(value = "grant_type") String grantType);

    /**
     * The whole list is sent as one JSON array, and an empty list goes out as an empty array. A
     * single UasLogEntry is parsed from the reply.
     */
    @Headers(value = {"Content-type: application/json", "Accept: application/json"})
    @POST(value = "/api/uasoperations/unknown/uases/{uasUuid}/logs")
    rx.Observable<UasLogEntry> postUasLogs(@Header(value = "Authorization") String authorization,
                                         @Path(value = "uasUuid") String uuid,
                                         @Body List<OperationSchedule> entries);

    @Headers(value = {"Content-type: application/json", "Accept: application/json"})
    @GET(value = "/api/uasoperations?startDate=future")
    rx.Observable<List<Operation>> getOperations(@Header(value = "Authorization") String authorization);

    /**
     * Asks for KML instead of JSON and returns a raw ResponseBody, because the Gson converter
     * cannot parse that XML. The caller reads the body and closes it.
     */
    @Headers(value = "Accept: application/vnd.google-earth.kml+xml")
    @GET(value = "/api/uasoperations/{uuid}/geography")
    rx.Observable<ResponseBody> getGeography(@Header(value = "Authorization") String authorization, @Path(value = "uuid") String uuid);

    // OAuth2 - client
    @FormUrlEncoded
    @Headers(value = {"Content-type: application/x-www-form-urlencoded", "Accept: application/json"})
    @POST(value = "/oauth/token")
    rx.Observable<AuthToken> loginClient(@Header(value = "Authorization") String authorization,
                                  @Field(value = "client_id") String clientId,
                                  @Field(value = "client_secret") String clientSecret,
                                  @Field(value = "grant_type") String grantType);

    /**
     * A GET that declares a Content-Type but has no body. The path has no user id, so the token
     * alone picks the profile.
     */
    @Headers(value = {"Content-Type: application/json", "Accept: application/json"})
    @GET(value = "/api/users/me")
    rx.Observable<UserProfile> getUser(
            @Header(value = "Authorization") String authorization
    );

    /**
     * A POST with no body parameter; only the uuid in the path and the Authorization header are
     * sent. The reply is left as a ResponseBody.
     */
    @Headers(value = {"Content-type: application/json", "Accept: application/json"})
    @POST(value = "/api/licenseagreements/{uuid}/acceptation")
    rx.Observable<ResponseBody> acceptLicense(@Header(value = "Authorization") String authorization,
                                      @Path(value = "uuid") String uuid);

    /**
     * The query pilot=me is fixed in the path, so no argument can name another pilot.
     */
    @Headers(value = {"Content-Type: application/json", "Accept: application/json"})
    @GET(value = "/api/uasoperations/flights?pilot=me")
    rx.Observable<List<FlightLog>> getPilotFlights(@Header(value = "Authorization") String authorization);

    /**
     * Parses an AccessToken from JSON. This is a different type from the AuthToken that the
     * /oauth/token methods return.
     */
    @Headers(value = {"Content-type: application/json", "Accept: application/json"})
    @GET(value = "/api/realtime/token")
    rx.Observable<AccessToken> getRealtimeToken(
            @Header(value = "Authorization") String authorization);


    /**
     * A single-object GET whose JSON reply is parsed into a Company.
     */
    @Headers(value = {"Content-type: application/json", "Accept: application/json"})
    @GET(value = "/api/operator")
    rx.Observable<Company> getOperator(
            @Header(value = "Authorization") String authorization);

    /**
     * A single-object GET whose JSON reply is parsed into a Document.
     */
    @Headers(value = {"Content-type: application/json", "Accept: application/json"})
    @GET(value = "/api/licenseagreements/current")
    rx.Observable<Document> getCurrentLicense(
            @Header(value = "Authorization") String authorization);
}
