/*
 * Runs the account registration form and acts as a LaunchpadView for LaunchpadPresenter. onCreate
 * attaches to the presenter, masks both password fields, sets Enter-key validation on each field,
 * sets up the birthdate picker and asks the presenter to load user info. When showUserInfo is
 * called, it opens WebViewTC with the alert content, the presenter's screen name and the
 * IS_FROM_LOGIN flag. Pressing register runs every validator through the shared goodCredentials
 * flag. Only when all of them pass and the network is up are the fields handed to register.
 * onRegistered then shows a success dialog whose button leads to login, and back returns to login
 * or to the first-run locate screen.
 */
package aero.unifly.android.ui.user;

import aero.unifly.android.ui.BaseActivity;
import aero.unifly.android.ui.WebViewTC;
import aero.unifly.pro.mobile.R;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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

@ContentView(R.layout.activity_registration)
public class RegisterActivity extends BaseActivity implements LaunchpadView {

    /**
     * The presenter is attached in onCreate and detached in onDestroy.
     */
    @Inject
    private LaunchpadPresenter registerPresenter;
    @Inject
    private AlertDialog alertDialog;
    @InjectView(R.id.toolbar_back_button)
    private ImageView backButton;
    /**
     * The shared toolbar's save button is hidden here because registration is sent with
     * buttonRegister.
     */
    @InjectView(R.id.toolbar_button_save_from_other_screen)
    private TextView saveButton;
    @InjectView(R.id.button_register)
    private Button buttonRegister;
    @InjectView(R.id.background_image)
    private ImageView backgroudnImage;
    @InjectView(R.id.toolbar_text)
    private TextView title;
    @InjectView(R.id.edit_last_name)
    private EditText editLastname;
    @InjectView(R.id.edit_first_name)
    private EditText editfirstName;
    @InjectView(R.id.edit_email)
    private EditText editEmail;
    @InjectView(R.id.edit_mobile)
    private EditText editMobile;
    @InjectView(R.id.edit_address)
    private EditText editAddress;
    @InjectView(R.id.edit_password)
    private EditText editPassword;
    @InjectView(R.id.edit_confirm_password)
    private EditText editConfirmPassword;
    @InjectView(R.id.edit_birthdate)
    private EditText editBirthdate;
    @InjectView(R.id.textView_firstName)
    private TextView textViewFirstName;
    @InjectView(R.id.textView_lastName)
    private TextView textViewLastName;
    @InjectView(R.id.textView_email)
    private TextView textViewEmail;
    @InjectView(R.id.textView_password)
    private TextView textViewPassword;
    @InjectView(R.id.textView_confirmPassword)
    private TextView textViewConfirmPassword;
    /**
     * This comes from the IS_FROM_LOGIN intent extra and defaults to false. It chooses where back
     * leads and is passed on to WebViewTC.
     */
    private boolean isFromLogin;
    private static final int FIRST_LAST_NAME_LENGTH = 1;
    /**
     * A password needs at least 4 characters of any kind, so "abc" is rejected and "abcd" is
     * accepted.
     */
    private static final int PASSWORD_LENGTH = 4;
    /**
     * Any failing validator sets this to false; validateAll resets it to true before the checks
     * run.
     */
    private boolean goodCredentials;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerPresenter.attachView(RegisterActivity.this);
        configureOrientation();
        title.setText(getString(R.string.register_title));
        saveButton.setVisibility(View.GONE);
        isFromLogin = getIntent().getBooleanExtra("IS_FROM_LOGIN", false);

        // Masking is set in code, so both password fields show dots whatever input type the layout
        // gives them. The typeface is set to the default font alongside it.
        editPassword.setTypeface(Typeface.DEFAULT);
        editPassword.setTransformationMethod(new PasswordTransformationMethod());
        editConfirmPassword.setTypeface(Typeface.DEFAULT);
        editConfirmPassword.setTransformationMethod(new PasswordTransformationMethod());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        goodCredentials = false;

        backButton.setOnClickListener(this::onBackClicked);
        buttonRegister.setOnClickListener(this::onRegisterClicked);
        configureListeners();
        registerPresenter.loadUserInfo();
    }

    /**
     * The progress message is shown and hidden around the navigation call. isFromLogin decides
     * between going back to login and going to the first-run locate screen.
     */
    final void onBackClicked(View v) {
        showProgress(getString(R.string.waiting_message));
        if (isFromLogin) {
            navigateToLogin();
        } else {
            navigateToLocateFirstTime();
        }
        hideProgress();
    }

    final void onRegisterClicked(View v) {
        submitRegistration();
    }

    /**
     * The mobile and address fields get no listeners and are never validated.
     */
    private void configureListeners() {
        editfirstName.setOnKeyListener(this::onFirstNameKey);
        editLastname.setOnKeyListener(this::onLastNameKey);
        editEmail.setOnKeyListener(this::onEmailKey);
        // TYPE_NULL blocks typing in the birthdate field, so its text comes only from onDateSet.
        editBirthdate.setInputType(InputType.TYPE_NULL);
        editBirthdate.setOnFocusChangeListener(this::onBirthdateFocusChanged);
        editBirthdate.setOnClickListener(this::onBirthdateClicked);
        editPassword.setOnKeyListener(this::onPasswordKey);
        editConfirmPassword.setOnKeyListener(this::onConfirmPasswordKey);
    }

    final boolean onFirstNameKey(View v, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            validateFirstName();
            return true;
        }
        return false;
    }

    final boolean onLastNameKey(View v, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            validateLastName();
            return true;
        }
        return false;
    }

    final boolean onEmailKey(View v, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            validateEmail();
            return true;
        }
        return false;
    }

    /**
     * Focus and click both open the picker: focus handles the tap that enters the field, and click
     * handles later taps. The keyboard is hidden first because nothing can be typed into the
     * field.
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

    final boolean onPasswordKey(View v, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            validatePassword();
            return true;
        }
        return false;
    }

    final boolean onConfirmPasswordKey(View v, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            validateConfirmPassword();
            return true;
        }
        return false;
    }

    /**
     * Validation runs before the network check, so field errors appear even when offline. Only the
     * email is trimmed, so spaces in the names or the password are sent as typed. The birthdate is
     * either the picker's yyyy-MM-dd text or empty, because it is not validated.
     */
    private void submitRegistration() {
        validateAll();
        if (goodCredentials) {
            if (isNetworkAvailable()) {
                String firstName = editfirstName.getText().toString();
                String lastName = editLastname.getText().toString();
                String email = editEmail.getText().toString();
                String password = editPassword.getText().toString();
                String birthdate = editBirthdate.getText().toString();
                String mobile = editMobile.getText().toString();
                String address = editAddress.getText().toString();

                registerPresenter.register(firstName, lastName, email.trim(), birthdate, mobile, address, password);
            } else {
                alertDialog.setTitle(getResources().getString(R.string.error_alert_text));
                alertDialog.setMessage(getResources().getString(R.string.validation_no_internet));
                alertDialog.setCanceledOnTouchOutside(false);
                // This replaces any earlier dismiss listener on the shared dialog with one that
                // does nothing.
                alertDialog.setOnDismissListener(RegisterActivity::onDialogDismissed);
                alertDialog.show();
            }
        }
    }

    static void onDialogDismissed(DialogInterface dialog) {
    }

    private void configureOrientation() {
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            backgroudnImage.setImageResource(R.drawable.app_background_bottom_part_tablet);
        }
    }

    /**
     * All five checks run, so each error label reflects the current text even after an earlier
     * check has failed.
     */
    private void validateAll() {
        goodCredentials = true;

        validateFirstName();
        validateLastName();
        validateEmail();
        validatePassword();
        validateConfirmPassword();
    }

    private void validateFirstName() {
        // Rejects any character other than an ASCII letter, a digit or a space; for example,
        // "O'Neil" fails on its apostrophe.
        String NAME_PATTERN = "[^a-zA-Z0-9 ]";
        Pattern firstNamePattern = Pattern.compile(NAME_PATTERN);
        Matcher firstNameMatcher = firstNamePattern.matcher(editfirstName.getText().toString());
        if (firstNameMatcher.find()) {
            goodCredentials = false;
            textViewFirstName.setText(getString(R.string.validation_first_name_error));
            textViewFirstName.setVisibility(View.VISIBLE);
        } else if (editfirstName.getText().toString().length() < FIRST_LAST_NAME_LENGTH || editfirstName.getText().toString().trim().isEmpty()) {
            goodCredentials = false;
            textViewFirstName.setText(getString(R.string.validation_first_name_lenght_error));
            textViewFirstName.setVisibility(View.VISIBLE);
        } else {
            textViewFirstName.setVisibility(View.INVISIBLE);
        }
    }

    private void validateLastName() {
        String NAME_PATTERN = "[^a-zA-Z0-9 ]";
        Pattern lastNamePattern = Pattern.compile(NAME_PATTERN);
        Matcher lastNameMatcher = lastNamePattern.matcher(editLastname.getText().toString());
        if (lastNameMatcher.find()) {
            goodCredentials = false;
            textViewLastName.setText(getString(R.string.validation_last_name_error));
            textViewLastName.setVisibility(View.VISIBLE);
        } else if (editLastname.getText().toString().length() < FIRST_LAST_NAME_LENGTH || editLastname.getText().toString().trim().isEmpty()) {
            goodCredentials = false;
            textViewLastName.setText(getString(R.string.validation_last_name_lenght_error));
            textViewLastName.setVisibility(View.VISIBLE);
        } else {
            textViewLastName.setVisibility(View.INVISIBLE);
        }
    }

    private void validateEmail() {
        String EMAIL_PATTERN = "^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z0-9]{2,6}$";

        Pattern emailPattern = Pattern.compile(EMAIL_PATTERN);
        Matcher emailMatcher = emailPattern.matcher(editEmail.getText().toString().trim());
        if (!emailMatcher.find() || editEmail.getText().toString().trim().isEmpty()) {
            goodCredentials = false;
            textViewEmail.setText(getString(R.string.validation_email_error));
            textViewEmail.setVisibility(View.VISIBLE);
        } else {
            textViewEmail.setVisibility(View.INVISIBLE);
        }
    }

    private void validatePassword() {

        if (editPassword.getText().toString().length() < PASSWORD_LENGTH) {
            goodCredentials = false;
            textViewPassword.setText(getString(R.string.validation_password_lenght_error));
            textViewPassword.setVisibility(View.VISIBLE);
        } else {
            textViewPassword.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * This fails when the two entries differ or when the confirmation is empty. With both fields
     * empty, the password length error and the confirmation error both show.
     */
    private void validateConfirmPassword() {

        if (!editConfirmPassword.getText().toString().equals(editPassword.getText().toString()) || editConfirmPassword.getText().toString().isEmpty()) {
            goodCredentials = false;
            textViewConfirmPassword.setText(R.string.validation_confirm_password_error);
            textViewConfirmPassword.setVisibility(View.VISIBLE);
        } else {
            textViewConfirmPassword.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerPresenter.detachView(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getBoolean(R.bool.portrait_only)) {
        } else {
        }
    }

    @Override
    public String getResourceString(int resId) {
        return getString(resId);
    }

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
     * Touching outside cancels this dialog without navigating; only its positive button goes on to
     * login.
     */
    @Override
    public void onRegistered() {

        alertDialog.setTitle(getString(R.string.registration_success_title));
        alertDialog.setMessage(getString(R.string.registration_success_message));
        alertDialog.setCanceledOnTouchOutside(true);

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.registration_activate_email_message), this::onSuccessDialogOk);
        alertDialog.show();
    }

    final void onSuccessDialogOk(DialogInterface dialog, int which) {
        navigateToLogin();
    }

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
     * monthOfYear is zero-based like Calendar's month, so (1990, 0, 15) becomes "1990-01-15"; the
     * time of day that Calendar.getInstance keeps is left out by the pattern.
     */
    final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.set(year, monthOfYear, dayOfMonth);
        String dateFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        editBirthdate.setText(sdf.format(c.getTime()));
    }

    /**
     * Passes the alert HTML and its uuid, marks the page as opened from registration, and forwards
     * isFromLogin and the presenter's screen name to WebViewTC.
     */
    @Override
    public void showUserInfo(String alertText, String alertUuid) {
        Intent intent = new Intent(RegisterActivity.this, WebViewTC.class);
        intent.putExtra("alert_html", alertText);
        intent.putExtra("alert_uuid", alertUuid);
        intent.putExtra("ALERT_IS_FROM_REGISTER", true);
        intent.putExtra("IS_FROM_LOGIN", isFromLogin);
        intent.putExtra("alert_email", registerPresenter.getScreenName());
        startActivity(intent);
    }

}
