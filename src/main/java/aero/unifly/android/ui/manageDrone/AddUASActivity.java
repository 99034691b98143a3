/*
 * Lets the user enter a drone's model, series, serial number, registration reference and take-off
 * weight, then create, edit or delete it through AddUasPresenter. onCreate reads the screen mode
 * and the edited drone's identifier from the presenter, which keeps them in SessionPreferences,
 * and wires the buttons. The click handlers validate the fields, put the weight in kilograms into
 * the weight field and hand a UasSpec to the presenter. The presenter answers through the
 * ManageDroneView callbacks onUasCreated, onUasListChanged and handleError, which decide whether
 * to close, reopen or go on to the locate screen.
 */
package aero.unifly.android.ui.manageDrone;

import aero.unifly.android.common.MathUtils;
import aero.unifly.android.db2.UasDetails;
import aero.unifly.android.model.UasSpec;
import aero.unifly.android.ui.BaseActivity;
import aero.unifly.android.ui.login.LoginActivity;
import aero.unifly.pro.mobile.R;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Response;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Add/edit screen for one drone. The stored screen mode ("add" or "update") picks which. Back
 * is refused until at least one drone exists locally.
 */
@ContentView(R.layout.activity_add_uas)
public class AddUASActivity extends BaseActivity implements ManageDroneView {


    @InjectView(R.id.background_image)
    private ImageView backgroudnImage;

    @InjectView(R.id.toolbar_text)
    private TextView title;

    @InjectView(R.id.toolbar_back_button)
    private ImageView backButton;

    @InjectView(R.id.toolbar_button_save_from_other_screen)
    private ImageView  buttonSave;

    @InjectView(R.id.edit_model)
    private EditText editModel;

    @InjectView(R.id.edit_series)
    private EditText editSeries;

    @InjectView(R.id.edit_registration_reference)
    private EditText editRegistrationReference;

    @InjectView(R.id.edit_weight)
    private EditText editWeight;

    @InjectView(R.id.button_next)
    private Button nextButton;

    @InjectView(R.id.textView_model)
    private TextView textViewModel;

    @InjectView(R.id.textView_series)
    private TextView textViewSeries;

    @InjectView(R.id.textView_weight)
    private TextView textViewWeight;

    @InjectView(R.id.edit_serial_number)
    private EditText editSerialNumber;


    @InjectView(R.id.button1_kg)
    private RadioButton radioButton1Kg;

    @InjectView(R.id.button1_lbs)
    private RadioButton radioButton1Lbs;

    @InjectView(R.id.segmented_weight)
    private SegmentedGroup segmentedWeight;

    @Inject
    protected AlertDialog alertDialog;

    private static final String DOT = ".";

    private static final int DECIMALS = 2;

    private static final int ZERO = 0;

    @Inject
    private AddUasPresenter addUASPresenter;

    /**
     * Weight sent in the UasSpec. convertWeight sets it in kilograms during validation, but
     * convertWeightUnit overwrites it with the number shown in whatever unit is now selected, so
     * submission relies on validateWeight recomputing it just before the spec is built.
     */
    private double weight;

    /**
     * Result of the last full validation. validateFields sets it true and any failing validator
     * sets it false; the single-field Enter handlers can only clear it, never set it.
     */
    private boolean validEditTexts;

    /**
     * Local drones, loaded in onCreate and reloaded in onUasListChanged. Its size decides whether
     * back is allowed and whether the back arrow shows.
     */
    private List<UasDetails> uasEntityList;

    /**
     * Kept so onPause can cancel the long "define one drone" toast.
     */
    private Toast toast;

    /**
     * Set from the is_locate_screen extra. When true, onUasCreated just finishes instead of
     * navigating to the locate screen.
     */
    private Boolean isLocateScreen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The view is attached before any request is started, since every presenter callback
        // reports through it.
        addUASPresenter.attachView(this);
        configureScreen();
        if ( getIntent().getExtras() != null ) {
            isLocateScreen = getIntent().getExtras().getBoolean("is_locate_screen", false);
        }
        title.setText(getString(R.string.add_drone_title_text));
        setupButtons();

        // Kilograms is the default unit. Each later switch runs convertWeightUnit on the shown
        // number: for example, 10 switched from lbs to kg becomes 10 / 2.20462 ≈ 4.536, which is
        // then passed to MathUtils.roundToDecimals with DECIMALS.
        radioButton1Kg.setChecked(true);
        segmentedWeight.setOnCheckedChangeListener((radioGroup, checkedId) -> {
                switch (checkedId) {
                    case R.id.button1_kg:
                        convertWeightUnit("kg");
                        break;
                    case R.id.button1_lbs:
                        convertWeightUnit("lbs");
                        break;
                    default:
                        break;
                }
        });

        uasEntityList = addUASPresenter.getUasList();

        // With no local drones the toolbar back arrow is hidden, which matches onBackPressed
        // refusing to leave.
        if ( uasEntityList.size() <= 0) {
            backButton.setVisibility(View.INVISIBLE);
        }
        // Looked up once and captured by the click handlers below. It may be null; updateUas and
        // deleteUas both handle that.
        UasDetails uasDetails = addUASPresenter.findUas(addUASPresenter.getEditedUasId());

        nextButton.setOnClickListener(view -> onNextClicked(uasDetails, view));

        backButton.setOnClickListener(view -> onBackClicked(view));

        buttonSave.setOnClickListener(view -> onSaveClicked(uasDetails, view));

        // Only update mode prefills the fields; in add mode they start empty.
        if (addUASPresenter.getScreenMode().equals("update") ){
            fillFields(uasDetails);
        }
        validEditTexts = false;
        // The added-UAS flag is stored as true once a drone exists; with an empty list the stored
        // flag is left as it was.
        if ( uasEntityList.size() > 0) {
            addUASPresenter.setAddedUas(true);
        }

        updateSerialVisibility();

        // Enter in each required field validates just that field and shows or hides its message.
        editModel.setOnKeyListener((v, keyCode, event) -> onModelKey(v, keyCode, event));

        editSeries.setOnKeyListener((v, keyCode, event) -> onSeriesKey(v, keyCode, event));

        editWeight.setOnKeyListener((v, keyCode, event) -> onWeightKey(v, keyCode, event));

    }

    /**
     * In add mode this submits a new drone after validation. Otherwise it goes to deleteUas, which
     * does no field validation.
     */
    private void onNextClicked(UasDetails uasDetails, View view) {
        if (addUASPresenter.getScreenMode().equals("add") ) {
            submitUas(uasDetails);
        } else {
            deleteUas(uasDetails);
        }
    }

    private void onBackClicked(View view) {
        showProgress(getString(R.string.waiting_message));
        hideKeyboard();
        finish();
        hideProgress();
    }

    private void onSaveClicked(UasDetails uasDetails, View view) {
        submitUas(uasDetails);
    }

    /**
     * Only the key-down of Enter is consumed. Other keys and the key-up return false, so the
     * EditText handles them normally.
     */
    final boolean onModelKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                validateModel();
                handled = true;
            }
        }
        return handled;
    }

    final boolean onSeriesKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                validateSeries();
                handled = true;
            }
        }
        return handled;
    }

    final boolean onWeightKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                validateWeight();
                handled = true;
            }
        }
        return handled;
    }


    @Override
    public void onBackPressed() {
        // Leaving is allowed only when the list read in onCreate or in the last onUasListChanged
        // is non-empty. Otherwise a long toast asks for a drone and the screen stays open.
        if (uasEntityList.size() > 0) {
            super.onBackPressed();
        } else {
            AddUASActivity.this.toast = Toast.makeText(AddUASActivity.this, AddUASActivity.this.getResources().getString(R.string.you_need_to_define_one_drone_message), Toast.LENGTH_LONG);
            AddUASActivity.this.toast.show();
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        // The toast is cancelled so it does not stay visible after the screen is paused.
        if (AddUASActivity.this.toast != null) {
            AddUASActivity.this.toast.cancel();
        }

        hideProgress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes false; the presenter drops its view reference and calls unsubscribe.
        addUASPresenter.detachView(false);
    }

    private void configureScreen() {
        // When portrait_only is true the screen is locked to portrait; otherwise rotation stays
        // free and the tablet background image is used.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            backgroudnImage.setImageResource(R.drawable.app_background_bottom_part_tablet);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }


    private void fillFields( UasDetails uasDetails) {

        // The edit title is set even when the entity is null. Each non-empty stored value is then
        // copied in, and the cursor is moved to its end.
        title.setText(getString(R.string.edit_drone_title_text));

        if ( uasDetails != null ) {
            if ( uasDetails.getModel() != null && (!uasDetails.getModel().isEmpty())) {
                editModel.setText(uasDetails.getModel());
            }
            editModel.setSelection(editModel.getText().length());
            if ( uasDetails.getSeries() != null && (!uasDetails.getSeries().isEmpty())) {
                editSeries.setText(uasDetails.getSeries());
            }
            editSeries.setSelection(editSeries.getText().length());
            if ( uasDetails.getSerialNumber() != null && (!uasDetails.getSerialNumber().isEmpty())) {
                editSerialNumber.setText(uasDetails.getSerialNumber());
            }
            editSerialNumber.setSelection(editSerialNumber.getText().length());
            if ( uasDetails.getRegistrationRef() != null && (!uasDetails.getRegistrationRef().isEmpty())) {
                editRegistrationReference.setText(uasDetails.getRegistrationRef());
            }
            editRegistrationReference.setSelection(editRegistrationReference.getText().length());
            if (uasDetails.getMtom() != null ) {
                // The stored mtom is shown as is, while the kg button is checked from onCreate.
                editWeight.setText("" + uasDetails.getMtom());
                editWeight.setSelection(editWeight.getText().length());
            } else {
                editWeight.setText("");
            }
        }

    }

    private void updateSerialVisibility() {
        // The anonymous flag is consumed here: the serial and registration fields are hidden once,
        // and the flag is reset so the next time this runs they are shown.
        if ( LoginActivity.anonymousMode) {
            editSerialNumber.setVisibility(View.GONE);
            editRegistrationReference.setVisibility(View.GONE);
            LoginActivity.anonymousMode = false;
        } else {
            editSerialNumber.setVisibility(View.VISIBLE);
            editRegistrationReference.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Network availability is checked only here. The presenter ignores a null entity or one
     * without an identifier, and for guests it deletes locally without a server call.
     */
    public void deleteUas(UasDetails uasDetails) {
        if (isNetworkAvailable()) {
            hideKeyboard();
            addUASPresenter.deleteUas(uasDetails);
        } else {
            showNoInternetError();
        }
    }

    private void validateFields() {
        // Starts from true so that all three validators run and each can veto; every failing field
        // shows its own message at the same time.
        AddUASActivity.this.validEditTexts = true;
        validateModel();
        validateSeries();
        validateWeight();
    }

    private void validateModel() {
        if (editModel.getText().toString().trim().isEmpty()) {
            AddUASActivity.this.validEditTexts = false;
            textViewModel.setText(getString(R.string.validation_model_lenght_error));
            textViewModel.setVisibility(View.VISIBLE);
        } else {
            textViewModel.setVisibility(View.INVISIBLE);
        }
    }

    private void validateSeries() {
        if (editSeries.getText().toString().trim().isEmpty()) {
            AddUASActivity.this.validEditTexts = false;
            textViewSeries.setText(getString(R.string.validation_series_lenght_error));
            textViewSeries.setVisibility(View.VISIBLE);
        } else {
            textViewSeries.setVisibility(View.INVISIBLE);
        }
    }

    private void validateWeight() {
        if (editWeight.getText().toString().trim().isEmpty()) {
            AddUASActivity.this.validEditTexts = false;
            textViewWeight.setText(getString(R.string.validation_weight_error));
            textViewWeight.setVisibility(View.VISIBLE);
        } else if (editWeight.getText().toString().trim().equals(DOT)) {
            AddUASActivity.this.validEditTexts = false;
            textViewWeight.setText(getString(R.string.validation_weight_number));
            textViewWeight.setVisibility(View.VISIBLE);
        } else {
            // Zero and negative values get the zero-weight message. For example, "0" fails here,
            // while "2.5" passes and goes on to conversion.
            if((Double.parseDouble(editWeight.getText().toString())) <= 0) {
                AddUASActivity.this.validEditTexts = false;
                textViewWeight.setText(getString(R.string.validation_weight_zero));
                textViewWeight.setVisibility(View.VISIBLE);
            } else {
                // Success is the only path in which weight is refreshed from the field before
                // submission.
                convertWeight();
                textViewWeight.setVisibility(View.INVISIBLE);
            }
        }
    }

    // Stores the entered weight in kilograms (1 kg = 2.20462 lbs)
    private void convertWeight() {
        // Uses the unit checked at submit time. With lbs checked, 10 gives 10 / 2.20462 ≈ 4.536;
        // with kg checked, the number is used as is. Both go through MathUtils.roundToDecimals
        // with DECIMALS. If neither button is checked, weight keeps its previous value.
        if (radioButton1Lbs.isChecked()) {
            if (!editWeight.getText().toString().isEmpty() &&
                    !editWeight.getText().toString().equals(DOT)) {
                double convertedWeight = Double.parseDouble(editWeight.getText().toString()) / 2.20462;
                weight = MathUtils.roundToDecimals(convertedWeight, DECIMALS);
            }
        } else if (radioButton1Kg.isChecked()) {
            weight = MathUtils.roundToDecimals(Double.parseDouble(editWeight.getText().toString()), DECIMALS);
        }
    }

    /**
     * Validation runs only when a network is available. A failing field stops the submission, and
     * its message is the only feedback.
     */
    private void submitUas(UasDetails uasDetails) {
        if (isNetworkAvailable()) {
            validateFields();
            if (validEditTexts) {
                hideKeyboard();
                if (addUASPresenter.getScreenMode().equals("add") ) {
                    addUas();
                } else {
                    updateUas(uasDetails);
                }
            }
        } else {
            showNoInternetError();
        }
    }

    /**
     * A null entity is replaced by a new one. The entity and the UasSpec receive weight, which
     * validateWeight has just set in kilograms.
     */
    private void updateUas(UasDetails uasDetails) {
        if (uasDetails == null) {
            uasDetails = new UasDetails();
        }
        uasDetails.setModel(editModel.getText().toString());
        uasDetails.setRegistrationRef(editRegistrationReference.getText().toString());
        uasDetails.setMtom(weight);
        uasDetails.setSerialNumber(editSerialNumber.getText().toString());
        uasDetails.setSeries(editSeries.getText().toString());
        // The UasSpec uses the untrimmed text, unlike addUas, which trims. The entity carries the
        // same values so the presenter can update it locally in guest mode.
        UasSpec uas = new UasSpec(editModel.getText().toString(), editSeries.getText().toString(), editSerialNumber.getText().toString(), editRegistrationReference.getText().toString(), weight);

        addUASPresenter.updateUas(uasDetails, uas);
    }

    private void addUas() {
        // Model and series are known to be non-blank after trimming. Serial number and
        // registration reference are not validated and may be empty.
        UasSpec uas = new UasSpec(editModel.getText().toString().trim(),
                editSeries.getText().toString().trim(),
                editSerialNumber.getText().toString().trim(),
                editRegistrationReference.getText().toString().trim(),
                weight);
        addUASPresenter.createUas(uas);
    }

    private void setupButtons() {
        // In add mode, while the first-time-login flag is set, the large button is shown once as
        // Save and the flag is cleared; later visits use the toolbar save icon. Update mode turns
        // the same button into Delete, which onNextClicked routes to deleteUas.
        if (addUASPresenter.getScreenMode().equals("add") ) {
            if ( addUASPresenter.isFirstTimeLogin() ) {
                addUASPresenter.setFirstTimeLogin(false);
                nextButton.setVisibility(View.VISIBLE);
                nextButton.setText(getString(R.string.save_button_text));
                nextButton.setBackgroundColor(ContextCompat.getColor(this, R.color.rainySky));
                buttonSave.setVisibility(View.GONE);
            } else {
                nextButton.setVisibility(View.GONE);
                buttonSave.setVisibility(View.VISIBLE);
            }
        } else {
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setText(getString(R.string.delete_drone_button_text));
        }
    }


    // Converts the displayed weight when the unit selection changes
    private void convertWeightUnit(String type) {
        if (!editWeight.getText().toString().isEmpty() &&
                !editWeight.getText().toString().equals(DOT)) {
            // Nothing happens for an empty field or a lone dot. For example, 5 shown in kg becomes
            // 5 × 2.20462 ≈ 11.023 when switched to lbs, is rounded with DECIMALS and written back
            // into the field.
            Double convertedWeight = 0.0;
            if (type.equals("kg")) {
                convertedWeight = Double.parseDouble(editWeight.getText().toString()) / 2.20462;
            } else if (type.equals("lbs")) {
                convertedWeight = Double.parseDouble(editWeight.getText().toString()) * 2.20462;
            }
            weight = MathUtils.roundToDecimals(convertedWeight, DECIMALS);

            editWeight.setText(String.valueOf(weight));
            editWeight.setSelection(editWeight.getText().length());
        }
    }

    private void showNoInternetError() {
        // Reuses the alertDialog field, which handleError may already have replaced with a dialog
        // of its own.
        alertDialog.setTitle(getResources().getString(R.string.error_alert_text));
        alertDialog.setMessage(getResources().getString(R.string.validation_no_internet));
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (!getResources().getBoolean(R.bool.portrait_only)) {
        }
    }

    /**
     * The presenter calls this after a drone was deleted or updated. With drones left, it
     * finishes and stores "update". With none, it restarts this screen in add mode.
     */
    @Override
    public void onUasListChanged() {
        // The list is reread from the local store rather than taken from any presenter result.
        uasEntityList = addUASPresenter.getUasList();
        if ( uasEntityList.size() > 0) {
            finish();
            addUASPresenter.setScreenMode("update");
        } else {
            addUASPresenter.setScreenMode("add");
            finish();
            navigateToAddDrone();
        }

    }

    /**
     * Only a 409 with a body gets a server-message dialog. Other errors go to the base handler.
     */
    @Override
    public void handleError(Throwable e) {
        if (e instanceof HttpException) {
            Response<?> response = ((HttpException) e).response();
            // 409 Conflict: show the message sent by the server
            if (response != null && response.code() == 409 && response.errorBody() != null) {
                String errorText = getString(R.string.error_alert_text);
                String responseValue = "";
                try {
                    // The error body is read once into a string; if reading fails, the generic
                    // error title is shown instead.
                    responseValue = response.errorBody().string();
                } catch (IOException e1) {
                    e1.printStackTrace();
                    responseValue = errorText;
                }
                // Only a body containing "errorMessage" is parsed as JSON. Any other body is shown
                // as it is, and a parse failure falls back to the generic title.
                if (responseValue.contains("errorMessage")) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(responseValue);
                        responseValue = jsonObject.getString("errorMessage");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        responseValue = errorText;
                    }
                }

                // A new dialog replaces the injected field, so later no-internet errors reuse this
                // instance.
                alertDialog = new AlertDialog.Builder(this, R.style.DialogTheme).create();
                alertDialog.setTitle(getResources().getString(R.string.error_alert_text));
                alertDialog.setMessage(responseValue);
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok_alert_text), (dialog, which) -> {

                });
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            } else {
                super.handleError(e);
            }
        } else {
            super.handleError(e);
        }
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
    }

    @Override
    public void onUasCreated() {
        // Opened from the locate screen: return to it. Otherwise go on to the locate screen.
        if ( isLocateScreen ) {
            finish();
        } else {
            navigateToLocate();
        }
    }

    @Override
    public String getStringResource(int string) {
        return getString(string);
    }

    @Override
    public void showProgress(String message) {
        super.showProgress(message);
    }

    @Override
    public void navigateToLocateFirstTime() {
        super.navigateToLocateFirstTime();
    }
}
