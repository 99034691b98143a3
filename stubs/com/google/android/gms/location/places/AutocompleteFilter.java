// Stand-in for Google Play services' com.google.android.gms.location.places.AutocompleteFilter:
// the app only passes null; the stand-in Places ignores it.
package com.google.android.gms.location.places;

public class AutocompleteFilter {

  private AutocompleteFilter() {
  }
}
