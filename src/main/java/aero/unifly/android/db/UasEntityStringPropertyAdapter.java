package aero.unifly.android.db;

import aero.unifly.android.db2.UasDetails;

/**
 * The names are plain strings, so nothing at compile time ties them to UasDetails members. A
 * rename there is not caught here.
 */
public class UasEntityStringPropertyAdapter extends com.raizlabs.android.dbflow.e.c.a_2<UasDetails> {
    public UasEntityStringPropertyAdapter() {
        super(UasDetails.class);
    }

    @Override
    public void a() {
        // The base version runs before the three String-typed names are added.
        super.a();
        a(String.class, "flightStatus");
        a(String.class, "fullModel");
        a(String.class, "hasActiveBilling");
    }
}
