/*
 * Click listener that sends clicks on the autocomplete overlay to
 * PlaceAutocompleteHelper.onOverlayClick. Through that method, the click hides the search UI.
 */
package aero.unifly.android.ui.views;

import android.view.View;

final class PlaceAutocompleteClickListener implements View.OnClickListener {

    private final PlaceAutocompleteHelper helper;

    private PlaceAutocompleteClickListener(PlaceAutocompleteHelper helper) {
        this.helper = helper;
    }

    public static View.OnClickListener create(PlaceAutocompleteHelper helper) {
        return new PlaceAutocompleteClickListener(helper);
    }

    @Override
    public void onClick(View v) {
        helper.onOverlayClick(v);
    }
}
