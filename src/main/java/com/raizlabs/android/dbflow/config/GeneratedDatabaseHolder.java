/*
 * Seeds DBFlow's class-wide converter table with converters for SQL dates, Calendar,
 * java.util.Date and Boolean. On construction it builds the UniflyDatabase definition, and that
 * constructor records the table mappings in this holder.
 */
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.BooleanConverter;
import com.raizlabs.android.dbflow.converter.CalendarConverter;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.SqlDateConverter;

import java.sql.Date;
import java.util.Calendar;

/**
 * Description: Contains all default converters.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
    static {
        // Runs once when the class loads, so these four entries exist before any holder is
        // constructed.
        typeConverters.put(Date.class, new SqlDateConverter());
        typeConverters.put(Calendar.class, new CalendarConverter());
        // Fully qualified because the import binds Date to java.sql.Date; the two keys are
        // distinct entries.
        typeConverters.put(java.util.Date.class, new DateConverter());
        typeConverters.put(Boolean.class, new BooleanConverter());
    }

    public GeneratedDatabaseHolder() {
        // the database definition registers itself with this holder
        new UniflyDatabase(this);
    }
}
