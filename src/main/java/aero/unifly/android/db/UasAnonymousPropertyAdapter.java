package aero.unifly.android.db;

import aero.unifly.android.db2.UasDetails;

/**
 * "isAnonymous" is a plain string, so renaming the UasDetails member does not update it.
 */
public class UasAnonymousPropertyAdapter extends com.raizlabs.android.dbflow.e.c.a_2<UasDetails> {
    public UasAnonymousPropertyAdapter() {
        super(UasDetails.class);
    }

    @Override
    public void a() {
        super.a();
        // Registered with the primitive boolean type, not Boolean.
        a(boolean.class, "isAnonymous");
    }

}
