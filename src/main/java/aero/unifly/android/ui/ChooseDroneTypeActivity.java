/*
 * Onboarding screen that offers two choices: add your own drone or use the defaults. On creation
 * it locks portrait on portrait-only configurations, registers itself with the presenter and hides
 * the toolbar title, save and back controls. Add stores the "add" marker in the session and opens
 * AddUASActivity. Defaults hands off to presenter.addDefaultUas. The public overrides only
 * delegate to BaseActivity.
 */
package aero.unifly.android.ui;

import aero.unifly.android.ui.manageDrone.AddUASActivity;
import aero.unifly.pro.mobile.R;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_choose_drone_type)
public class ChooseDroneTypeActivity extends BaseActivity implements OnboardingView {

    /**
     * Marker stored through sessionManager.setActivity just before AddUASActivity starts.
     */
    private static final String ADD = "add";

    @InjectView(R.id.toolbar_text) private TextView title;
    @InjectView(R.id.toolbar_button_save_from_other_screen) private ImageView saveButton;
    @InjectView(R.id.toolbar_back_button) private ImageView backButton;
    @InjectView(R.id.background_image) private ImageView backgroundImage;
    @InjectView(R.id.add_yout_drone_button) private Button addYourDroneButton;
    @InjectView(R.id.use_defaults_button) private Button useDefaultsButton;

    @Inject private OnboardingPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait-only resources lock the orientation. Otherwise the tablet background is set
        // once, and later orientation changes replace it.
        applyOrientation();
        // Binds this activity to the presenter. It is detached again in onDestroy.
        presenter.setView(this);
        backButton.setVisibility(View.GONE);
        title.setVisibility(View.GONE);
        saveButton.setVisibility(View.GONE);
        addYourDroneButton.setOnClickListener(this::onAddDroneClicked);
        useDefaultsButton.setOnClickListener(this::onUseDefaultsClicked);
    }

    void onAddDroneClicked(View view) {
        openAddDrone();
    }

    void onUseDefaultsClicked(final View view) {
        useDefaults();
    }

    @Override
    public void handleError(final Throwable throwable) {
        super.handleError(throwable);
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds the view from the presenter once the activity is destroyed.
        presenter.detachView(false);
    }

    @Override
    public String getResourceString(final int stringId) {
        return getString(stringId);
    }

    @Override
    public void showProgress(String message) {
        super.showProgress(message);
    }

    private void applyOrientation() {
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            backgroundImage.setImageResource(R.drawable.app_background_bottom_part_tablet);
        }
    }

    private void openAddDrone() {
        final Intent intent = new Intent(this, AddUASActivity.class);
        // Written before startActivity, so the marker is in the session when AddUASActivity opens.
        sessionManager.setActivity(ADD);
        startActivity(intent);
        // Removes this screen from the back stack after leaving it.
        finish();
    }

    private void useDefaults() {
        presenter.addDefaultUas();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only configurations without portrait lock rotate, so only they swap the background.
        if(!getResources().getBoolean(R.bool.portrait_only)) {
            updateBackground(newConfig);
        }
    }

    private void updateBackground(Configuration newConfig) {
        // Any other orientation value leaves the current image unchanged.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            backgroundImage.setImageResource(R.drawable.background1_landscape);
        } else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            backgroundImage.setImageResource(R.drawable.background1_tablet_portrait);
        }
    }

    @Override
    public void navigateToLocateFirstTime() {
        super.navigateToLocateFirstTime();
    }

}
