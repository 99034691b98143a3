package aero.unifly.android.ui;

import android.view.View;

/**
 * Forwards every click, with the clicked view, to MoreInfoActivity.onBackClick; it holds no
 * state beyond the activity.
 */
final class MoreInfoClickListener implements View.OnClickListener {
    private final MoreInfoActivity activity;

    private MoreInfoClickListener(MoreInfoActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MoreInfoActivity activity) {
        return new MoreInfoClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onBackClick(view);
    }
}
