/*
 * Drives the login screen. It reads the email and password fields, checks them locally, can
 * remember the email in private preferences, and passes the credentials to the injected
 * LoginPresenter, which calls back through the LoginView methods implemented here. The presenter
 * is attached in onCreate before any listener exists and is detached in onDestroy. A successful
 * login either goes straight to proceedAfterLogin or first opens a license page whose result comes
 * back through onActivityResult. The return button instead starts a guest session, routed by the
 * UAS entries stored on the device.
 */
package aero.unifly.android.ui.login;

import aero.unifly.android.ui.BaseActivity;
import aero.unifly.android.ui.SelectEnvironmentActivity;
import aero.unifly.android.ui.WebViewTC;
import aero.unifly.android.ui.user.ForgotPasswordActivity;
import aero.unifly.pro.mobile.R;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.inject.Inject;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements LoginView {

    private static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * Static, so it outlives this instance; the presenter sets it to true through setAnonymousMode
     * when the fetched UAS list is empty.
     */
    public static boolean anonymousMode = false;

    @Inject
    private LoginPresenter presenter;

    @InjectView(R.id.button_login)
    private Button buttonLogin;

    @InjectView(R.id.edit_email)
    private EditText editEmail;

    @InjectView(R.id.edit_password)
    private EditText editPassword;

    @InjectView(R.id.button_register)
    private TextView buttonRegister;

    @InjectView(R.id.textview_email_login)
    private TextView textViewEmail;

    @InjectView(R.id.textview_password_login)
    private TextView textViewPassword;

    @InjectView(R.id.select_environment_button)
    private Button selectEnvironment;

    @InjectView(R.id.checkbox_remember_me)
    private CheckBox saveLoginCheckBox;
    /**
     * Private "loginPrefs" store holding the saveLogin flag and, when remember-me was checked at
     * the last login click, the trimmed email.
     */
    private SharedPreferences loginPreferences;
    private SharedPreferences.Editor loginPrefsEditor;
    private Boolean saveLogin;
    /**
     * Captured on each login click and read afterwards for the crash-report identity and the
     * license page's email extra, so it stays null until the first login click.
     */
    private String username;
    private String password;
    /**
     * Result of the last validation; either validator only ever clears it, and only validateForm
     * and onCreate set it back to true.
     */
    private boolean goodCredentials;
    /**
     * Static label for the environment button, read in onCreate and again on every resume.
     */
    public static String environmentName;

    @Inject
    protected AlertDialog alertDialog;

    @InjectView(R.id.button_forgot_password)
    private TextView forgotPassword;

    @InjectView(R.id.button_return_back_to_anonymous_mode)
    private Button returnBackButton;

    @InjectView(R.id.background_image)
    private ImageView backgroundImage;

    /**
     * Request code for the license page opened in showAlertWebView; onActivityResult acts only on
     * results that carry it.
     */
    private static final int REQUEST_CODE_LICENSE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The portrait_only resource decides per device configuration whether orientation is
        // locked; when it is not, only the background image is set.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            backgroundImage.setImageResource(R.drawable.man_tablets);
        }

        // Attached before any listener is registered, so every click handler below finds the
        // presenter already holding this view.
        presenter.attachView(this);
        saveLoginCheckBox = (CheckBox) findViewById(R.id.checkbox_remember_me);
        loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
        saveLogin = loginPreferences.getBoolean("saveLogin", false);
        editPassword.setTypeface(Typeface.DEFAULT);
        editPassword.setTransformationMethod(new PasswordTransformationMethod());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        selectEnvironment.setText(environmentName);
        goodCredentials = true;
        // Prefills both fields and moves each cursor to the end. Saving only ever stores the email
        // and removes the password entry, so the password lookup falls back to its empty default
        // whenever that entry is absent.
        if (saveLogin) {
            editEmail.setText(loginPreferences.getString("email", ""));
            editEmail.setSelection(editEmail.getText().length());
            editPassword.setText(loginPreferences.getString("password", ""));
            editPassword.setSelection(editPassword.getText().length());
            saveLoginCheckBox.setChecked(true);

        }
        selectEnvironment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectEnvironmentClick(v);
            }
        });
        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginClick(v);
            }
        });
        buttonRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRegisterClick(v);
            }
        });
        editEmail.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return onEmailKey(v, keyCode, event);
            }
        });
        editPassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return onPasswordKey(v, keyCode, event);
            }
        });
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onForgotPasswordClick(v);
            }
        });
        returnBackButton.setVisibility(View.GONE);
        returnBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReturnBackClick(v);
            }
        });
    }

    final void onSelectEnvironmentClick(View v) {
        Intent selectEnvironmentIntent = new Intent(this, SelectEnvironmentActivity.class);
        startActivity(selectEnvironmentIntent);
    }

    /**
     * Without connectivity an error dialog that ignores outside touches is shown and nothing is
     * submitted; otherwise the work goes to onClick with buttonLogin, so the identity check there
     * passes.
     */
    final void onLoginClick(View view) {
        if (isNetworkAvailable()) {
            onClick(buttonLogin);
        } else {
            alertDialog.setTitle(getResources().getString(R.string.error_alert_text));
            alertDialog.setMessage(getResources().getString(R.string.validation_no_internet));
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    final void onRegisterClick(View view) {
        navigateToRegister(true);
    }

    /**
     * Enter on key-down only validates the email and consumes the event; it never submits. Other
     * keys and the key-up of Enter return false, so the field handles them normally.
     */
    final boolean onEmailKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                validateEmail();
                return true;
            }
        }
        return false;
    }

    final boolean onPasswordKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                validatePassword();
                return true;
            }
        }
        return false;
    }

    private void onForgotPasswordClick(View view) {
        Intent forgotPasswordIntent = new Intent(this, ForgotPasswordActivity.class);
        startActivity(forgotPasswordIntent);
    }

    /**
     * Marks the session as guest before choosing a route: no locally stored UAS leads to adding a
     * drone, stored ones lead to an anonymous login when online, and otherwise the no-internet
     * dialog is shown.
     */
    private void onReturnBackClick(View view) {
        sessionManager.setUserInGuestMode(true);
        if (presenter.getUasList().isEmpty()) {
            navigateToAddDrone();
        } else if (isNetworkAvailable()) {
            presenter.loginAnonymously();
        } else {
            alertDialog.setTitle(getResources().getString(R.string.error_alert_text));
            alertDialog.setMessage(getResources().getString(R.string.validation_no_internet));
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on each resume so a value changed while another screen was on top is shown.
        selectEnvironment.setText(environmentName);
    }

    /**
     * Reacts only to the login button. It hides the keyboard, captures the trimmed email and raw
     * password, then rewrites preferences before validating: checked stores the flag and email and
     * drops the password, unchecked clears the whole store. The commit is synchronous and happens
     * even when validation then fails. Only a form passing validateForm reaches presenter.login.
     */
    public void onClick(View v) {
        if (v == buttonLogin) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editEmail.getWindowToken(), 0);
            username = editEmail.getText().toString().trim();
            password = editPassword.getText().toString();
            if (saveLoginCheckBox.isChecked()) {
                loginPrefsEditor.putBoolean("saveLogin", true);
                loginPrefsEditor.putString("email", username);
                loginPrefsEditor.remove("password");
                loginPrefsEditor.commit();
            } else {
                loginPrefsEditor.clear();
                loginPrefsEditor.commit();
            }
            validateForm();
            if (goodCredentials) {
                presenter.login(username, password);
            }
        }
    }

    /**
     * Also called by the presenter after a failed login to show field errors again. The flag is
     * reset first because validators only clear it; without the reset one earlier failure would
     * block every later attempt. Both validators always run, so both labels update.
     */
    @Override
    public void validateForm() {
        goodCredentials = true;
        validatePassword();
        validateEmail();
    }

    /**
     * An empty password shows the message and clears goodCredentials; a non-empty one hides the
     * label but leaves the flag as it was.
     */
    private void validatePassword() {
        if (editPassword.getText().toString().isEmpty()) {
            textViewPassword.setText(getString(R.string.password_cannot_be_null));
            goodCredentials = false;
            textViewPassword.setVisibility(View.VISIBLE);
        } else {
            textViewPassword.setVisibility(View.INVISIBLE);
        }
    }

    private void validateEmail() {
        Pattern emailPattern = Pattern.compile("^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z0-9]{2,6}$");
        Matcher matcherEmail = emailPattern.matcher(editEmail.getText().toString().trim());
        if (!matcherEmail.find() || editEmail.getText().toString().trim().isEmpty()) {
            textViewEmail.setText(getString(R.string.validation_email_error));
            goodCredentials = false;
            textViewEmail.setVisibility(View.VISIBLE);

        } else {
            textViewEmail.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides any progress still showing, then detaches the presenter, which also cancels its
     * pending requests.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideProgress();
        presenter.detachView(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!getResources().getBoolean(R.bool.portrait_only)) {

        }
    }

    /**
     * Only RESULT_OK for the license request, with license_accepted set to true, continues the
     * login; a cancel, a false extra or another request code leaves the user on this screen.
     */
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent intent) {

        if (requestCode == REQUEST_CODE_LICENSE && resultCode == RESULT_OK) {
            if (intent.getBooleanExtra("license_accepted", false)) {
                proceedAfterLogin();
            }
        }
    }

    /**
     * Reached from the presenter when the license was already accepted, or from onActivityResult
     * after it is accepted now. Crash-report identity is set only when Fabric is initialised and a
     * user name was captured; routing is then left to checkUasAndRoute.
     */
    @Override
    public void proceedAfterLogin() {
        // Crash reports get a name-based UUID of the user name as identifier
        if (io.fabric.sdk.android.Fabric.isInitialized() && username != null) {
            Crashlytics.setUserIdentifier(UUID.nameUUIDFromBytes(username.getBytes()).toString());
            Crashlytics.setUserEmail(username);
        }
        presenter.checkUasAndRoute();
    }

    @Override
    public void setAnonymousMode(boolean anonymous) {
        anonymousMode = anonymous;
    }

    @Override
    public void navigateToChooseDrone() {
        super.navigateToChooseDrone();
    }

    @Override
    public void navigateToLocate() {
        super.navigateToLocate();
    }

    @Override
    public void navigateToAddDrone() {
        super.navigateToAddDrone();
    }

    @Override
    public void handleError(Throwable error) {
        super.handleError(error);
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
    }

    @Override
    public String resolveString(int stringId) {
        return getString(stringId);
    }

    @Override
    public void showProgress(String message) {
        super.showProgress(message);
    }

    /**
     * Opens the license page for a result under REQUEST_CODE_LICENSE, passing the document
     * content, its identifier, the trimmed email from the last login click and a flag marking the
     * login origin.
     */
    @Override
    public void showAlertWebView(String html, String uuid) {
        Intent licenseAgreementIntent = new Intent(this, WebViewTC.class);
        licenseAgreementIntent.putExtra("alert_html", html);
        licenseAgreementIntent.putExtra("alert_uuid", uuid);
        licenseAgreementIntent.putExtra("alert_email", username.trim());
        licenseAgreementIntent.putExtra("IS_FROM_LOGIN", true);
        startActivityForResult(licenseAgreementIntent, REQUEST_CODE_LICENSE);
    }

    @Override
    public void navigateToLocateFirstTime() {
        super.navigateToLocateFirstTime();
    }
}
