/*
 * Shows the user's contact details and address in a form, lets the user edit them, and acts as the
 * view for MyProfilePresenter. When the network is reachable, onCreate shows a progress message
 * and asks the presenter to load the user, and showUser fills the fields. When it is not, onCreate
 * clears the fields and shows an error instead. On save, the two name fields are checked, and the
 * form is packed into a PersonalDetails with an Address and passed to updateUser. onProfileSaved
 * then shows a success dialog whose OK button closes the screen. The validators share the
 * goodCredentials flag, and submitProfile reads it right after validateNames resets it.
 */
package aero.unifly.android.ui.user;

import aero.unifly.android.common.DateUtils;
import aero.unifly.android.model.Address;
import aero.unifly.android.model.PersonalDetails;
import aero.unifly.android.model.UserProfile;
import aero.unifly.android.ui.BaseActivity;
import aero.unifly.pro.mobile.R;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_my_profile)
public class MyProfileActivity extends BaseActivity implements MyProfileView {

    /**
     * A single injected dialog serves both the no-network error and the save success; each use
     * sets its title and message again before calling show.
     */
    @Inject
    protected
    AlertDialog alertDialog;
    @Inject
    private
    MyProfilePresenter myProfilePresenter;
    @InjectView(R.id.toolbar_back_button)
    private
    ImageView backButton;
    @InjectView(R.id.toolbar_text)
    private
    TextView title;
    @InjectView(R.id.background_image)
    private
    ImageView backgroudnImage;
    @InjectView(R.id.edit_last_name)
    private
    EditText editLastname;
    @InjectView(R.id.edit_first_name)
    private
    EditText editfirstName;
    @InjectView(R.id.edit_email)
    private
    EditText editEmail;
    @InjectView(R.id.edit_mobile)
    private
    EditText editMobile;
    @InjectView(R.id.edit_birthdate)
    private
    EditText editBirthdate;
    @InjectView(R.id.textView_firstName)
    private
    TextView textViewFirstName;
    @InjectView(R.id.textView_lastName)
    private
    TextView textViewLastName;
    @InjectView(R.id.textView_mobile)
    private
    TextView textViewMobile;
    @InjectView(R.id.edit_address_line_1)
    private
    EditText editAddressLine1;
    @InjectView(R.id.edit_address_line_2)
    private
    EditText editAddressLine2;
    @InjectView(R.id.edit_address_line_3)
    private
    EditText editAddressLine3;
    @InjectView(R.id.edit_postal_code)
    private
    EditText editPostalCode;
    @InjectView(R.id.edit_city)
    private
    EditText editCity;
    @InjectView(R.id.edit_county)
    private
    EditText editCounty;
    @InjectView(R.id.edit_country)
    private
    EditText editCountry;
    @InjectView(R.id.toolbar_button_save_from_other_screen)
    private
    ImageView saveButton;
    /**
     * This is the result of the last validation pass. The validators only ever set it to false, so
     * validateNames must set it to true first. An Enter-key check of one field can leave it false,
     * but that does no harm because submitProfile always goes through validateNames.
     */
    private
    boolean goodCredentials;
    /**
     * With a minimum of 1, the length test rejects only empty text; text made only of spaces is
     * caught by the trim check instead.
     */
    private static final int NAME_LENGTH = 1;
    /**
     * This matches any single character that is not an ASCII letter, a digit or a space, so find()
     * flags "Anne-Marie" for its hyphen and "José" for its accented letter.
     */
    private static final String NAME_PATTERN = "[^a-zA-Z0-9 ]";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attached before loadUser below so the presenter's callbacks, such as showUser,
        // reach this activity.
        myProfilePresenter.setView(this);
        // On phone layouts this locks the screen to portrait; otherwise it swaps in the tablet
        // background image.
        configureOrientation();
        title.setText(R.string.contact_details_title_text);
        saveButton.setVisibility(View.VISIBLE);
        // Keeps the keyboard closed when the screen opens, even if an edit field takes focus
        // first.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // TYPE_NULL stops typed input in the birthdate field, so its text comes only from the date
        // picker or from showUser.
        editBirthdate.setInputType(InputType.TYPE_NULL);
        goodCredentials = false;
        // The email is shown but can't be edited, and submitProfile never reads it back.
        editEmail.setEnabled(false);
        backButton.setOnClickListener(this::onBackClicked);

        // Offline, nothing is loaded; the form is blanked and a dialog that can't be dismissed by
        // an outside touch explains why.
        if (isNetworkAvailable()) {
            showProgress(getString(R.string.waiting_message));
            myProfilePresenter.loadUser();
        } else {
            editLastname.setText("");
            editfirstName.setText("");
            editMobile.setText("");
            editBirthdate.setText("");
            editAddressLine1.setText("");
            editAddressLine2.setText("");
            editAddressLine3.setText("");
            editCity.setText("");
            editCounty.setText("");
            editCountry.setText("");
            editPostalCode.setText("");
            alertDialog.setTitle(getResources().getString(R.string.error_alert_text));
            alertDialog.setMessage(getResources().getString(R.string.validation_no_internet));
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }

        // These listeners are set in both branches, so the form stays usable offline; saving
        // checks the network again.
        editBirthdate.setOnFocusChangeListener(this::onBirthdateFocusChanged);
        editBirthdate.setOnClickListener(this::onBirthdateClicked);
        saveButton.setOnClickListener(this::onSaveClicked);
        editfirstName.setOnKeyListener(this::onFirstNameKey);
        editLastname.setOnKeyListener(this::onLastNameKey);
        editMobile.setOnKeyListener(this::onMobileKey);
    }

    final void onBackClicked(View v) {
        hideKeyboard();
        this.finish();
    }

    /**
     * Focus and click both open the picker: focus handles the tap that first enters the field, and
     * click handles taps while it already has focus. The keyboard is hidden first because the
     * field takes no typed input.
     */
    final void onBirthdateFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editBirthdate.getWindowToken(), 0);
            showBirthdatePicker();
        }
    }

    final void onBirthdateClicked(View v) {
        showBirthdatePicker();
    }

    final void onSaveClicked(View v) {
        submitProfile();
    }

    /**
     * Enter runs only the first-name check and consumes the key by returning true. Any other key
     * returns false, so the EditText handles it normally.
     */
    final boolean onFirstNameKey(View v, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            validateFirstName();
            return true;
        }
        return false;
    }

    /**
     * The keyboard is hidden with the email field's window token. This works because all fields
     * sit in the same activity window.
     */
    final boolean onLastNameKey(View v, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            validateLastName();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editEmail.getWindowToken(), 0);
            return true;
        }
        return false;
    }

    /**
     * Enter on the mobile field only closes the keyboard; the mobile number is never validated.
     */
    final boolean onMobileKey(View v, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editEmail.getWindowToken(), 0);
            return true;
        }
        return false;
    }

    private void configureOrientation() {
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            backgroudnImage.setImageResource(R.drawable.app_background_bottom_part_tablet);
        }
    }

    /**
     * The network is checked before validation, so offline the user sees only the connection error
     * and no name errors.
     */
    private void submitProfile() {
        if (isNetworkAvailable()) {
            validateNames();

            // When a name is invalid, its error label is already showing and nothing is sent.
            if (goodCredentials) {
                hideKeyboard();
                // The field holds either the picker's yyyy-MM-dd text or the birthdate string
                // loaded by showUser.
                String birthdate = DateUtils.toIsoDateTimeMillis(editBirthdate.getText().toString());

                // The name and mobile fields are sent exactly as typed, with no trimming, so
                // leading or trailing spaces reach the presenter.
                PersonalDetails personalDetails = new PersonalDetails();
                personalDetails.setBirthdate(birthdate);
                personalDetails.setFirstName(editfirstName.getText().toString());
                personalDetails.setLastName(editLastname.getText().toString());
                personalDetails.setMobile(editMobile.getText().toString());
                personalDetails.setAddress(buildAddress());

                myProfilePresenter.updateUser(personalDetails);
            }
        } else {
            alertDialog.setTitle(getString(R.string.error_alert_text));
            alertDialog.setMessage(getString(R.string.validation_no_internet));
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    /**
     * Only non-empty fields are copied, so a blank field leaves that Address property at its
     * default instead of setting it to "".
     */
    @NonNull
    private Address buildAddress() {
        Address address = new Address();

        if (!editAddressLine1.getText().toString().isEmpty()) {
            address.setAddressLine1(editAddressLine1.getText().toString());
        }
        if (!editAddressLine2.getText().toString().isEmpty()) {
            address.setAddressLine2(editAddressLine2.getText().toString());
        }
        if (!editAddressLine3.getText().toString().isEmpty()) {
            address.setAddressLine3(editAddressLine3.getText().toString());
        }
        if (!editCity.getText().toString().isEmpty()) {
            address.setCity(editCity.getText().toString());
        }
        if (!editCounty.getText().toString().isEmpty()) {
            address.setCounty(editCounty.getText().toString());
        }
        if (!editCountry.getText().toString().isEmpty()) {
            address.setCountry(editCountry.getText().toString());
        }
        if (!editPostalCode.getText().toString().isEmpty()) {
            address.setPostal(editPostalCode.getText().toString());
        }

        return address;
    }

    /**
     * The picker opens on today's date and has a maximum date of now, so a future birthdate can't
     * be chosen. The themed context gives the dialog the DialogTheme style.
     */
    private void showBirthdatePicker() {
        Calendar c = Calendar.getInstance();
        Context mContext = new ContextThemeWrapper(this, R.style.DialogTheme);

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                mContext,
                this::onDateSet,
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH)
        );

        DatePicker datePicker = datePickerDialog.getDatePicker();
        datePicker.setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * monthOfYear is zero-based like Calendar's month, so (1990, 0, 15) becomes "1990-01-15".
     * Calendar.getInstance keeps the current time of day, but the pattern drops it.
     */
    final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.set(year, monthOfYear, dayOfMonth);
        String dateFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        editBirthdate.setText(sdf.format(c.getTime()));
    }

    /**
     * Both checks always run, so each name label is updated even when the first name already
     * failed.
     */
    private void validateNames() {
        goodCredentials = true;

        validateFirstName();
        validateLastName();
    }

    /**
     * The character test comes first, then the empty test. For example, "Jo-An" gets the character
     * error, while "   " contains only allowed spaces, passes the pattern and then fails the trim
     * test with the length error. INVISIBLE hides the label but keeps its space in the layout.
     */
    private void validateFirstName() {
        Pattern firstNamePattern = Pattern.compile(NAME_PATTERN);
        Matcher firstNameMatcher = firstNamePattern.matcher(editfirstName.getText().toString());
        if (firstNameMatcher.find()) {
            goodCredentials = false;
            textViewFirstName.setText(getString(R.string.validation_first_name_error));
            textViewFirstName.setVisibility(View.VISIBLE);
        } else if (editfirstName.getText().toString().length() < NAME_LENGTH || editfirstName.getText().toString().trim().isEmpty()) {
            goodCredentials = false;
            textViewFirstName.setText(getString(R.string.validation_first_name_lenght_error));
            textViewFirstName.setVisibility(View.VISIBLE);
        } else {
            textViewFirstName.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Follows the same order and rules as validateFirstName, but uses the last-name field, label
     * and messages.
     */
    private void validateLastName() {
        Pattern lastNamePattern = Pattern.compile(NAME_PATTERN);
        Matcher lastNameMatcher = lastNamePattern.matcher(editLastname.getText().toString());
        if (lastNameMatcher.find()) {
            goodCredentials = false;
            textViewLastName.setText(getString(R.string.validation_last_name_error));
            textViewLastName.setVisibility(View.VISIBLE);
        } else if (editLastname.getText().toString().length() < NAME_LENGTH || editLastname.getText().toString().trim().isEmpty()) {
            goodCredentials = false;
            textViewLastName.setText(getString(R.string.validation_last_name_lenght_error));
            textViewLastName.setVisibility(View.VISIBLE);
        } else {
            textViewLastName.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the setView call in onCreate.
        myProfilePresenter.detachView(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getBoolean(R.bool.portrait_only)) {
        } else {
        }
    }

    /**
     * Lets the presenter get localized strings through the view interface without holding a
     * Context.
     */
    @Override
    public String getResourceString(int resId) {
        return getString(resId);
    }

    /**
     * These three overrides only forward to BaseActivity, so that they satisfy the view interface.
     */
    @Override
    public void showProgress(String message) {
        super.showProgress(message);
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
    }

    @Override
    public void handleError(Throwable throwable) {
        super.handleError(throwable);
    }

    /**
     * Expects getContact to be non-null, because it is read without a check. The address and each
     * of its parts are checked, and a null part leaves that field unchanged. Each field's cursor
     * is moved to the end of its text.
     */
    @Override
    public void showUser(UserProfile userProfile) {
        editLastname.setText(userProfile.getContact().getLastName());
        editLastname.setSelection(editLastname.getText().length());
        editfirstName.setText(userProfile.getContact().getFirstName());
        editfirstName.setSelection(editfirstName.getText().length());
        editEmail.setText(userProfile.getContact().getEmail());
        editEmail.setSelection(editEmail.getText().length());
        editMobile.setText(userProfile.getContact().getMobile());
        editMobile.setSelection(editMobile.getText().length());
        // The birthdate is shown in whatever format it was received; submitProfile passes it
        // through DateUtils.toIsoDateTimeMillis before sending.
        editBirthdate.setText(userProfile.getBirthdate());
        editBirthdate.setSelection(editBirthdate.getText().length());

        if (userProfile.getAddress() != null) {
            if (userProfile.getAddress().getAddressLine1() != null) {
                editAddressLine1.setText(userProfile.getAddress().getAddressLine1());
                editAddressLine1.setSelection(editAddressLine1.getText().length());
            }
            if (userProfile.getAddress().getAddressLine2() != null) {
                editAddressLine2.setText(userProfile.getAddress().getAddressLine2());
                editAddressLine2.setSelection(editAddressLine2.getText().length());
            }
            if (userProfile.getAddress().getAddressLine3() != null) {
                editAddressLine3.setText(userProfile.getAddress().getAddressLine3());
                editAddressLine3.setSelection(editAddressLine3.getText().length());
            }
            if (userProfile.getAddress().getCity() != null) {
                editCity.setText(userProfile.getAddress().getCity());
                editCity.setSelection(editCity.getText().length());
            }
            if (userProfile.getAddress().getCounty() != null) {
                editCounty.setText(userProfile.getAddress().getCounty());
                editCounty.setSelection(editCounty.getText().length());
            }
            if (userProfile.getAddress().getCountry() != null) {
                editCountry.setText(userProfile.getAddress().getCountry());
                editCountry.setSelection(editCountry.getText().length());
            }
            if (userProfile.getAddress().getPostal() != null) {
                editPostalCode.setText(userProfile.getAddress().getPostal());
                editPostalCode.setSelection(editPostalCode.getText().length());
            }
        }
    }

    /**
     * The positive button set here stays on the shared dialog. Pressing it finishes the activity
     * and returns to the previous screen.
     */
    @Override
    public void onProfileSaved() {
        alertDialog.setTitle(getResources().getString(R.string.success_alert_text));
        alertDialog.setMessage(getResources().getString(R.string.validation_profile_success));
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok_alert_text), this::onSuccessDialogOk);
        alertDialog.show();
    }

    final void onSuccessDialogOk(DialogInterface dialog, int which) {
        finish();
    }
}
