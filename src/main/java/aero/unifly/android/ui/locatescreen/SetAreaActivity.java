/*
 * Lets the user set a circular area radius around a location on a Mapbox map, in metres or feet,
 * and hands the chosen number to the AreaAltitudePresenter on save. The radius is held in value, a
 * whole number in the displayed unit. It changes through plus and minus taps, press-and-hold
 * auto-repeat driven by a Handler runnable, typing a number and pressing Done, or pinching the
 * map, and these edits end in refreshValue, which updates the text and redraws the circle in
 * metres. The unit is read back from the unit label, so whatever text showRadius writes there
 * switches every unit-dependent limit. The map loads asynchronously: the marker and circle appear
 * only after setupMap runs, and until then only the text changes.
 */
package aero.unifly.android.ui.locatescreen;

import aero.unifly.android.common.MathUtils;
import aero.unifly.android.common.Utils;
import aero.unifly.android.ui.BaseActivity;
import aero.unifly.pro.mobile.R;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ScaleGestureDetector.OnScaleGestureListener;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_set_area)
public class SetAreaActivity extends BaseActivity implements AreaAltitudeView {

    private static final String TAG = SetAreaActivity.class.getSimpleName();
    /**
     * Pinch step, in metres of radius, for radii of 200 or less; see updateZoomStep.
     */
    private static final int ZOOM_VALUE_SMALLER_THAN_200 = 1;
    /**
     * Pinch step for radii above 200.
     */
    private static final int ZOOM_VALUE_BIGGER_THAN_200 = 2;
    /**
     * Milliseconds between repeats while the plus or minus button is held down.
     */
    private static final int AUTO_INCREMENT_DELAY = 75;

    @InjectView(R.id.mapView) private MapView mapView;
    @InjectView(R.id.minus_button) private ImageView minusButton;
    @InjectView(R.id.value_edit_text) private EditText valueEditText;
    @InjectView(R.id.plus_button) private ImageView plusButton;
    @InjectView(R.id.layout_for_zoom) private RelativeLayout mapLayout;
    @InjectView(R.id.save_radius_button) private RelativeLayout saveRadiusButton;
    @InjectView(R.id.save_radius_button_text) private TextView saveRadiusButtonText;
    @InjectView(R.id.toolbar_back_button) private ImageView backButton;
    @InjectView(R.id.toolbar_text) private TextView toolbarTitle;
    @InjectView(R.id.unit_text_view) private TextView unitTextView;
    @InjectView(R.id.toolbar_button_save_from_other_screen) private TextView toolbarRightButton;

    /**
     * At most one of these is true at a time; runnable repeats the matching step while it is set,
     * and the touch listeners clear both on release.
     */
    private boolean autoIncrement = false;
    private boolean autoDecrement = false;

    /**
     * Created with the activity, so runnable is posted to the thread the activity and its views
     * run on.
     */
    private Handler handler = new Handler();

    /**
     * Current radius as shown to the user, in whole metres or feet depending on the unit label;
     * this is the number saveAndFinish passes to the presenter.
     */
    private int value;
    private ScaleGestureDetector scaleGestureDetector;

    /**
     * Stays null until setupMap draws the location marker; refreshValue redraws the circle only
     * once it exists.
     */
    private MarkerOptions marker;
    /**
     * Null until the first circle is drawn; pinch gestures are ignored while it is null.
     */
    private PolygonOptions polygonOptions;

    private LatLng currentLocation;
    /**
     * Initial camera zoom from the intent, defaulting to defaultZoom (16).
     */
    private float currentZoom;
    private boolean isAtCurrentLocation;

    /**
     * Resolved in onCreate by loadColors; the circle uses strokeColor for both its fill and its
     * outline.
     */
    private int strokeColor;
    private int shadeColor;

    /**
     * Radius of the drawn circle in metres, rewritten by each redraw; pinch gestures step from
     * this number rather than from value.
     */
    private double radius;
    private float defaultZoom = 16f;
    /**
     * Pinch step size, 1 or 2, chosen again on each scale event by updateZoomStep.
     */
    private double zoomValue = 2;

    @Inject private AreaAltitudePresenter presenter;

    /**
     * Applies one step and reschedules itself every AUTO_INCREMENT_DELAY ms; once both flags are
     * cleared it does not post again, which ends the loop. At a limit the step changes nothing but
     * the loop keeps running until release.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (autoIncrement) {
                incrementValue();
                handler.postDelayed(runnable, AUTO_INCREMENT_DELAY);
            } else if (autoDecrement) {
                decrementValue();
                handler.postDelayed(runnable, AUTO_INCREMENT_DELAY);
            }
        }
    };

    private MapboxMap mapboxMap;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.setView(this);
        lockOrientation();
        applyColors();
        mapView.onCreate(savedInstanceState);

        backButton.setOnClickListener(SetAreaBackClickListener.create(this));
        toolbarTitle.setText(getString(R.string.title_set_area));

        toolbarRightButton.setVisibility(View.GONE);

        // Selects which stored radius the presenter reads and writes; true when the extra is
        // absent.
        isAtCurrentLocation = getIntent().getBooleanExtra("isAtCurrentLocation", true);

        loadColors(R.color.lightBlue, R.color.lightBlueVeryTransparent);
        // Reads the unit from the label as it stands at this point. For feet the stored metres are
        // converted and truncated: 100 m gives 328.084, rounded to 328.08, cast to 328.
        if (isMetricUnit()) {
            value = (int) presenter.getRadiusValue(isAtCurrentLocation);
        } else {
            value = (int) MathUtils.roundToDecimals(presenter.getRadiusValue(isAtCurrentLocation) * 3.28084, 2);
        }
        initMap();
        valueEditText.setText(String.valueOf(value));
        valueEditText.setSingleLine(true);
        valueEditText.setOnEditorActionListener(SetAreaEditorActionListener.create(this));

        // setupMap centres the marker and camera on these; with no Location extra no marker or
        // circle is drawn.
        currentLocation = getIntent().getParcelableExtra("Location");
        currentZoom = getIntent().getFloatExtra("currentZoom", defaultZoom);

        // Each button gets three listeners: a tap steps once, a hold starts auto-repeat, and
        // lifting or cancelling the touch stops it.
        minusButton.setOnClickListener(SetAreaMinusClickListener.create(this));
        minusButton.setOnLongClickListener(SetAreaMinusLongClickListener.create(this));
        minusButton.setOnTouchListener(SetAreaMinusTouchListener.create(this));

        plusButton.setOnClickListener(SetAreaClickListener.create(this));
        plusButton.setOnLongClickListener(SetAreaPlusLongClickListener.create(this));
        plusButton.setOnTouchListener(SetAreaPlusTouchListener.create(this));

        saveRadiusButton.setOnClickListener(SetAreaSaveClickListener.create(this));

        initScaleGestureDetector();
        // Pinches on this layout go to the scale detector, which resizes the circle.
        mapLayout.setOnTouchListener(SetAreaMapTouchListener.create(this));
    }

    /**
     * Called by the {@link SetAreaBackClickListener}.
     *
     * @param view The back button.
     */
    final void onToolbarSaveClick(final View view) {
        // The toolbar back button saves the radius rather than discarding it.
        saveAndFinish();
    }

    /**
     * Listens for keyboard press events. Specifically, the {@link EditorInfo#IME_ACTION_DONE} (checkmark) that dismisses the
     * keyboard.
     *
     * @param textView         The value {@link EditText}.
     * @param actionId         The ID of the key press.
     * @param keyEvent         The triggered {@link KeyEvent}.
     */
    final boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
        // Only the Done action is handled; other actions return false so the text view applies its
        // default handling.
        return commitTypedValue(actionId);
    }

    /**
     * Called by the {@link SetAreaMinusClickListener}.
     *
     * @param view The minus button.
     */
    final void onMinusClick(final View view) {
        decrementValue();
    }

    /**
     * Called by the {@link SetAreaMinusLongClickListener}.
     *
     * @param view The minus button.
     */
    final boolean onMinusLongClick(final View view) {
        return startAutoDecrement();
    }

    /**
     * Called by the {@link SetAreaMinusTouchListener}.
     *
     * @param view  The minus button.
     * @param event The triggered {@link MotionEvent}.
     */
    final boolean onMinusTouch(final View view, final MotionEvent event) {
        return stopAutoDecrement(event);
    }

    /**
     * Called by the {@link SetAreaClickListener}.
     *
     * @param view The plus button.
     */
    final void onPlusClick(final View view) {
        incrementValue();
    }

    /**
     * Called by the {@link SetAreaPlusLongClickListener}.
     *
     * @param view The plus button.
     */
    final boolean onPlusLongClick(final View view) {
        return startAutoIncrement();
    }

    /**
     * Called by the {@link SetAreaPlusTouchListener}.
     *
     * @param view  The plus button.
     * @param event The triggered {@link MotionEvent}.
     */
    final boolean onPlusTouch(final View view, final MotionEvent event) {
        return stopAutoIncrement(event);
    }

    /**
     * Called by the {@link SetAreaSaveClickListener}.
     *
     * @param view The bottom save button.
     */
    final void onSaveButtonClick(final View view) {
        saveAndFinish();
    }

    /**
     * Called by the {@link SetAreaMapTouchListener}.
     *
     * @param view  The map.
     * @param event The triggered {@link MotionEvent}.
     */
    final boolean onMapTouch(final View view, final MotionEvent event) {
        // Returning true keeps this listener receiving the rest of each touch sequence, which the
        // detector needs to follow a two-finger gesture.
        scaleGestureDetector.onTouchEvent(event);
        return true;
    }

    private void saveAndFinish() {
        // A number typed but not confirmed with Done is committed and clamped first, so the saved
        // radius matches what the field shows.
        if (valueEditText.hasFocus()) {
            commitTypedValue(EditorInfo.IME_ACTION_DONE);
        }

        // value is passed in the displayed unit, metres or feet.
        presenter.setRadius(value, isAtCurrentLocation);

        // RESULT_OK tells the calling screen that a radius was saved.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Drops any auto-repeat still queued so runnable does not run after the views are
        // destroyed.
        handler.removeCallbacks(runnable);
        presenter.detach(false);
    }

    private void incrementValue() {
        hideSoftKeyboard();

        // 500 m or 1640 ft; 1640 ft is about 499.9 m, so both units cap at nearly the same
        // physical radius.
        final int maxValue = isMetricUnit() ? 500 : 1640;
        if (value < maxValue) {
            value += 1;
            refreshValue(value);
            // The camera follows the radius only on portrait-only layouts, once the map is ready.
            if (getResources().getBoolean(R.bool.portrait_only) && mapboxMap != null) {
                // The zoom helper takes metres, so a radius in feet is converted first: 328 ft is
                // passed as about 99.97 m.
                if (isMetricUnit()) {
                    mapboxMap.moveCamera(CameraUpdateFactory.zoomTo(MathUtils.zoomForRadius(value, false)));
                } else {
                    mapboxMap.moveCamera(CameraUpdateFactory.zoomTo(MathUtils.zoomForRadius(value / 3.28084, false)));
                }
            }
        }
    }

    /**
     * The unit comes from the label text, so showRadius must set the label before anything reads
     * the unit.
     */
    private boolean isMetricUnit() {
        return unitTextView.getText()
                           .toString()
                           .equals("m");
    }

    private void decrementValue() {
        hideSoftKeyboard();

        // Floor of 1 m or 3 ft (about 0.91 m); at the floor a tap or an auto-repeat step leaves
        // value unchanged.
        final int minValue = isMetricUnit() ? 1 : 3;
        if (value > minValue) {
            value -= 1;
            refreshValue(value);
            // Same camera rule as in incrementValue: only on portrait-only layouts and once the
            // map is ready.
            if (getResources().getBoolean(R.bool.portrait_only) && mapboxMap != null) {
                if (isMetricUnit()) {
                    mapboxMap.moveCamera(CameraUpdateFactory.zoomTo(MathUtils.zoomForRadius(value, false)));
                } else {
                    mapboxMap.moveCamera(CameraUpdateFactory.zoomTo(MathUtils.zoomForRadius(value / 3.28084, false)));
                }
            }
        }
    }

    private boolean stopAutoDecrement(final MotionEvent event) {
        // Acts only while a decrement repeat is running; clearing both flags stops runnable from
        // posting itself again.
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && autoDecrement) {
            autoIncrement = false;
            autoDecrement = false;
        }
        // Returning false leaves the event to the button's own handling, which is what detects the
        // click and the long click.
        return false;
    }

    private boolean stopAutoIncrement(final MotionEvent event) {
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && autoIncrement) {
            autoIncrement = false;
            autoDecrement = false;
        }
        return false;
    }

    private boolean startAutoIncrement() {
        autoIncrement = true;
        autoDecrement = false;
        // Posted without delay, so the first step happens at once and later ones every
        // AUTO_INCREMENT_DELAY ms.
        handler.post(runnable);
        return false;
    }

    private boolean startAutoDecrement() {
        autoIncrement = false;
        autoDecrement = true;
        handler.post(runnable);
        return false;
    }

    private void showValueText(final int value) {
        valueEditText.setText(String.valueOf(value));
    }

    private void initMap() {
        // The map loads asynchronously; setupMap receives it through SetAreaMapReadyCallback.
        mapView.getMapAsync(SetAreaMapReadyCallback.create(this));
    }

    void setupMap(final MapboxMap mapboxMap) {
        // Once the map is stored, the camera moves in the step methods and the redraws in
        // drawRadiusPolygon take effect.
        this.mapboxMap = mapboxMap;
        this.mapboxMap.getUiSettings().setCompassEnabled(false);

        // Without a location no marker or circle exists, so later refreshes and pinch gestures
        // leave the map unchanged.
        if (currentLocation != null) {
            drawCurrentMarker(currentLocation);

            // The first circle is drawn at 20% opacity around the marker just placed.
            polygonOptions = new PolygonOptions().addAll(Utils.createCircleCoordinates(marker.getPosition(), value))
                                                 .fillColor(strokeColor)
                                                 .strokeColor(strokeColor)
                                                 .alpha(0.2f);
            this.mapboxMap.addPolygon(polygonOptions);

            this.mapboxMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, currentZoom));
        }
        presenter.updateUnitLabel(isAtCurrentLocation);
    }

    /**
     * Clamps only from above and truncates toward zero: 123.9 with a max of 500 gives 123, and
     * 2000 gives 500. Callers apply the lower bound themselves.
     */
    private void setValueClamped(final double newValue, final int maxValue) {
        if (newValue <= maxValue) {
            value = (int) newValue;
        } else {
            value = maxValue;
        }
        refreshValue(value);
    }

    /**
     * Keeps the text and the circle in step; the circle is redrawn only after setupMap has placed
     * a marker, and always in metres, so 328 ft draws a circle of about 99.97 m.
     */
    private void refreshValue(final int newRadiusValue) {
        showValueText(newRadiusValue);

        if (marker != null) {
            if (isMetricUnit()) {
                drawRadiusPolygon(marker.getPosition(), newRadiusValue, shadeColor, strokeColor);
            } else {
                drawRadiusPolygon(marker.getPosition(), newRadiusValue / 3.28084, shadeColor, strokeColor);
            }
        }
    }

    private void drawRadiusPolygon(final LatLng location, final double radius, final int fillColor, final int strokeColor) {
        // Stored even when the map is not ready, so a pinch always starts from the last requested
        // radius in metres.
        this.radius = radius;
        if (mapboxMap != null) {
            // Moves the points of the existing polygon instead of adding another, so repeated
            // redraws keep a single circle.
            if (polygonOptions != null) {
                polygonOptions.getPolygon().setPoints(Utils.createCircleCoordinates(location, radius));
                mapboxMap.updatePolygon(polygonOptions.getPolygon());
            } else {
                polygonOptions = new PolygonOptions().addAll(Utils.createCircleCoordinates(location, radius))
                                                     .fillColor(strokeColor)
                                                     .strokeColor(strokeColor)
                                                     .alpha(0.20f);
                mapboxMap.addPolygon(polygonOptions);
            }
        }
    }

    private void loadColors(final int colorStroke, final int colorFill) {
        strokeColor = ContextCompat.getColor(this, colorStroke);
        shadeColor = ContextCompat.getColor(this, colorFill);
    }

    private void drawCurrentMarker(final LatLng location) {
        if (mapboxMap != null) {
            final Icon icon = IconFactory.getInstance(this)
                                         .fromBitmap(Utils.loadScaledBitmap(R.drawable.marker_blue_location, 30, this));
            // Removes the previous marker so each call leaves exactly one marker on the map.
            if (marker != null) { mapboxMap.removeMarker(marker.getMarker()); }
            marker = new MarkerOptions().position(location)
                                        .icon(icon);
            mapboxMap.addMarker(marker);
        }
    }

    private void lockOrientation() {
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void showRadius(final double storedRadius, final String unit) {
        unitTextView.setText(unit);

        // storedRadius is treated as metres and converted for any other unit, as in onCreate.
        if (unit.equals("m")) {
            value = (int) storedRadius;
        } else {
            value = (int) MathUtils.roundToDecimals(storedRadius * 3.28084, 2);
        }
        // The number is converted from storedRadius for the new unit, so changing units keeps the
        // same physical circle on screen.
        refreshValue(value);
    }

    private void initScaleGestureDetector() {
        scaleGestureDetector = new ScaleGestureDetector(this, new OnScaleGestureListener() {
            @Override
            public boolean onScale(final ScaleGestureDetector detector) {
                // Pinches are ignored until a circle exists. Each callback moves the radius by one
                // step whatever the scale factor, so a longer pinch makes more steps.
                if (polygonOptions != null) {
                    final double scaleFactor = detector.getScaleFactor();
                    updateZoomStep(radius);

                    // A factor below 1 means the fingers moved together, shrinking the radius to
                    // no less than 1; otherwise it grows up to getMaxValue. Example: at 201
                    // pinching in gives 199, and at 150 pinching out gives 151.
                    if (1d > scaleFactor) {
                        if (radius - zoomValue >= 1) {
                            radius = radius - zoomValue;
                        } else {
                            radius = 1;
                        }
                    } else {
                        final float maxValue = getMaxValue();
                        if (radius + zoomValue <= maxValue) {
                            radius = radius + zoomValue;
                        } else {
                            radius = maxValue;
                        }
                    }

                    // Converts the metre radius to the displayed unit and clamps it; the redraw
                    // then overwrites radius with the truncated number in metres, so 100 m shows
                    // as 328 ft and radius becomes about 99.97.
                    if (isMetricUnit()) {
                        setValueClamped(radius, 500);
                    } else {
                        setValueClamped(MathUtils.roundToDecimals(radius * 3.28084, 2), 1640);
                    }
                }
                // Returning true tells the detector the event was handled, so the next scale
                // factor is measured from this point.
                return true;
            }

            @Override public boolean onScaleBegin(final ScaleGestureDetector detector) {
                // Returning true lets the gesture go on into onScale calls.
                return true;
            }

            @Override public void onScaleEnd(final ScaleGestureDetector detector) {
                // After the pinch, animates the camera to the zoom that zoomForRadius gives for
                // the final metre radius.
                if (mapboxMap != null && currentLocation != null) {
                    mapboxMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation,
                                                                              MathUtils.zoomForRadius(radius, false)));
                }
            }
        });
    }

    private void updateZoomStep(final double radius) {
        // A radius of exactly 200 still uses the step of 1.
        if (radius > 200) {
            zoomValue = ZOOM_VALUE_BIGGER_THAN_200;
        } else {
            zoomValue = ZOOM_VALUE_SMALLER_THAN_200;
        }
    }

    private float getMaxValue() {
        return isMetricUnit() ? 500.0f : 1640.0f;
    }

    /**
     * Handles the Done key: fills an empty field with the minimum, parses and clamps the number,
     * recentres the camera and drops focus. Returning true consumes the action, so the keyboard is
     * hidden explicitly here.
     */
    private boolean commitTypedValue(final int actionId) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            double value;
            hideSoftKeyboard();
            try {
                if (valueEditText.getText()
                                 .toString()
                                 .isEmpty()) {
                    // Empty input becomes the minimum, 1 m or 3 ft.
                    if (isMetricUnit()) {
                        valueEditText.setText("1");
                    } else {
                        valueEditText.setText("3");
                    }
                }
                // Parsed as a double so decimals are accepted; setValueClamped truncates them, so
                // 12.7 becomes 12.
                value = Double.valueOf(valueEditText.getText()
                                          .toString());
                if (isMetricUnit()) {
                    // The lower bound is applied here and the upper one in setValueClamped: in
                    // metres 0.5 becomes 1 and 750 becomes 500; in feet 2 becomes 3.
                    setValueClamped(value < 1 ? 1 : value, 500);
                } else {
                    setValueClamped(value < 3 ? 3 : value, 1640);
                }
            } catch (final NumberFormatException e) {
                // On unparsable text the field value keeps its previous number and the text stays
                // as typed.
                Log.e(TAG, "failed to parse to double", e);
            }

            // Uses the field rather than the parsed local, so after a parse failure the camera
            // fits the previous radius.
            if (mapboxMap != null && currentLocation != null) {
                // The zoom is computed from a radius in metres
                final double radiusInMetres = isMetricUnit() ? this.value : this.value / 3.28084;
                mapboxMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, MathUtils.zoomForRadius(radiusInMetres, false)));
            }

            // Dropping focus means saveAndFinish will not commit the same text a second time.
            if (valueEditText.hasFocus()) {
                valueEditText.clearFocus();
            }
            return true;
        }
        return false;
    }

    /**
     * Does nothing when no view has focus.
     */
    private void hideSoftKeyboard() {
        final View view = getCurrentFocus();
        if (view != null) {
            final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void applyColors() {
        saveRadiusButton.setBackgroundColor(ContextCompat.getColor(this, R.color.rainySky));
        saveRadiusButtonText.setTextColor(ContextCompat.getColor(this, R.color.white));
        valueEditText.setTextColor(ContextCompat.getColor(this, R.color.darkBlue));
        unitTextView.setTextColor(ContextCompat.getColor(this, R.color.darkBlue));
    }
}
