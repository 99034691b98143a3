/*
 * Lets the user enter a current password, a new password and a confirmation, then submit them
 * through the presenter. Saving runs both new-password checks. Pressing Enter in either
 * new-password field runs only that field's check. Each check only ever clears the shared
 * goodCredentials flag and shows its error label, so a full validation first resets the flag to
 * true. The presenter answers through showResult, which reuses one injected dialog whose OK button
 * may close the screen. Small listener classes forward clicks and keys to the package-private
 * handlers here.
 */
package aero.unifly.android.ui.user;

import aero.unifly.android.ui.BaseActivity;
import aero.unifly.pro.mobile.R;

import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_change_password)
public class ChangePasswordActivity extends BaseActivity implements ChangePasswordView {

    private static final String PASSWORD_PATTERN = "(?=.*[A-Z])(?=.*[a-z])(?=.*[0-9])";
    @InjectView(R.id.toolbar_back_button)
    private ImageView backButton;
    @InjectView(R.id.toolbar_button_save_from_other_screen)
    private ImageView saveButton;
    @InjectView(R.id.toolbar_text)
    private TextView title;

    @InjectView(R.id.background_image)
    private ImageView backgroudnImage;

    /**
     * Outcome of the latest full validation; only validateCredentials sets it to true, and the
     * per-field checks can only set it to false.
     */
    private boolean goodCredentials;

    @InjectView(R.id.edit_current_password)
    private EditText editCurrentPassword;
    @InjectView(R.id.edit_new_password)
    private EditText editNewPassword;
    @InjectView(R.id.edit_confirm_new_password)
    private EditText editConfirmNewPassword;
    @InjectView(R.id.textView_confirm_new_password)
    private TextView textViewConfirmNewPassword;
    @InjectView(R.id.textView_new_password)
    private TextView textViewNewPassword;

    @Inject
    private AlertDialog alertDialog;

    @Inject
    private ChangePasswordPresenter changePasswordPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changePasswordPresenter.attachView(this);

        applyOrientationLock();

        title.setText(getString(R.string.change_password_title_text));
        saveButton.setVisibility(View.VISIBLE);

        // Each field gets the default typeface plus a masking transformation, so typed characters
        // are hidden on screen.
        editCurrentPassword.setTypeface(Typeface.DEFAULT);
        editCurrentPassword.setTransformationMethod(new PasswordTransformationMethod());
        editNewPassword.setTypeface(Typeface.DEFAULT);
        editNewPassword.setTransformationMethod(new PasswordTransformationMethod());
        editConfirmNewPassword.setTypeface(Typeface.DEFAULT);
        editConfirmNewPassword.setTransformationMethod(new PasswordTransformationMethod());

        // Keeps the soft keyboard hidden when the screen opens
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        backButton.setOnClickListener(ChangePasswordBackClickListener.create(this));

        saveButton.setOnClickListener(ChangePasswordSaveClickListener.create(this));

        editNewPassword.setOnKeyListener(ChangePasswordNewKeyListener.create(this));

        editConfirmNewPassword.setOnKeyListener(ChangePasswordConfirmKeyListener.create(this));



    }

    void onBackClicked(View view) {
        // The keyboard is hidden before finishing so it does not stay open over the previous
        // screen.
        hideKeyboard();
        this.finish();
    }

    void onSaveClicked(View view) {
        // Only the new password and its confirmation are checked; the current password is sent as
        // typed, even when empty, and goes as the second argument.
        validateCredentials();

        if (goodCredentials) {
            hideKeyboard();
            changePasswordPresenter.changePassword(editNewPassword.getText().toString(),
                                                   editCurrentPassword.getText().toString());
        }
    }

    /**
     * On Enter key-down, checks only the new password's length and returns true to consume the
     * key; any other key or action returns false and is handled normally.
     */
    final boolean onNewPasswordKey(View v, int keyCode, KeyEvent event) {

        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                (keyCode == KeyEvent.KEYCODE_ENTER)) {
            validateNewPassword();
            return true;
        }
        return false;
    }

    /**
     * Same as the new-password handler, but also checks the confirmation match and then closes the
     * soft keyboard.
     */
    boolean onConfirmPasswordKey(View v, int keyCode, KeyEvent event) {

        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                (keyCode == KeyEvent.KEYCODE_ENTER)) {
            validateConfirmPassword();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(editConfirmNewPassword.getWindowToken(), 0);

            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches from the presenter as the activity is destroyed, so the presenter no longer
        // holds this activity as its view.
        changePasswordPresenter.detachView(false);
    }

    private void validateCredentials() {
        //Valid by default.
        goodCredentials = true;

        validateNewPassword();
        validateConfirmPassword();
    }

    /**
     * Fails when the confirmation differs from the new password or is empty; for example, "abcd"
     * and "abcd" passes, "abcd" and "abce" fails, and two empty fields fail. INVISIBLE keeps the
     * label's layout space.
     */
    private void validateConfirmPassword() {

        if (!editConfirmNewPassword.getText().toString().equals(editNewPassword.getText().toString())
                || editConfirmNewPassword.getText().toString().isEmpty()) {
            goodCredentials = false;
            textViewConfirmNewPassword.setText(getString(R.string.validation_confirm_new_password_error));
            textViewConfirmNewPassword.setVisibility(View.VISIBLE);
        } else {
            textViewConfirmNewPassword.setVisibility(View.INVISIBLE);
            // Credentials are correct
        }
    }

    private void validateNewPassword() {
        // Only the length is checked: "abc" (3 characters) fails and "abcd" (4) passes, whatever
        // characters are used.
        if (editNewPassword.getText().toString().length() < 4) {
            goodCredentials = false;
            textViewNewPassword.setText(getString(R.string.validation_password_lenght_error));
            textViewNewPassword.setVisibility(View.VISIBLE);
        } else {
            textViewNewPassword.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (!getResources().getBoolean(R.bool.portrait_only)) {
        }
    }

    /**
     * Phone-only resources lock the screen to portrait; otherwise the tablet background image is
     * set instead.
     */
    private void applyOrientationLock() {
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else{
            backgroudnImage.setImageResource(R.drawable.app_background_bottom_part_tablet);
        }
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
     * Every call overwrites the title, message and positive button on the same dialog, so the OK
     * listener carries this call's closeOnOK value.
     */
    @Override
    public void showResult(boolean closeOnOK, String title, String message) {
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok_alert_text), ChangePasswordDialogClickListener.create(this, closeOnOK));
        alertDialog.show();
    }

    void onDialogOk(boolean closeOnOK, DialogInterface dialog, int which) {
        // The screen closes only when the presenter asked for it; otherwise OK just dismisses the
        // dialog.
        if (closeOnOK) {
            this.finish();
        }
    }

    @Override
    public String getResourceString(int resourceId) {
        return getString(resourceId);
    }
}
