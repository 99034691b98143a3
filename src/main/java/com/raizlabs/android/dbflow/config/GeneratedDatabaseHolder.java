package com.raizlabs.android.dbflow.b;

import java.sql.Date;
import java.util.Calendar;

/**
 * Description: Contains all default converters.
 */
public final class f extends b_2 {
    static {
        // Runs once when the class loads, so these four entries exist before any f is constructed.
        c.put(Date.class, new com.raizlabs.android.dbflow.c.d());
        c.put(Calendar.class, new com.raizlabs.android.dbflow.c.b_2());
        c.put(java.util.Date.class, new com.raizlabs.android.dbflow.c.c_2());
        c.put(Boolean.class, new com.raizlabs.android.dbflow.c.a_2());
    }

    public f() {
        // the database definition registers itself with this holder
        new h(this);
    }
}
