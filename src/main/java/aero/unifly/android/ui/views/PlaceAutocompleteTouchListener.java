/*
 * Touch listener that hands each touch on the autocomplete field to
 * PlaceAutocompleteHelper.handleTouch and returns its result. That result decides whether the
 * event is consumed.
 */
package aero.unifly.android.ui.views;

import android.view.MotionEvent;
import android.view.View;

final class PlaceAutocompleteTouchListener implements View.OnTouchListener {

    private final PlaceAutocompleteHelper helper;

    private PlaceAutocompleteTouchListener(PlaceAutocompleteHelper helper) {
        this.helper = helper;
    }

    public static View.OnTouchListener create(PlaceAutocompleteHelper helper) {
        return new PlaceAutocompleteTouchListener(helper);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return helper.handleTouch(v, event);
    }
}
