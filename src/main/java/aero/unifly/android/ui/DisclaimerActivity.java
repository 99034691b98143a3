/*
 * Shows the disclaimer layout and closes when OK is pressed. No result is set, so it just returns
 * to the previous activity.
 */
package aero.unifly.android.ui;

import aero.unifly.pro.mobile.R;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_disclaimer)
public class DisclaimerActivity extends RoboActivity {

    @InjectView(R.id.ok_button)
    private Button okButton;
    @InjectView(R.id.disclaimer_placeholder)
    private TextView disclaimerPlaceholder;
    @InjectView(R.id.disclaimer_content)
    private TextView disclaimerContent;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // OK is the only control given a listener, so pressing it, or the system back key, is the
        // way out.
        okButton.setOnClickListener(view -> onOkClicked(view));
    }

    void onOkClicked(View view) {
        finish();
    }
}
