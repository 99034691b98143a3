/*
 * Lists the backend environments and, when one is tapped, records it in three places: the injected
 * session preferences, the static LoginActivity.environmentName field and the ApiProvider base
 * URL. The screen then closes. Each entry maps to one string resource, and its value is used for
 * all three.
 */
package aero.unifly.android.ui;

import aero.unifly.android.network.ApiProvider;
import aero.unifly.android.repository.SessionPreferences;
import aero.unifly.android.ui.login.LoginActivity;
import aero.unifly.pro.mobile.R;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.inject.Inject;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_choose_environment)
public class SelectEnvironmentActivity extends BaseActivity {

    @Inject
    private SessionPreferences sessionManager;
    @InjectView(R.id.textView_demo_unifly)
    private TextView textViewDemo;
    @InjectView(R.id.textView_my_unifly)
    private TextView textViewMyUnifly;
    @InjectView(R.id.textView_qa_unifly)
    private TextView textViewQaUnifly;
    @InjectView(R.id.textView_staging_unifly)
    private TextView textViewStagingUnifly;
    @InjectView(R.id.textView_uat_unifly)
    private TextView textViewUatUnifly;
    @InjectView(R.id.textView_naviair_unifly)
    private TextView textViewNaviairUnifly;
    @InjectView(R.id.textView_dev_unifly)
    private TextView textViewDevUnifly;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the portrait_only resource is true the screen is locked to portrait. Otherwise
        // rotation is left as it is.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

       textViewDemo.setOnClickListener(v -> onDemoClicked(v));
        textViewMyUnifly.setOnClickListener(v -> onMyEnvironmentClicked(v));
        textViewQaUnifly.setOnClickListener(v -> onQaClicked(v));
        textViewDevUnifly.setOnClickListener(v -> onDevClicked(v));
        textViewUatUnifly.setOnClickListener(v -> onUatClicked(v));
        textViewNaviairUnifly.setOnClickListener(v -> onPartnerClicked(v));
        // A view keeps a single click listener, so the next call replaces this one and staging
        // taps run onStagingSessionClicked. Both paths store the same staging string.
        textViewStagingUnifly.setOnClickListener(v -> onStagingNameClicked(v));
        textViewStagingUnifly.setOnClickListener(v -> onStagingSessionClicked(v));

    }

    final void onDemoClicked(View v) {
        selectEnvironment(R.string.demo_unifly_aero);
    }

    final void onMyEnvironmentClicked(View v) {
        selectEnvironment(R.string.my_unilfy_aero);
    }

    final void onQaClicked(View v) {
        selectEnvironment(R.string.qa_unifly_aero);
    }

    final void onDevClicked(View v) {
        selectEnvironment(R.string.dev_unifly_aero);
    }

    final void onUatClicked(View v){
       selectEnvironment(R.string.uat_dfs_unifly_aero);
    }

    final void onPartnerClicked(View v){
        selectEnvironment(R.string.naviair_unifly_aero);
    }

    void onStagingNameClicked(View v) {
        selectEnvironment(R.string.staging_unifly_aero);
    }

    /**
     * Repeats the steps of selectEnvironment inline for the staging string.
     */
    void onStagingSessionClicked(View v) {
        sessionManager.setEnvironment(getString(R.string.staging_unifly_aero));
        LoginActivity.environmentName = getString(R.string.staging_unifly_aero);
        ApiProvider.setBaseUrl(getString(R.string.staging_unifly_aero));
        finish();
    }

    /**
     * The resource id is resolved to its string, and that one value goes to the preference, the
     * static field and the base URL before the screen closes, so the three stay in step.
     */
    private void selectEnvironment(final int environment) {
        sessionManager.setEnvironment(getString(environment));
        LoginActivity.environmentName = getString(environment);
        ApiProvider.setBaseUrl(getString(environment));
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears any progress shown by the base activity once the screen is destroyed.
        hideProgress();
    }
}
