/*
 * Lets the user set a flight height and a flight radius, each with a meters or feet toggle, and
 * saves them through the injected SettingsPresenter. The presenter fills the form at start through
 * the SettingsView callbacks at the end of the class. Switching a unit rescales the typed number
 * in place. Saving validates both fields, stores the chosen units, converts feet entries to
 * meters, then writes the values either to the flight settings or to the selected location.
 * flightHeight, flightRadius and validEditTexts are shared state that the validate, convert and
 * save steps read and overwrite in turn, so saveSettings must keep that order.
 */
package aero.unifly.android.ui;

import aero.unifly.android.common.MathUtils;
import aero.unifly.android.model.LengthUnit;
import aero.unifly.pro.mobile.R;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.inject.Inject;

import info.hoang8f.android.segmented.SegmentedGroup;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_settings)
public class SettingsActivity extends BaseActivity implements SettingsView {

    @Inject
    private SettingsPresenter settingsPresenter;
    /**
     * Last parsed or converted values, rounded to two decimals; after validation they are in the
     * displayed unit, and after convertEntriesToMeters a feet entry has been turned into meters.
     */
    private Double flightHeight;
    private Double flightRadius;

    /**
     * Set true only at the start of validateInputs and cleared by any shown error, so after
     * validateInputs it is true only if neither field showed an error.
     */
    private boolean validEditTexts;

    /**
     * True when the is_locate_screen extra was passed; a successful save then just finishes
     * instead of navigating to the locate screen.
     */
    private boolean isLocateScreen = false;

    /**
     * A lone dot is rejected before parsing, because Double.parseDouble(".") throws
     * NumberFormatException.
     */
    private static final String DOT = ".";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingsPresenter.setView(this);
        applyOrientation();
        if (getIntent().getExtras() != null){
            isLocateScreen = getIntent().getExtras().getBoolean("is_locate_screen", false);
        }
        title.setText(getString(R.string.settings_title_text));
        saveButton.setVisibility(View.GONE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        validEditTexts = false;

        // The stored values and units are shown first, then restoreDefaultUnits forces meters
        // on the first login.
        settingsPresenter.refreshDisplay();
        restoreDefaultUnits();

        // The listeners are attached only after refreshDisplay and restoreDefaultUnits have
        // checked the units, so those setChecked calls find no listener and don't convert the
        // loaded numbers.
        segmented1.setOnCheckedChangeListener(this::onHeightUnitChecked);
        segmented2.setOnCheckedChangeListener(this::onRadiusUnitChecked);

        // The toolbar button hides the keyboard and saves; the bottom saveButton is hidden above
        // but still wired to save.
        buttonNext.setOnClickListener(this::onSaveClicked);
        backButton.setOnClickListener(this::onSettingsBackClicked);
        saveButton.setOnClickListener(this::onNextClicked);

        editFlightHeight.setOnKeyListener(this::onHeightKeyPressed);
        editFlightRadius.setOnKeyListener(this::onRadiusKeyPressed);
    }

    void onHeightUnitChecked(RadioGroup group, int checkedId) {
        convertHeightUnit(checkedId);
    }

    void onRadiusUnitChecked(RadioGroup group, int checkedId) {
        convertRadiusUnit(checkedId);
    }

    void onSaveClicked(View v) {
        hideKeyboard();
        saveSettings();
    }

    void onSettingsBackClicked(View v) {
        showProgress(getString(R.string.waiting_message));
        hideKeyboard();
        finish();
        hideProgress();
    }

    void onNextClicked(View v) {
        saveSettings();
    }

    /**
     * Enter on key-down validates only the height field and consumes the event; other keys, and
     * Enter on key-up, return false so the EditText handles them normally.
     */
    final boolean onHeightKeyPressed(View v, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            validateHeight();
            return true;
        }
        return false;
    }

    final boolean onRadiusKeyPressed(View v, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            validateRadius();
            return true;
        }
        return false;
    }

    /**
     * Validity is reset to true before both checks so an error in either field leaves it false;
     * both checks run so each field shows its own message.
     */
    private void validateInputs() {
        validEditTexts = true;
        validateHeight();
        validateRadius();
    }

    // 3.28084 feet per meter
    private void convertEntriesToMeters() {
        // Runs only after validateInputs passed, so both texts are numbers; a feet entry is
        // divided by 3.28084 and rounded to two decimals, e.g. 328 ft gives 99.97 m, while a meter
        // entry keeps the value validateHeight parsed.
        if (radioButton1Feet.isChecked()) {
            if (editFlightHeight.getText().toString().isEmpty() || editFlightHeight.getText().toString().equals(DOT)) {
                flightHeight = MathUtils.roundToDecimals(Double.parseDouble(editFlightHeight.getText().toString()), 2);
            } else {
                flightHeight = MathUtils.roundToDecimals(Double.parseDouble(editFlightHeight.getText().toString()) / 3.28084, 2);
            }
        }
        if (radioButton2Feet.isChecked()) {
            if (editFlightRadius.getText().toString().isEmpty() || editFlightRadius.getText().toString().equals(DOT)) {
                flightRadius = MathUtils.roundToDecimals(Double.parseDouble(editFlightRadius.getText().toString()), 2);
            } else {
                flightRadius = MathUtils.roundToDecimals(Double.parseDouble(editFlightRadius.getText().toString()) / 3.28084, 2);
            }
        }
    }

    /**
     * Parses the text into flightHeight and checks it against the range of the checked unit, 1 to
     * 150 m or 3 to 500 ft (150 m is about 492 ft). An empty text and a lone dot each get their
     * own message; if neither unit is checked, no range check runs and no error shows.
     */
    private void validateHeight() {
        if (!editFlightHeight.getText().toString().isEmpty()) {

            if(!editFlightHeight.getText().toString().equals(DOT)) {
                flightHeight = MathUtils.roundToDecimals(Double.parseDouble(editFlightHeight.getText().toString()), 2);
                if (radioButton1Meters.isChecked()) {
                    checkHeightRange(150.0, 1.0);
                } else if (radioButton1Feet.isChecked()) {
                    checkHeightRange(500.0, 3.0);
                }
            } else {
                showHeightError(getString(R.string.validation_height_number_error));
            }

        } else {
            showHeightError(getString(R.string.validation_height_length_error));
        }
    }

    /**
     * Bounds are inclusive: 150.0 m passes, 150.01 m shows the maximum error. A value in range
     * only hides the message; it never sets validEditTexts back to true.
     */
    private void checkHeightRange(double maximum, double minimum) {
        if (flightHeight > maximum) {
            showHeightError(getString(R.string.validation_maximum_height_error_message));
        } else if (flightHeight < minimum) {
            showHeightError(getString(R.string.validation_minimum_unit_error_message));
        } else {
            textViewHeight.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Clearing validEditTexts here is what makes saveSettings stop; the message stays visible
     * until a later check passes.
     */
    private void showHeightError(String message) {
        validEditTexts = false;
        textViewHeight.setText(message);
        textViewHeight.setVisibility(View.VISIBLE);
    }

    /**
     * Same flow as validateHeight, with ranges of 1 to 500 m or 3 to 1640 ft; the two limits are
     * close, since 500 m is 1640.42 ft.
     */
    private void validateRadius() {
        if (!editFlightRadius.getText().toString().isEmpty()) {
            if(!editFlightRadius.getText().toString().equals(DOT)) {
                flightRadius = MathUtils.roundToDecimals(Double.parseDouble(editFlightRadius.getText().toString()), 2);
                if (radioButton2Meters.isChecked()) {
                    checkRadiusRange(500.0, 1.0);
                } else if (radioButton2Feet.isChecked()) {
                    checkRadiusRange(1640.0, 3.0);
                }
            } else {
                showRadiusError(getString(R.string.validation_radius_number_error));
            }

        } else {
            showRadiusError(getString(R.string.validation_radius_length_error));
        }
    }

    /**
     * Same inclusive bounds and behaviour as checkHeightRange, for the radius field.
     */
    private void checkRadiusRange(double maximum, double minimum) {
        if (flightRadius > maximum) {
            showRadiusError(getString(R.string.validation_maximum_radius_error_message));
        } else if (flightRadius < minimum) {
            showRadiusError(getString(R.string.validation_minimum_unit_error_message));
        } else {
            textViewRadius.setVisibility(View.INVISIBLE);
        }
    }

    private void showRadiusError(String message) {
        validEditTexts = false;
        textViewRadius.setText(message);
        textViewRadius.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored on the first login.
        if (!settingsPresenter.isFirstTimeLogin())
            super.onBackPressed();
    }

    /**
     * Stops without any presenter call if validation fails. Otherwise the checked units are stored
     * first, then convertEntriesToMeters rewrites feet entries, so the values written below are in
     * meters for either unit and the stored units only tell how to show them.
     */
    private void saveSettings() {
        validateInputs();
        if (!validEditTexts)
            return;
        showProgress(getString(R.string.waiting_message));
        if (radioButton1Meters.isChecked()) {
            settingsPresenter.setHeightUnit(LengthUnit.METER);
        } else if (radioButton1Feet.isChecked()) {
            settingsPresenter.setHeightUnit(LengthUnit.FEET);
        }

        if (radioButton2Meters.isChecked()) {
            settingsPresenter.setRadiusUnit(LengthUnit.METER);
        } else if (radioButton2Feet.isChecked()) {
            settingsPresenter.setRadiusUnit(LengthUnit.FEET);
        }
        convertEntriesToMeters();
        // Both values go through their Double string form to become Floats.
        Float radius = Float.parseFloat(flightRadius.toString());
        Float height = Float.parseFloat(flightHeight.toString());

        // At the current location or on the first login, the values go to the flight height and
        // radius; otherwise they go to those of the selected location.
        if (settingsPresenter.isAtCurrentLocation() || settingsPresenter.isFirstTimeLogin()) {
            settingsPresenter.setFlightRadius(radius);
            settingsPresenter.setFlightHeight(height);
        } else {
            settingsPresenter.setSelectedLocationRadius(radius);
            settingsPresenter.setSelectedLocationHeight(height);
        }
        // The first-login flag is cleared only after the destination check above, which still
        // reads it.
        settingsPresenter.setSettingsConfigured(true);
        settingsPresenter.setFirstTimeLogin(false);
        if (isLocateScreen) {
            finish();
        } else {
            navigateToLocate();
        }
        hideProgress();
    }

    /**
     * On a switch to meters the typed number is taken as feet and divided by 3.28084; on a switch
     * to feet it is multiplied. An empty text or a lone dot is left as is, and other ids are
     * ignored.
     */
    private void convertRadiusUnit(int id) {
        switch (id) {
            case R.id.button2_meters:
                if (!editFlightRadius.getText().toString().isEmpty() && !editFlightRadius.getText().toString().equals(DOT)) {
                    displayRadius(Double.parseDouble(editFlightRadius.getText().toString()) / 3.28084);
                }
                break;
            case R.id.button2_feet:
                if (!editFlightRadius.getText().toString().isEmpty() && !editFlightRadius.getText().toString().equals(DOT)) {
                    displayRadius(Double.parseDouble(editFlightRadius.getText().toString()) * 3.28084);
                }
                break;
        }
    }

    /**
     * Same as convertRadiusUnit, for height; because the text shows a whole number, toggling can
     * drift: 100 m becomes "328" ft, and switching back gives 99.97, shown as "100".
     */
    private void convertHeightUnit(int id) {
        switch (id) {
            case R.id.button1_meters:
                if (!editFlightHeight.getText().toString().isEmpty() && !editFlightHeight.getText().toString().equals(DOT)) {
                    displayHeight(Double.parseDouble(editFlightHeight.getText().toString()) / 3.28084);
                }
                break;
            case R.id.button1_feet:
                if (!editFlightHeight.getText().toString().isEmpty() && !editFlightHeight.getText().toString().equals(DOT)) {
                    displayHeight(Double.parseDouble(editFlightHeight.getText().toString()) * 3.28084);
                }
                break;
        }
    }

    /**
     * The rounded value is kept in the field, but the text shows the nearest whole number, e.g.
     * 30.48 m shows as "30" and 328.08 ft as "328", which converts back to 100 m. The cursor is
     * moved to the end of the text.
     */
    private void displayHeight(Double convertedValue) {
        flightHeight = MathUtils.roundToDecimals(convertedValue, 2);
        editFlightHeight.setText(String.valueOf(Math.round(flightHeight)));
        editFlightHeight.setSelection(editFlightHeight.getText().length());
    }

    /**
     * Same as displayHeight; e.g. 500 m switched to feet stores 1640.42 and shows "1640", which is
     * still inside the 1640 ft limit.
     */
    private void displayRadius(Double convertedValue) {
        flightRadius = MathUtils.roundToDecimals(convertedValue, 2);
        editFlightRadius.setText(String.valueOf(Math.round(flightRadius)));
        editFlightRadius.setSelection(editFlightRadius.getText().length());
    }

    /**
     * Devices with the portrait_only flag are locked to portrait; other devices get the tablet
     * background instead.
     */
    private void applyOrientation() {
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            backgroudnImage.setImageResource(R.drawable.app_background_bottom_part_tablet);
        }
    }

    /**
     * On the first login both toggles and the presenter's units are forced to meters, overriding
     * the units refreshDisplay showed.
     */
    private void restoreDefaultUnits() {
        if (settingsPresenter.isFirstTimeLogin()) {
            radioButton1Meters.setChecked(true);
            radioButton2Meters.setChecked(true);
            settingsPresenter.setHeightUnit(LengthUnit.METER);
            settingsPresenter.setRadiusUnit(LengthUnit.METER);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        settingsPresenter.detachView(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getBoolean(R.bool.portrait_only)) {

        } else {
        }
    }

    @InjectView(R.id.toolbar_back_button)
    private ImageView backButton;
    @InjectView(R.id.toolbar_text)
    private TextView title;
    /**
     * buttonNext is the toolbar button wired to onSaveClicked; saveButton is the bottom button,
     * hidden in onCreate.
     */
    @InjectView(R.id.toolbar_button_save_from_other_screen)
    private ImageView buttonNext;
    @InjectView(R.id.button_next)
    private Button saveButton;
    @InjectView(R.id.background_image)
    private ImageView backgroudnImage;
    @InjectView(R.id.edit_flight_radius)
    private EditText editFlightRadius;
    @InjectView(R.id.edit_flight_height)
    private EditText editFlightHeight;
    @InjectView(R.id.segmented1)
    private SegmentedGroup segmented1;
    @InjectView(R.id.segmented2)
    private SegmentedGroup segmented2;
    @InjectView(R.id.button1_meters)
    private RadioButton radioButton1Meters;
    @InjectView(R.id.button2_meters)
    private RadioButton radioButton2Meters;
    @InjectView(R.id.button1_feet)
    private RadioButton radioButton1Feet;
    @InjectView(R.id.button2_feet)
    private RadioButton radioButton2Feet;
    @InjectView(R.id.textView_height)
    private TextView textViewHeight;
    @InjectView(R.id.textView_radius)
    private TextView textViewRadius;

    /**
     * A SettingsView callback that fills the field; intValue truncates, so 99.97 shows as "99",
     * unlike displayRadius, which rounds. The cursor is put at the end of the text.
     */
    @Override
    public void showRadius(Double distance) {
        editFlightRadius.setText(String.valueOf(distance.intValue()));
        editFlightRadius.setSelection(editFlightRadius.getText().length());
    }

    @Override
    public void showHeight(Double distance) {
        editFlightHeight.setText(String.valueOf(distance.intValue()));
        editFlightHeight.setSelection(editFlightHeight.getText().length());
    }

    /**
     * These unit callbacks only check a toggle, but once the check listeners are attached, a call
     * that changes the selection also converts the shown number.
     */
    @Override
    public void showHeightInMeters() {
        radioButton1Meters.setChecked(true);
    }

    @Override
    public void showHeightInFeet() {
        radioButton1Feet.setChecked(true);
    }

    @Override
    public void showRadiusInMeters() {
        radioButton2Meters.setChecked(true);
    }

    @Override
    public void showRadiusInFeet() {
        radioButton2Feet.setChecked(true);
    }
}
