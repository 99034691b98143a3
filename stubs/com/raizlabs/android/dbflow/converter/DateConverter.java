// Stand-in for DBFlow 2's converter.DateConverter (obfuscated c.c_2): java.util.Date stored as
// milliseconds.
package com.raizlabs.android.dbflow.c;

import java.util.Date;

public class c_2 extends TypeConverter<Long, Date> {

    @Override
    public Long b(Date model) {
        return model == null ? null : model.getTime();
    }

    @Override
    public Date a(Long data) {
        return data == null ? null : new Date(data);
    }
}
