/*
 * Requests a password reset for an email address. A reset click first needs a network; without one
 * it shows a no-internet alert that an outside touch cannot dismiss. With a network, the trimmed
 * email is validated by pattern, wrapped in EmailUpdate and passed to the presenter, which replies
 * through showResult. Pressing Enter in the email field validates without submitting. On screens
 * not locked to portrait, the background image follows orientation changes.
 */
package aero.unifly.android.ui.user;

import aero.unifly.android.model.EmailUpdate;
import aero.unifly.android.ui.BaseActivity;
import aero.unifly.pro.mobile.R;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_forgot_password)
public class ForgotPasswordActivity extends BaseActivity implements ForgotPasswordView {

    @InjectView(R.id.toolbar_back_button)
    private ImageView backButton;
    @InjectView(R.id.toolbar_button_save_from_other_screen)
    private TextView saveButton;
    @InjectView(R.id.toolbar_text)
    private TextView title;
    @InjectView(R.id.background_image)
    private ImageView backgroudnImage;
    @InjectView(R.id.edit_email)
    private EditText editEmail;
    @InjectView(R.id.reset_password)
    private Button resetPassword;
    @InjectView(R.id.textView_email)
    private TextView textViewEmail;

    @Inject
    private ResetPasswordPresenter forgotPasswordPresenter;
    @Inject
    private AlertDialog alertDialog;

    /**
     * Only validateCredentials sets this to true; validateEmail can only clear it, so a reset
     * submits only after a fresh full check.
     */
    private boolean goodCredentials;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forgotPasswordPresenter.attachView(this);
        applyOrientationLock();

        title.setText(R.string.reset_password_button_text);
        saveButton.setVisibility(View.GONE);

        // Keeps the soft keyboard hidden when the screen opens
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        backButton.setOnClickListener(ForgotPasswordBackClickListener.create(this));

        resetPassword.setOnClickListener(ForgotPasswordResetClickListener.create(this));

        editEmail.setOnKeyListener(ForgotPasswordKeyListener.create(this));

    }

    void onBackClicked(View view) {
        this.finish();
    }

    void onResetClicked(View view) {
        // The network check comes first, so offline no email error label is shown. The same
        // injected dialog is later reused by showResult with a new title and message.
        if (isNetworkAvailable()) {
            validateCredentials();
            if (goodCredentials) {

                final EmailUpdate emailUpdate = new EmailUpdate();
                // The email is trimmed exactly as in validation, so the value sent is the value
                // that passed the pattern.
                emailUpdate.setEmail(editEmail.getText().toString().trim());
                forgotPasswordPresenter.resetPassword(emailUpdate);
            }
        } else {
            alertDialog.setTitle(getResources().getString(R.string.error_alert_text));
            alertDialog.setMessage(getResources().getString(R.string.validation_no_internet));
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();

        }
    }

    /**
     * On Enter key-down, validates the email and consumes the key without submitting; any other
     * key returns false.
     */
    boolean onEmailKey(View v, int keyCode, KeyEvent event) {

        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                (keyCode == KeyEvent.KEYCODE_ENTER)) {
            validateEmail();
            return true;
        }
        return false;
    }

    private void validateCredentials() {
        //Valid by default.
        goodCredentials = true;
        validateEmail();
    }

    private void validateEmail() {

        Pattern pattern;
        Matcher matcher;
        String EMAIL_PATTERN = "^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,6}$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(editEmail.getText().toString().trim());

        if (!matcher.find() || editEmail.getText().toString().trim().isEmpty()) {
            textViewEmail.setText(getString(R.string.validation_email_error));
            goodCredentials = false;
            textViewEmail.setVisibility(View.VISIBLE);
        } else {
            textViewEmail.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        forgotPasswordPresenter.detachView(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs only when the screen is not locked to portrait.
        if (!getResources().getBoolean(R.bool.portrait_only)) {
            updateBackgroundForOrientation(newConfig);
        }
    }

    private void updateBackgroundForOrientation(Configuration newConfig) {

        // Landscape picks the landscape tablet image and portrait the tablet image; any other
        // orientation value leaves the current image.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            backgroudnImage.setImageResource(R.drawable.app_background_bottom_part_tablet_landscape);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            backgroudnImage.setImageResource(R.drawable.app_background_bottom_part_tablet);

        }
    }

    /**
     * At start-up, an unlocked screen always gets the portrait tablet image, whatever its current
     * orientation; only later configuration changes switch it.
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

    @Override
    public void showResult(boolean closeOnOK, String title, String message) {
        // Every call overwrites the single dialog's title, message and OK listener, so the
        // listener carries this call's closeOnOK value.
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok_alert_text), ForgotPasswordDialogClickListener.create(this, closeOnOK));
        alertDialog.setCanceledOnTouchOutside(false);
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
