// Stand-in for DBFlow 2's converter.CalendarConverter (obfuscated c.b_2): Calendar stored as its
// time in milliseconds.
package com.raizlabs.android.dbflow.c;

import java.util.Calendar;

public class b_2 extends TypeConverter<Long, Calendar> {

    @Override
    public Long b(Calendar model) {
        return model == null ? null : model.getTimeInMillis();
    }

    @Override
    public Calendar a(Long data) {
        if (data == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(data);
        return calendar;
    }
}
