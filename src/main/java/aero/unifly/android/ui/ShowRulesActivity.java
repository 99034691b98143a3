/*
 * Shows the stored restriction rules in an expandable list, ordered by severity. onCreate parses
 * the rules JSON from the session manager with Gson and splits the rules into six severity
 * buckets. It then appends them to rulesList for the adapter in a fixed order: fatal, error,
 * warning, OK, disclaimer, informational. The apply and notify buttons open
 * PoliceNotificationActivity with a flag telling which one was pressed; both start hidden. On
 * devices that are not portrait-only, the background drawable is swapped by orientation when the
 * configuration changes.
 */
package aero.unifly.android.ui;

import aero.unifly.android.adapter.RulesExpandableAdapter;
import aero.unifly.android.common.Utils;
import aero.unifly.android.model.RestrictionRule;
import aero.unifly.android.model.ValidationResult;
import aero.unifly.pro.mobile.R;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_show_rules)
public class ShowRulesActivity extends BaseActivity {
    private static final String RULE_FOR_APPLY_BUTTON = "DEN-056M1";
    private static final String RULE_FOR_NOTIFY_BUTTON = "DEN-057M1";
    private RulesExpandableAdapter rulesAdapter;
    /**
     * Backs the adapter; it is filled in onCreate after the adapter is built, and
     * notifyDataSetChanged is called once it is filled.
     */
    private ArrayList<RestrictionRule> rulesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait-only devices are locked to portrait; on others the background image is hidden.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            backgroundImage.setVisibility(View.GONE);
        }

        TextView toolbarText = (TextView) findViewById(R.id.toolbar_text);
        toolbarText.setText(R.string.rules_title_text);

        applyButton.setOnClickListener(this::onApplyClicked);
        notifyButton.setOnClickListener(this::onNotifyClicked);
        backButton.setVisibility(View.VISIBLE);
        addButton.setVisibility(View.GONE);
        applyButton.setVisibility(View.GONE);
        notifyButton.setVisibility(View.GONE);

        rulesList = new ArrayList<>();

        Gson gson = new Gson();
        String rulesJson = sessionManager.getRules();

        List<RestrictionRule> ruleList = new ArrayList<>();

        // A null or empty string leaves the list empty, so the screen shows no rules instead of
        // passing nothing to Gson.
        if (rulesJson != null && !rulesJson.isEmpty())
            ruleList.addAll(gson.fromJson(rulesJson, new TypeToken<ArrayList<RestrictionRule>>() {
            }.getType()));

        rulesAdapter = new RulesExpandableAdapter(this, rulesList);

        // Rules are bucketed first so the list is ordered by severity whatever their order in the
        // JSON; a status matching none of the six values is not shown.
        ArrayList<RestrictionRule> fatalRules = new ArrayList<>();
        ArrayList<RestrictionRule> errorRules = new ArrayList<>();
        ArrayList<RestrictionRule> warningRules = new ArrayList<>();
        ArrayList<RestrictionRule> okRules = new ArrayList<>();
        ArrayList<RestrictionRule> disclaimerRules = new ArrayList<>();
        ArrayList<RestrictionRule> informationalRules = new ArrayList<>();

        if (ruleList != null) {
            for (RestrictionRule rule : ruleList) {
                if (rule.getStatus().equals(ValidationResult.Severity.FATAL)) {
                    fatalRules.add(rule);

                } else if (rule.getStatus().equals(ValidationResult.Severity.ERROR)) {
                    errorRules.add(rule);

                } else if (rule.getStatus().equals(ValidationResult.Severity.DISCLAIMER)) {
                    disclaimerRules.add(rule);

                } else if (rule.getStatus().equals(ValidationResult.Severity.WARNING)) {
                    warningRules.add(rule);

                } else if (rule.getStatus().equals(ValidationResult.Severity.INFORMATIONAL)) {
                    informationalRules.add(rule);

                } else if (rule.getStatus().equals(ValidationResult.Severity.OK)) {
                    okRules.add(rule);
                }
            }
        }

        RestrictionRule manualCheckRule = new RestrictionRule();
        manualCheckRule.setShortDescription(getString(R.string.rules_check_droneregler_text));
        manualCheckRule.setStatus(null);

        // Within each bucket the rules keep their JSON order.
        rulesList.addAll(fatalRules);
        rulesList.addAll(errorRules);
        rulesList.addAll(warningRules);
        rulesList.addAll(okRules);
        rulesList.addAll(disclaimerRules);
        rulesList.addAll(informationalRules);

        rulesAdapter.notifyDataSetChanged();

        // When either button is visible, bottom padding equal to the button height is added below
        // the list. The dimension is read in pixels and divided by the density to get dp for
        // Utils.dpToPx, e.g. 96 px at density 2.0 gives 48 dp.
        if (applyButton.getVisibility() == View.VISIBLE || notifyButton.getVisibility() == View.VISIBLE) {
            float dimension = getResources().getDimension(R.dimen.bottom_button_height);
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

            float buttonHeightDp = dimension / displayMetrics.density;

            linearLayoutListView.setPadding(linearLayoutListView.getPaddingLeft(), linearLayoutListView.getPaddingTop(), linearLayoutListView.getPaddingRight(), (int) Utils.dpToPx(buttonHeightDp, ShowRulesActivity.this));
        }

        listRules.setAdapter(rulesAdapter);

        backButton.setOnClickListener(this::onRulesBackClicked);
    }

    final void onApplyClicked(View view) {
        openPoliceNotification(true);
    }

    void onNotifyClicked(View view) {
        openPoliceNotification(false);
    }

    void onRulesBackClicked(View v) {
        finish();
    }

    /**
     * The IS_APPLY_PRESSED extra is true from the apply button and false from the notify button.
     */
    private void openPoliceNotification(boolean isApplyPressed) {
        Intent intent = new Intent(this, PoliceNotificationActivity.class);

        intent.putExtra("IS_APPLY_PRESSED",isApplyPressed);

        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any progress indicator that is still shown when the screen is destroyed.
        hideProgress();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getBoolean(R.bool.portrait_only)) {

        } else {
            applyOrientationBackground(newConfig);
        }
    }

    /**
     * Landscape and portrait each get their own drawable; any other orientation keeps the current
     * image.
     */
    private void applyOrientationBackground(Configuration config) {
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            backgroundImage.setImageResource(R.drawable.rules_background_landscape);
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            backgroundImage.setImageResource(R.drawable.rules_background_tablet);
        }
    }

    @InjectView(R.id.list_rules)
    private ExpandableListView listRules;
    @InjectView(R.id.toolbar)
    private Toolbar toolbar;
    @InjectView(R.id.list_view_layout)
    private LinearLayout linearLayoutListView;
    @InjectView(R.id.background_image)
    private ImageView backgroundImage;
    @InjectView(R.id.police_notification_buttons)
    private LinearLayout policeNotificatioButtons;
    @InjectView(R.id.notify_button)
    private TextView notifyButton;
    @InjectView(R.id.apply_button)
    private TextView applyButton;
    @InjectView(R.id.toolbar_back_button)
    private ImageView backButton;
    @InjectView(R.id.toolbar_button_save_from_other_screen)
    private TextView addButton;
}
