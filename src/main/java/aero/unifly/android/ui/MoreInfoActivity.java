/*
 * Shows a static information screen whose texts carry tappable links, with a back button that
 * closes it and the toolbar save button hidden. Devices not limited to portrait get a tablet
 * background image, which is swapped between landscape and portrait versions whenever
 * onConfigurationChanged reports a new orientation.
 */
package aero.unifly.android.ui;

import aero.unifly.pro.mobile.R;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_more_info)
public class MoreInfoActivity extends BaseActivity {

    @InjectView(R.id.toolbar_back_button)
    private ImageView backButton;
    @InjectView(R.id.toolbar_button_save_from_other_screen)
    private TextView buttonSave;
    @InjectView(R.id.toolbar_text)
    private TextView title;
    @InjectView(R.id.background_image)
    private ImageView backgroundImage;
    @InjectView( R.id.textview_air_traffic)
    private TextView textViewAirTraffic;
    @InjectView(R.id.textview_specific_hints)
    private TextView textViewSpecificHints;
    @InjectView(R.id.textview_weather_information)
    private TextView textViewWeatherInformation;
    @InjectView(R.id.textview_other_products)
    private TextView textViewOtherProducts;
    @InjectView(R.id.textview_country_aviation_authorities)
    private TextView textViewCountryAviationAuthorities;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            // Only devices allowed to rotate get this image, and it stays until a configuration
            // change picks an orientation-specific one.
            backgroundImage.setImageResource(R.drawable.man_tablets);
        }

        title.setText(getString(R.string.more_info_text));
        buttonSave.setVisibility(View.GONE);
        backButton.setOnClickListener(this::onBackClick);
        // LinkMovementMethod makes link spans in these texts respond to taps rather than showing
        // only as styled text.
        textViewAirTraffic.setMovementMethod(LinkMovementMethod.getInstance());
        textViewSpecificHints.setMovementMethod(LinkMovementMethod.getInstance());
        textViewWeatherInformation.setMovementMethod(LinkMovementMethod.getInstance());
        textViewOtherProducts.setMovementMethod(LinkMovementMethod.getInstance());
        textViewCountryAviationAuthorities.setMovementMethod(LinkMovementMethod.getInstance());
    }

    void onBackClick(View v) {
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait-only devices keep their original background, because they are locked to one
        // orientation.
        if (!getResources().getBoolean(R.bool.portrait_only))
            updateBackground(newConfig);

    }

    private void updateBackground(Configuration newConfig) {
        // Orientations other than landscape and portrait leave the current image unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            backgroundImage.setImageResource(R.drawable.background1_landscape);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            backgroundImage.setImageResource(R.drawable.background1_tablet_portrait);
        }
    }
}
