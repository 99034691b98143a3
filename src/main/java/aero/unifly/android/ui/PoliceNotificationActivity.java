/*
 * Collects operator, pilot, drone-proof and flight-time details into a FlightOperation and passes
 * it to the injected ProfilePresenter. It is sent as a notification, or as an application when the
 * IS_APPLY_PRESSED extra is true. The presenter is bound as the view in onCreate and drives the
 * form through the ProfileView callbacks: showUser prefills the operator fields,
 * showValidationError and showErrorMessage report problems, and onOperationLogSaved confirms
 * success and closes the screen. Guest mode, asked of the presenter each time, decides whether
 * pilot fields are shown, validated and sent, and whether the current user is loaded. The start
 * and end fields are filled only through a date dialog followed by a time dialog, as yyyy-MM-dd
 * HH:mm text.
 */
package aero.unifly.android.ui;

import aero.unifly.android.common.DateUtils;
import aero.unifly.android.model.FlightOperation;
import aero.unifly.android.model.UserProfile;
import aero.unifly.pro.mobile.R;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.view.ContextThemeWrapper;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.inject.Inject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_police_notification)
public class PoliceNotificationActivity extends BaseActivity
        implements ProfileView {

    /**
     * Read once from the launching intent in onCreate. It selects the toolbar title, the success
     * message and the apply flag on the submitted FlightOperation, so all three match for one
     * screen instance.
     */
    private boolean isApplyPressed = false;

    @InjectView(R.id.edit_operator_name)              private EditText editOperatorName;
    @InjectView(R.id.edit_operator_address_line_1)    private EditText editOperatorAddressLine1;
    @InjectView(R.id.edit_operator_address_line_2)    private EditText editOperatorAddressLine2;
    @InjectView(R.id.edit_operator_address_line_3)    private EditText editOperatorAddressLine3;
    @InjectView(R.id.edit_operator_city)              private EditText editOperatorCity;
    @InjectView(R.id.edit_operator_county)            private EditText editOperatorCounty;
    @InjectView(R.id.edit_operator_country)           private EditText editOperatorCountry;
    @InjectView(R.id.edit_operator_postal_code)       private EditText editOperatorPostalCode;
    @InjectView(R.id.edit_operator_telephone_number)  private EditText editOperatorTelephoneNumber;
    @InjectView(R.id.edit_operator_email)             private EditText editOperatorEmail;
    @InjectView(R.id.edit_operator_details_cvr_se_number) private EditText editOperatorDetails;
    @InjectView(R.id.edit_pilot_name)                 private EditText editPilotName;
    @InjectView(R.id.edit_pilot_email)                private EditText editPilotEmail;
    @InjectView(R.id.edit_pilot_address_line_1)       private EditText editPilotAddressLine1;
    @InjectView(R.id.edit_pilot_address_line_2)       private EditText editPilotAddressLine2;
    @InjectView(R.id.edit_pilot_address_line_3)       private EditText editPilotAddressLine3;
    @InjectView(R.id.edit_pilot_city)                 private EditText editPilotCity;
    @InjectView(R.id.edit_pilot_county)               private EditText editPilotCounty;
    @InjectView(R.id.edit_pilot_country)              private EditText editPilotCountry;
    @InjectView(R.id.edit_pilot_postal_code)          private EditText editPilotPostalCode;
    @InjectView(R.id.edit_pilot_telephone_number)     private EditText editPilotTelephoneNumber;
    @InjectView(R.id.edit_pilot_drone_proof_no)       private EditText editPilotDroneProofNo;
    @InjectView(R.id.edit_pilot_exemption_for_drone_proof_no)  private EditText editPilotExemptionDroneProofNo;
    /**
     * Both time fields hold text written by onTimeSet in the yyyy-MM-dd HH:mm form, which
     * fillFlightDates converts with DateUtils when saving.
     */
    @InjectView(R.id.edit_planned_flight_start)       private EditText editPlannedFlightStart;
    @InjectView(R.id.edit_planned_flight_end)         private EditText editPlannedFlightEnd;

    @InjectView(R.id.edit_purpose_of_flight)           private EditText editPurposeOfFlight;
    @InjectView(R.id.pilot_name_label_text)             private TextView pilotName;
    @InjectView(R.id.pilot_email_label_text)            private TextView pilotEmail;
    @InjectView(R.id.pilot_address_line_1_label_text)   private TextView pilotAddressLine1;
    @InjectView(R.id.pilot_address_line_2_label_text)   private TextView pilotAddressLine2;
    @InjectView(R.id.pilot_address_line_3_label_text)   private TextView pilotAddressLine3;
    @InjectView(R.id.pilot_postal_code_label_text)      private TextView pilotPostalCode;
    @InjectView(R.id.pilot_city_label_text)             private TextView pilotcity;
    @InjectView(R.id.pilot_county_label_text)           private TextView pilotCounty;
    @InjectView(R.id.pilot_country_label_text)          private TextView pilotCountry;
    @InjectView(R.id.pilot_telephone_number_label_text) private TextView pilotTelephone;
    @InjectView(R.id.toolbar_button_save_from_other_screen)       private ImageView saveButton;
    @InjectView(R.id.background_image)             private ImageView backgroundImage;
    @InjectView(R.id.toolbar_back_button)   private ImageView backButton;
    @InjectView(R.id.text_view_error_message)      private TextView textViewErrorMessage;
    @InjectView(R.id.toolbar_text)          private TextView title;

    /**
     * The presenter answers guest mode, validates input and builds the owner, pilot and
     * registration parts. It reports back through the ProfileView methods below.
     */
    @Inject
    private ProfilePresenter presenter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The view is attached before anything asks the presenter for guest mode or loads data, so
        // the presenter's callbacks have a target from the start.
        this.presenter.setView(this);
        configureOrientation();

        backButton.setOnClickListener(v -> onBackButtonClicked(v));


       // Must be read before updateTitle, which branches on it. A missing extra defaults to the
       // notification variant.
       isApplyPressed= this.getIntent().getBooleanExtra("IS_APPLY_PRESSED", false);

        updateTitle();
        // Pilot fields are hidden outside guest mode. onSaveClicked and buildReport use the
        // same condition, so those fields are then neither validated nor sent.
        hidePilotFields();
        setupListeners();




    }


    void onBackButtonClicked(View v) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The current user is loaded only outside guest mode. showUser then fills the
        // operator fields.
        if (!presenter.isGuestMode())
            presenter.loadCurrentUser();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with setView in onCreate and ends the presenter's link to this activity when it is
        // destroyed.
        presenter.detachView(false);
    }

    private void hidePilotFields() {
        if (!presenter.isGuestMode()) {
            pilotName.setVisibility(View.GONE);
            editPilotName.setVisibility(View.GONE);
            pilotEmail.setVisibility(View.GONE);
            editPilotEmail.setVisibility(View.GONE);
            pilotAddressLine1.setVisibility(View.GONE);
            editPilotAddressLine1.setVisibility(View.GONE);
            pilotAddressLine2.setVisibility(View.GONE);
            editPilotAddressLine2.setVisibility(View.GONE);
            pilotAddressLine3.setVisibility(View.GONE);
            editPilotAddressLine3.setVisibility(View.GONE);
            pilotPostalCode.setVisibility(View.GONE);
            editPilotPostalCode.setVisibility(View.GONE);
            pilotcity.setVisibility(View.GONE);
            editPilotCity.setVisibility(View.GONE);
            pilotCounty.setVisibility(View.GONE);
            editPilotCounty.setVisibility(View.GONE);
            pilotCountry.setVisibility(View.GONE);
            editPilotCountry.setVisibility(View.GONE);
            pilotTelephone.setVisibility(View.GONE);
            editPilotTelephoneNumber.setVisibility(View.GONE);
        }
    }


    private void updateTitle() {
        if(isApplyPressed) {
            title.setText(getString(R.string.police_application_text));
        } else {
            title.setText(getString(R.string.police_notification_text));
        }
    }

    /**
     * Wired once in onCreate. The two time fields get their pickers and the toolbar save icon
     * triggers submission.
     */
    private void setupListeners() {
        setupStartDatePicker();
        setupEndDatePicker();
        saveButton.setOnClickListener(v -> onSaveClicked(v));
    }

    /**
     * Pilot name and email are validated only in guest mode, which is also when the pilot fields
     * are visible and sent. Outside guest mode, the report is submitted without checks here.
     */
    void onSaveClicked(View v) {
        if (presenter.isGuestMode()) {
            // A failed check stops here, and nothing is built or submitted.
            if (presenter.validateInputs(editPilotName.getText().toString(), editPilotEmail.getText().toString())) {
                FlightOperation flightOperation = buildReport();
                presenter.submitOperationLog(flightOperation);
            }
        } else {
            FlightOperation flightOperation = buildReport();
            presenter.submitOperationLog(flightOperation);
        }
    }

    /**
     * The owner always comes from the operator fields, and the pilot only in guest mode. Keep the
     * argument order matching each presenter method, since the two take name and email at
     * different positions.
     */
    private FlightOperation buildReport() {
        FlightOperation flightOperation = new FlightOperation();
        flightOperation.setOwner(presenter.buildOwner(editOperatorAddressLine1.getText().toString(),
                editOperatorAddressLine2.getText().toString(),
                editOperatorAddressLine3.getText().toString(),
                editOperatorCity.getText().toString(),
                editOperatorCounty.getText().toString(),
                editOperatorCountry.getText().toString(),
                editOperatorPostalCode.getText().toString(),
                editOperatorTelephoneNumber.getText().toString(),
                editOperatorEmail.getText().toString(),
                editOperatorName.getText().toString(),
                editOperatorDetails.getText().toString()));

        if (presenter.isGuestMode()) {
            flightOperation.setPilot(presenter.buildPilot(editPilotEmail.getText().toString(),
                    editPilotName.getText().toString(),
                    editPilotAddressLine1.getText().toString(),
                    editPilotAddressLine2.getText().toString(),
                    editPilotAddressLine3.getText().toString(),
                    editPilotCity.getText().toString(),
                    editPilotCounty.getText().toString(),
                    editPilotCountry.getText().toString(),
                    editPilotPostalCode.getText().toString(), editPilotTelephoneNumber.getText().toString()));

        }

        // The registration comes entirely from the presenter, not from any field on this form.
        flightOperation.setUasInfo(presenter.buildRegistration());
        fillDroneProofNumbers(flightOperation);
        fillFlightDates(flightOperation);

        // Empty optional text leaves the description unset rather than set to an empty string. The
        // proof numbers and flight times follow the same rule.
        if (!editPurposeOfFlight.getText().toString().isEmpty())
            flightOperation.setDescription(editPurposeOfFlight.getText().toString());
        // The same flag that chose the title tells the receiver whether this is an application or
        // a notification.
        flightOperation.setApply(isApplyPressed);
        flightOperation.setGeoPosition(presenter.getPilotLocation());
        return flightOperation;
    }

    /**
     * Both times are converted inside one try block. If the start text fails to parse, the end
     * time is not attempted either and the report goes out with neither. If only the end fails,
     * the start is kept. The exception is printed, not shown to the user.
     */
    private void fillFlightDates(FlightOperation flightOperation) {
        try {
            if (!editPlannedFlightStart.getText().toString().isEmpty()) {
                flightOperation.setStartTime(DateUtils.toGmtTimestamp(editPlannedFlightStart.getText().toString()));
            }

            if (!editPlannedFlightEnd.getText().toString().isEmpty()) {
                flightOperation.setEndTime(DateUtils.toGmtTimestamp(editPlannedFlightEnd.getText().toString()));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void fillDroneProofNumbers(FlightOperation flightOperation) {
        if (!editPilotDroneProofNo.getText().toString().isEmpty())
            flightOperation.setUasProofNo(editPilotDroneProofNo.getText().toString());
        if (!editPilotExemptionDroneProofNo.getText().toString().isEmpty())
            flightOperation.setUasProofExemption(editPilotExemptionDroneProofNo.getText().toString());
    }


    /**
     * TYPE_NULL stops the keyboard from typing into the field, so its text only ever comes from
     * the pickers. Unlike the start field, the end field opens the picker when it gains focus as
     * well as on click, and hides the soft keyboard for this window first.
     */
    private void setupEndDatePicker() {
        editPlannedFlightEnd.setInputType(InputType.TYPE_NULL);
        editPlannedFlightEnd.setOnFocusChangeListener((v, hasFocus) -> onEndDateFocusChanged(v, hasFocus));
        editPlannedFlightEnd.setOnClickListener(v -> onEndDateClicked(v));
    }

    final void onEndDateFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editPlannedFlightEnd.getWindowToken(), 0);
            showDatePicker(editPlannedFlightEnd);

        }
    }

    void onEndDateClicked(View v) {
        showDatePicker(editPlannedFlightEnd);
    }

    /**
     * The start field opens the picker on click only. Its input type also blocks direct typing.
     */
    private void setupStartDatePicker() {
        editPlannedFlightStart.setInputType(InputType.TYPE_NULL);
        editPlannedFlightStart.setOnClickListener(v -> onStartDateClicked(v));
    }

    void onStartDateClicked(View v) {
        showDatePicker(editPlannedFlightStart);
    }

    // Picks a date first, then a time once the date dialog is dismissed.
    private void showDatePicker(EditText filedToEditValue) {
        // This Calendar only provides the initial values shown: today's date, and later the
        // current hour and minute. The user's choices go to the fields below instead.
        final Calendar c = Calendar.getInstance();
        ContextThemeWrapper ctw = new ContextThemeWrapper( this, R.style.DialogTheme);
        // A one-element array gives the lambdas a mutable flag, since a captured local must be
        // effectively final. It records whether the date callback ran before the dialog was
        // dismissed.
        final boolean[] dateSet = {false};
        DatePickerDialog dialog = new DatePickerDialog(ctw,
                (view, year, monthOfYear, dayOfMonth) -> {
                    onDateSet(view, year, monthOfYear, dayOfMonth);
                    dateSet[0] = true;
                },
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
       dialog.show();
        // Set after show(), but dismissal always comes later, so the time picker still follows a
        // date that was set; a cancelled date dialog opens none. The same Calendar seeds both
        // dialogs with the current date and time.
        dialog.setOnDismissListener(dismissed -> {
            if (dateSet[0]) showTimePicker(ctw, filedToEditValue, c, dismissed);
        });
    }

    /**
     * Stores the chosen date in fields shared by both time fields, and onTimeSet later joins them
     * with the chosen time. monthOfYear is zero-based, as Calendar.set expects, so it is passed on
     * unchanged.
     */
    void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        yearValue = year;
        monthValue = monthOfYear;
        dayValue = dayOfMonth;
    }

    /**
     * Set by onDateSet and read by onTimeSet. The time dialog opens only after a date was set, so
     * these hold the date just chosen for the same field.
     */
    private int yearValue;
    private int monthValue;
    private int dayValue;

    /**
     * Opens in 24-hour mode, matching the HH pattern used when the text is written.
     */
    void showTimePicker(Context theme, final EditText filedToEditValue, final Calendar calendar, DialogInterface dialog) {
        TimePickerDialog timePickerDialog = new TimePickerDialog(theme,
                (view, hourOfDay, minute) -> onTimeSet(filedToEditValue, view, hourOfDay, minute),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }

    /**
     * Joins the stored date and the chosen time on a fresh Calendar in the device's default time
     * zone. For example, day 7 of the third month (monthOfYear 2) at hourOfDay 14 and minute 5 is
     * written as the chosen year followed by -03-07 14:05. Seconds left over from the current time
     * are dropped by the pattern.
     */
    void onTimeSet(EditText filedToEditValue, TimePicker view, int hourOfDay, int minute) {
        hourValue = hourOfDay;
        minuteValue = minute;
        Calendar c = Calendar.getInstance();
        c.set(yearValue, monthValue, dayValue, hourValue, minuteValue);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String formattedDate = df.format(c.getTime());
        filedToEditValue.setText(formattedDate);
    }

    private int hourValue;
    private int minuteValue;

    /**
     * When the portrait_only resource is true the screen is locked to portrait. Otherwise it may
     * rotate and shows the tablet background image.
     */
    private void configureOrientation() {
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            backgroundImage.setImageResource(R.drawable.app_background_bottom_part_tablet);
        }
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
    }

    @Override
    public void onOperationLogSaved() {
        // The message follows isApplyPressed, so it matches the title chosen at creation.
        alertDialog.setTitle(getResourceString(R.string.success_alert_text));
        if(isApplyPressed) {
            alertDialog.setMessage(getResourceString(R.string.police_application_success_message));
        } else {
            alertDialog.setMessage(getResourceString(R.string.police_notification_success_message));
        }
        // Pressing OK is what closes the screen after a successful save.
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResourceString(R.string.ok_alert_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               finish();
            }
        });
        alertDialog.show();

    }

    @Override
    public String getResourceString(int message) {
        return getString(message);
    }

    @Override
    public void showProgress(String message) {
        super.showProgress(message);
    }

    @Override
    public void showValidationError(String errorMessage) {
        // An empty message hides the error line, so passing an empty string clears an earlier
        // error. The message must not be null, since isEmpty is called on it.
        if (errorMessage.isEmpty()) {
            textViewErrorMessage.setVisibility(View.GONE);
        } else {
            textViewErrorMessage.setVisibility(View.VISIBLE);
            textViewErrorMessage.setText(errorMessage);
        }
    }

    @Override
    public void showErrorMessage(String message) {
        // Only the title and message are set here before the alert is shown.
        alertDialog.setTitle(getResourceString(R.string.error_alert_text));
        alertDialog.setMessage(message);
        alertDialog.show();
    }

    @Override
    public void handleError(Throwable error) {
        super.handleError(error);
    }

    @Override
    public void showUser(UserProfile userProfile) {
        // Each group is filled only when present, so a null profile, contact or address leaves
        // those fields as they were for the user to complete by hand.
        if (userProfile != null) {
            if (userProfile.getContact() != null) {
                editOperatorName.setText(userProfile.getContact().getName());
                editOperatorEmail.setText(userProfile.getContact().getEmail());
                editOperatorTelephoneNumber.setText(userProfile.getContact().getPhone());
            }
            if(userProfile.getAddress() != null) {
                editOperatorAddressLine1.setText(userProfile.getAddress().getAddressLine1());
                editOperatorAddressLine2.setText(userProfile.getAddress().getAddressLine2());
                editOperatorAddressLine3.setText(userProfile.getAddress().getAddressLine3());
                editOperatorPostalCode.setText(userProfile.getAddress().getPostal());
                editOperatorCity.setText(userProfile.getAddress().getCity());
                editOperatorCounty.setText(userProfile.getAddress().getCounty());
                editOperatorCountry.setText(userProfile.getAddress().getCountry());
            }
        }
    }
}
