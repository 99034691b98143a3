package aero.unifly.android.db;

import aero.unifly.android.db2.TakeOffLandSession;

/**
 * "isLandSend" is a plain string, so renaming the TakeOffLandSession member does not update it.
 */
public class UasSettingsPropertyAdapter extends com.raizlabs.android.dbflow.e.c.a_2<TakeOffLandSession> {
    public UasSettingsPropertyAdapter() {
        super(TakeOffLandSession.class);
    }

    @Override
    public void a() {
        super.a();
        // Registered with the primitive boolean type, not Boolean.
        a(boolean.class, "isLandSend");
    }
}
