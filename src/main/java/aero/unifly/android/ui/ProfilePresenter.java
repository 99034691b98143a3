/*
 * Backs the profile and operation-log screen. It fetches the signed-in user, posts a flight
 * operation, validates the pilot name and email, and builds Owner, Pilot and Uas objects from form
 * strings. Network calls run on the io scheduler and report back on the main thread. They are
 * registered with the base class's addSubscription, so detachView cancels them. What the builders
 * fill in depends on whether the session is in guest mode. The view must be attached with setView
 * before any method that uses it, and is cleared again by detachView.
 */
package aero.unifly.android.ui;

import aero.unifly.android.db2.UasDetails;
import aero.unifly.android.model.Address;
import aero.unifly.android.model.ContactInfo;
import aero.unifly.android.model.DeviceModel;
import aero.unifly.android.model.FlightOperation;
import aero.unifly.android.model.GeoPosition;
import aero.unifly.android.model.Owner;
import aero.unifly.android.model.Pilot;
import aero.unifly.android.model.Uas;
import aero.unifly.android.model.UserProfile;
import aero.unifly.android.repository.AuthRepository;
import aero.unifly.android.repository.FlightRepository;
import aero.unifly.android.repository.SessionPreferences;
import aero.unifly.pro.mobile.R;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;
import com.google.inject.Inject;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Response;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class ProfilePresenter extends SubscriptionPresenter<ProfileView> {
    private static final String TAG = ProfilePresenter.class.getSimpleName();

    /**
     * Set by setView and nulled by detachView; methods that call the view throw
     * NullPointerException when none is attached.
     */
    private ProfileView view;
    private AuthRepository usersManager;
    private FlightRepository uasManager;
    private SessionPreferences sessionManager;
    /**
     * Holds the validation text that validatePilotName and validateEmail append to; validateInputs
     * resets it to empty before each run.
     */
    private String errorMessage = "";

    /**
     * Guice injects through this private constructor, so the presenter is obtained from the
     * injector and not with new.
     */
    @Inject
    private ProfilePresenter(SessionPreferences sessionManager,
                             AuthRepository usersManager,
                             FlightRepository uasManager) {
        this.sessionManager = sessionManager;
        this.usersManager = usersManager;
        this.uasManager = uasManager;
    }

    public void setView(ProfileView view){
        this.view = view;
    }

    /**
     * Overrides the base version so the view is dropped as well; retainInstance is ignored.
     * Unsubscribing first stops pending callbacks from reaching the view after it is nulled.
     */
    public void detachView(boolean retainInstance) {
        unsubscribe();
        view = null;
    }

    public boolean isGuestMode(){
        return sessionManager.isUserInGuestMode();
    }

    /**
     * Fetches the profile with the session's authorization header. doOnTerminate hides the spinner
     * after both success and error. Errors go to the view's own handleError rather than to this
     * class's.
     */
    public void loadCurrentUser() {
        view.showProgress(view.getResourceString(R.string.waiting_message));
        addSubscription(usersManager.fetchUser(sessionManager.getAuthorizationHeader())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        hideUserProgress();
                    }
                })
                .subscribe(new Subscriber<UserProfile>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.handleError(e);
                        Log.e(TAG, "failed to get user", e);
                    }

                    @Override
                    public void onNext(UserProfile user) {
                        view.showUser(user);
                    }
                }));
    }

    /**
     * Posts the operation and, when a response arrives, tells the view the log was saved. Failures
     * go through the private handleError, which shows the server's message.
     */
    public void submitOperationLog(FlightOperation operation) {
        view.showProgress(view.getResourceString(R.string.waiting_message));
        Gson g = new Gson();
        // Debug logs of the whole operation as JSON and of its apply flag, written before the
        // request is sent.
        Log.d(TAG, g.toJson(operation, FlightOperation.class));
        Log.d(TAG, operation.isApply()+"");
        addSubscription(usersManager.postNotification(operation)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        hideProgress();
                    }
                }).subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleError(e);
                        Log.e(TAG, "Failed to update operation log", e);
                    }

                    @Override
                    public void onNext(ResponseBody response) {
                        view.onOperationLogSaved();
                    }
                }));
    }

    /**
     * Final and package-private; it is the target of the doOnTerminate action in
     * submitOperationLog.
     */
    final void hideProgress() {
        view.hideProgress();
    }

    /**
     * Hides the same spinner; this one is called from the doOnTerminate action in loadCurrentUser.
     */
    final void hideUserProgress() {
        view.hideProgress();
    }

    /**
     * Shows a message only for an HttpException whose response carries an error body. It parses
     * the body as JSON and reads its errorMessage key, falling back to "Error" when parsing or the
     * key lookup fails. Any other exception, or a response without an error body, shows nothing.
     */
    private void handleError(Throwable e) {
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            Response errorResponse = httpException.response();
            if (errorResponse != null && errorResponse.errorBody() != null) {
                JSONObject jsonError = null;
                try {
                    // errorBody().string() consumes the body, so it is read only this once.
                    jsonError = new JSONObject(errorResponse.errorBody().string());
                } catch (JSONException | IOException e2) {
                    Log.e(TAG, "failed to convert to json", e2);
                }
                // Local variable, separate from the errorMessage field that validation uses.
                String errorMessage = "Error";
                if (jsonError != null) {
                    try {
                        errorMessage = jsonError.getString("errorMessage");
                    } catch (JSONException e2) {
                        Log.e(TAG, "failed to convert to json", e2);
                    }
                }
                view.showErrorMessage(errorMessage);
            }

        }
    }

    /**
     * Looks up details for the UAS identifier stored in the session; buildRegistration checks the
     * result for null.
     */
    public UasDetails getSelectedUasDetails() {
        return uasManager.findUasByIdentifier(sessionManager.getSelectedUas());
    }

    public String getSelectedUasId() {
        return sessionManager.getSelectedUas();
    }

    /**
     * The session stores the pilot location as a JSON string; a new Gson parses it into a
     * GeoPosition on each call.
     */
    public GeoPosition getPilotLocation() {
        Gson gson = new Gson();
        return gson.fromJson(sessionManager.getPilotLocation(), GeoPosition.class);
    }

    /**
     * Appends to errorMessage instead of replacing it, so call it through validateInputs, which
     * clears the text first. A null name throws.
     */
    public boolean validatePilotName(String name) {
        boolean isValid = true;
        if (name.isEmpty()) {
            errorMessage += view.getResourceString(R.string.pilot_name_error_message);
            isValid = false;
        }
        return isValid;
    }

    public boolean validateEmail(String email) {
        boolean isValidEmail = true;
        Pattern emailPattern = Pattern.compile("^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z0-9]{2,6}$");
        // Surrounding spaces are ignored, since both the match and the empty check use the trimmed
        // text.
        Matcher matcher = emailPattern.matcher(email.trim());
        if (!matcher.find() || email.trim().isEmpty()) {
            isValidEmail = false;
            errorMessage += view.getResourceString(R.string.pilot_email_error_message);
        }
        return isValidEmail;
    }

    /**
     * Both checks always run, so both messages can accumulate. An empty name with a bad email
     * gives the name message followed directly by the email message. The view is told either way,
     * with an empty string on success, which clears any earlier error.
     */
    public boolean validateInputs(String name, String email) {
        boolean isValid = false;
        errorMessage = "";

        boolean isValidPilotName = validatePilotName(name);
        boolean isValidEmail = validateEmail(email);

        if (isValidPilotName && isValidEmail) {
            view.showValidationError("");
            isValid = true;
        } else {
            view.showValidationError(errorMessage);
        }
        return isValid;
    }

    /**
     * An empty string leaves its field unset instead of storing "". Every argument must be
     * non-null, since isEmpty is called on each. The address is always attached, even when all its
     * parts are empty.
     */
    @NonNull
    public Owner buildOwner(String streetAddress1, String streetAddress2,
                                    String streetAddress3, String city, String state,
                                    String country, String zipCode, String phone,
                                    String email, String name, String vatNumber) {

        Owner owner = new Owner();

        Address address = buildAddress(streetAddress1, streetAddress2, streetAddress3, city, state, country, zipCode);

        ContactInfo contactInfo = new ContactInfo();
        if (!phone.isEmpty()) {
            contactInfo.setMobile(phone);
        }
        if (!email.isEmpty()) {
            contactInfo.setEmail(email);
        }
        if (!name.isEmpty()) {
            contactInfo.setName(name);
        }

        owner.setAddress(address);
        owner.setContact(contactInfo);

        if (!vatNumber.isEmpty()) {
            owner.setVat(vatNumber);
        }

        return owner;
    }

    /**
     * Same rule: only non-empty parts are set, and the state argument goes into the county field.
     */
    @NonNull
    private Address buildAddress(String streetAddress1, String streetAddress2, String streetAddress3, String city, String state, String country, String zipCode) {
        Address address = new Address();
        if (!streetAddress1.isEmpty()) {
            address.setAddressLine1(streetAddress1);
        }
        if (!streetAddress2.isEmpty()) {
            address.setAddressLine2(streetAddress2);
        }
        if (!streetAddress3.isEmpty()) {
            address.setAddressLine3(streetAddress3);
        }
        if (!city.isEmpty()) {
            address.setCity(city);
        }
        if (!state.isEmpty()) {
            address.setCounty(state);
        }
        if (!country.isEmpty()) {
            address.setCountry(country);
        }
        if (!zipCode.isEmpty()) {
            address.setPostal(zipCode);
        }
        return address;
    }

    /**
     * Email and name are set even when empty. Address and phone are filled in only in guest mode,
     * so a signed-in pilot carries just a contact name and email.
     */
    @NonNull
    public Pilot buildPilot(String email, String pilotName, String streetAddress1,
                                  String streetAddress2, String streetAddress3,
                                  String city, String state, String country,
                                  String zipCode, String phone) {

        Pilot pilot = new Pilot();
        ContactInfo contactInfo = new ContactInfo();
        contactInfo.setEmail(email);
        contactInfo.setName(pilotName);

        if (isGuestMode()){
            Address address = new Address();
            if (!streetAddress1.isEmpty()) {
                address.setAddressLine1(streetAddress1);
            }
            if (!streetAddress2.isEmpty()) {
                address.setAddressLine2(streetAddress2);
            }
            if (!streetAddress3.isEmpty()) {
                address.setAddressLine3(streetAddress3);
            }
            if (!city.isEmpty()) {
                address.setCity(city);
            }
            if (!state.isEmpty()) {
                address.setCounty(state);
            }
            if (!country.isEmpty()) {
                address.setCountry(country);
            }
            if (!zipCode.isEmpty()) {
                address.setPostal(zipCode);
            }
            if (!phone.isEmpty()) {
                contactInfo.setMobile(phone);
            }
            pilot.setAddress(address);
        }

        pilot.setContact(contactInfo);

        return pilot;
    }

    /**
     * Four cases. Stored details in guest mode give the registration ref plus a device model built
     * from series and model. Stored details when signed in give the details' unique identifier. No
     * details when signed in fall back to the session's selected id. No details as a guest return
     * an empty Uas.
     */
    @NonNull
    public Uas buildRegistration() {
        Uas uasRegistration = new Uas();
        UasDetails uasDetails = getSelectedUasDetails();
        if (uasDetails !=null){
            if (isGuestMode()){
                uasRegistration.setRegistrationRef(uasDetails.getRegistrationRef());
                DeviceModel deviceModel = new DeviceModel();
                deviceModel.setBrand(uasDetails.getSeries());
                deviceModel.setModel(uasDetails.getModel());
                uasRegistration.setGeneralFeatures(deviceModel);
            } else {
                uasRegistration.setUniqueIdentifier(uasDetails.getUasIdentifier());
            }
        } else if (!isGuestMode()){
            uasRegistration.setUniqueIdentifier(getSelectedUasId());
        }
        return uasRegistration;
    }
}
