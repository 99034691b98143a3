/*
 * Lets the user pick a flight altitude in meters (1 to 150) or feet (3 to 500) with plus and minus
 * buttons, holding those buttons to repeat, a vertical seek bar, or a text field. All of these
 * write the single int value, and showAltitude and displayValue then copy it to the seek bar and
 * the text. The unit label drives every bound, because isMetric reads it back, and setUnitLabel
 * sets the label, the seek bar maximum and the starting value from the presenter. The back button
 * and the set button both commit any pending typed text and pass value to the presenter before the
 * screen finishes.
 */
package aero.unifly.android.ui.locatescreen;

import aero.unifly.android.common.MathUtils;
import aero.unifly.android.ui.BaseActivity;
import aero.unifly.android.ui.views.VerticalSeekbar;
import aero.unifly.pro.mobile.R;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.inject.Inject;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_set_altitude)
public class SetAltitudeActivity extends BaseActivity implements AltitudeUnitView {
    private static final String TAG = SetAltitudeActivity.class.getSimpleName();

    @InjectView(R.id.background_set_altitude)
    private ImageView backgroundImage;
    @InjectView(R.id.toolbar_text)
    private TextView toolbarTitle;
    @InjectView(R.id.toolbar_button_save_from_other_screen)
    private TextView toolbarRightButton;
    @InjectView(R.id.toolbar_back_button)
    private ImageView backButton;
    @InjectView(R.id.minus_button)
    private ImageView minusButton;
    @InjectView(R.id.plus_button)
    private ImageView plusButton;
    @InjectView(R.id.seekBar1)
    private VerticalSeekbar seekBar;
    @InjectView(R.id.value_edit_text)
    private EditText valueEditText;
    @InjectView(R.id.unit_text_view)
    private TextView unitTextView;
    @InjectView(R.id.set_altitude_button_text)
    private TextView setAltitudeButtonText;
    @InjectView(R.id.set_altitude_button)
    private RelativeLayout setAltitudeButton;
    @InjectView(R.id.scale_for_height_meters)
    private LinearLayout scaleForHeightMeters;
    @InjectView(R.id.scale_for_height_feet)
    private LinearLayout scaleForHeightFeet;
    @InjectView(R.id.thumb)
    private ImageView thumb;
    @Inject
    private SetAltitudePresenter setAltitudePresenter;
    private boolean isAtCurrentLocation;

    private Handler handler = new Handler();
    private static final int AUTO_INCREMENT_DELAY = 180; // Интервал попыток автоматического увеличения в ms.
    private boolean autoIncrement = false; // Увеличитиь автоматически.
    private boolean autoDecrement = false; // Уменьшить автоматически.
    /**
     * The current altitude in the shown unit (meters or feet), shared by all three input paths.
     */
    private int value;
    /**
     * Постоянное повторение инкремента
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (autoIncrement) {
                incrementAltitude();
                handler.postDelayed(this, AUTO_INCREMENT_DELAY);
            } else if (autoDecrement) {
                decrementAltitude();
                handler.postDelayed(this, AUTO_INCREMENT_DELAY);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is registered before updateUnitLabel is called further down.
        setAltitudePresenter.setView(this);

        setupOrientation();

        applyColors();

        // Defaults to true when the extra is missing; BaseLocateActivity sends it under this key.
        isAtCurrentLocation = getIntent().getBooleanExtra("IS_AT_CURRENT_LOCATION", true);

        backButton.setOnClickListener(SetAltitudeBackClickListener.create(this));
        toolbarTitle.setText(getString(R.string.title_set_altitude));
        toolbarRightButton.setVisibility(View.GONE);

        setAltitudePresenter.updateUnitLabel();
        minusButton.setOnClickListener(SetAltitudeMinusClickListener.create(this));

        // Holding the button starts the repeat loop, and the touch listener ends it on release or
        // cancel.
        minusButton.setOnLongClickListener(SetAltitudeMinusLongClickListener.create(this));
        minusButton.setOnTouchListener(SetAltitudeMinusTouchListener.create(this));

        plusButton.setOnClickListener(SetAltitudePlusClickListener.create(this));
        plusButton.setOnLongClickListener(SetAltitudePlusLongClickListener.create(this));
        plusButton.setOnTouchListener(SetAltitudePlusTouchListener.create(this));

        setAltitudeButton.setOnClickListener(SetAltitudeClickListener.create(this));

        seekBar.setOnSeekBarChangeListener(createSeekBarListener());

        valueEditText.setSingleLine(true);
        valueEditText.setOnEditorActionListener(SetAltitudeEditorActionListener.create(this));
    }


    final void onBackButtonClicked(View view) {
        saveAndFinish();
    }

    final void onMinusClicked(View view) {
        decrementAltitude();
    }

    final boolean onMinusLongClicked(View v) {
        return startAutoDecrement();
    }

    final boolean onMinusTouched(View v, MotionEvent event) {
        return stopAutoDecrementOnRelease(event);
    }


    final void onPlusClicked(View view) {
        incrementAltitude();
    }


    final boolean onPlusLongClicked(View v) {
        return startAutoIncrement();
    }


    final boolean onPlusTouched(View v, MotionEvent event) {
        return stopAutoIncrementOnRelease(event);
    }


    final void onSetAltitudeClicked(View view) {
        saveAndFinish();
    }



    final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return commitEnteredValue(actionId);
    }

    /**
     * The thumb overlay is placed again on each focus change, for example when the window first
     * appears and the seek bar has a measured height.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        positionThumb();
    }

    /**
     * Typed text that was never confirmed is committed first, so the saved value matches what the
     * field shows.
     */
    private void saveAndFinish() {
        if (valueEditText.hasFocus()) {
            commitEnteredValue(EditorInfo.IME_ACTION_DONE);
        }
        setAltitudePresenter.setAltitude(value, isAtCurrentLocation);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
        setAltitudePresenter.detach(false);
    }


    /**
     * The upper bound depends on the unit: 150 stays 150 in meters, and 499 ft becomes 500 ft and
     * then stays.
     */
    private void incrementAltitude() {
        hideSoftKeyboard();
        int maxValue;
        if (isMetric()) {
            maxValue = 150;
        } else {
            maxValue = 500;
        }
        if (value < maxValue) {
            value++;
            showAltitude(value);
            displayValue(value);
        }
    }

    private void showAltitude(int data) {
        // This does not change value, because isFromSeekbar is true only during a drag. Progress
        // starts at the unit's minimum (1 m or 3 ft).
        seekBar.setProgress(isMetric() ? data - 1 : data - 3); // Start Progress
        positionThumb();
    }

    /**
     * The lower bound is 1 m or 3 ft, so pressing minus at the minimum does nothing.
     */
    private void decrementAltitude() {
        hideSoftKeyboard();
        int minValue;
        if (isMetric()) {
            minValue = 1;
        } else {
            minValue = 3;
        }
        if (value > minValue) {
            value--;
            showAltitude(value);
            displayValue(value);
        }
    }

    /**
     * Both flags are cleared only if a decrement loop is running; returning false lets the event
     * continue to normal click handling.
     */
    private boolean stopAutoDecrementOnRelease(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (autoDecrement) {
                autoIncrement = false;
                autoDecrement = false;
            }
        }
        return false;
    }

    private boolean stopAutoIncrementOnRelease(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (autoIncrement) {
                autoIncrement = false;
                autoDecrement = false;
            }
        }
        return false;
    }

    /**
     * post runs the first step right away; later steps follow at AUTO_INCREMENT_DELAY intervals.
     */
    private boolean startAutoIncrement() {
        autoIncrement = true;
        autoDecrement = false;
        handler.post(runnable);
        return false;
    }

    private boolean startAutoDecrement() {
        autoIncrement = false;
        autoDecrement = true;
        handler.post(runnable);
        return false;
    }



    private void displayValue(int data) {
        valueEditText.setText(String.valueOf(data));
    }

    /**
     * Devices flagged portrait_only are locked to portrait; the others get the tablet background
     * and can rotate.
     */
    private void setupOrientation() {
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            backgroundImage.setImageResource(R.drawable.background_altitude_tablet);
        }
    }

    private void updateBackgroundForOrientation(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            backgroundImage.setImageResource(R.drawable.background_altitude_tablet);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            backgroundImage.setImageResource(R.drawable.background_altitude);
        }
        positionThumb();
    }

    /**
     * Progress is offset from value by the unit minimum: in meters progress 49 gives 50, in feet
     * progress 49 gives 52. value is only written while the user is dragging.
     */
    private SeekBar.OnSeekBarChangeListener createSeekBarListener() {
        return new SeekBar.OnSeekBarChangeListener() {
            // Initialize with false
            private boolean isFromSeekbar = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                positionThumb();
                if (isFromSeekbar) {
                    if (isMetric()) {
                        value = progress + 1;
                    } else {
                        value = progress + 3;
                    }
                    displayValue(value);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isFromSeekbar = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isFromSeekbar = false;
            }
        };
    }


    /**
     * The horizontal center of the thumb drawable's bounds is used as the offset along the bar and
     * is measured from the bottom of the seek bar's height; the overlay is then centered on that
     * point.
     */
    private void positionThumb() {
        float y = seekBar.getHeight() - seekBar.getThumb().getBounds().centerX();
        thumb.setY(y - 10 - thumb.getHeight() / 2);
    }

    /**
     * Any label other than exactly "m" is treated as feet.
     */
    private boolean isMetric() {
        return unitTextView.getText().toString().equals("m");
    }

    /**
     * The seek bar maximum fits the range: 149 covers 1 to 150 m, and 497 covers 3 to 500 ft. For
     * feet, 50 m times 3.28084 gives 164.042, rounded to 164.04, then truncated by the cast to
     * 164. The presenter's value is not clamped here.
     */
    @Override
    public void setUnitLabel(String unit) {
        unitTextView.setText(unit);
        if (unit.equals("m")) {
            seekBar.setMax(149);

            value = (int) setAltitudePresenter.getAltitudeValue(isAtCurrentLocation);

            scaleForHeightMeters.setVisibility(View.VISIBLE);
            scaleForHeightFeet.setVisibility(View.GONE);
        } else { // Feet
            seekBar.setMax(497);

            double feetValue = setAltitudePresenter.getAltitudeValue(isAtCurrentLocation) * 3.28084;
            double roundedFeetValue = MathUtils.roundToDecimals(feetValue, 2);
            value = (int) roundedFeetValue;

            scaleForHeightMeters.setVisibility(View.GONE);
            scaleForHeightFeet.setVisibility(View.VISIBLE);
        }
        showAltitude(value);
        valueEditText.setText(String.valueOf(value));
    }

    /**
     * Only the Done action is handled. Empty text becomes the unit minimum; the parsed number is
     * clamped and truncated, so "12.9" m gives 12 and "700" ft gives 500. Text that does not parse
     * is only logged and value stays unchanged, yet Done is still consumed and focus is cleared.
     */
    private boolean commitEnteredValue(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideSoftKeyboard();
            try {
                if (valueEditText.getText().toString().isEmpty()) {
                    if (isMetric()) {
                        valueEditText.setText("1");
                    } else {
                        valueEditText.setText("3");
                    }
                }
                double inputValue = Double.valueOf(valueEditText.getText().toString());
                if (isMetric()) {
                    if (inputValue < 1.0) {
                        inputValue = 1.0;
                    } else if (inputValue > 150.0) {
                        inputValue = 150.0;
                    }
                } else {
                    if (inputValue < 3.0) {
                        inputValue = 3.0;
                    } else if (inputValue > 500.0) {
                        inputValue = 500.0;
                    }
                }

                value = (int) inputValue;
                displayValue(value);
                showAltitude(value);
            } catch (NumberFormatException e) {
                Log.e(TAG, "failed to parse to double", e);
            }
            if (valueEditText.hasFocus()) {
                valueEditText.clearFocus();
            }
            return true;
        }
        return false;
    }

    /**
     * Nothing happens when no view has focus, because the keyboard is hidden through the focused
     * view's window token.
     */
    private void hideSoftKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The thumb is placed only after the seek bar and then the thumb have laid out again, since
     * their sizes are not valid until then; each listener removes itself, so this runs once per
     * change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!getResources().getBoolean(R.bool.portrait_only)) {
            updateBackgroundForOrientation(newConfig);
        }
        seekBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                seekBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                thumb.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        thumb.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        positionThumb();
                    }
                });
            }
        });


    }

    /**
     * Fixed colors from resources are applied to the set button, its label, the value field and
     * the unit label.
     */
    private void applyColors() {
        setAltitudeButton.setBackgroundColor(ContextCompat.getColor(this, R.color.rainySky));
        setAltitudeButtonText.setTextColor(ContextCompat.getColor(this, R.color.white));
        valueEditText.setTextColor(ContextCompat.getColor(this, R.color.darkBlue));
        unitTextView.setTextColor(ContextCompat.getColor(this, R.color.darkBlue));
    }
}
