// Stand-in for DBFlow 2's converter.SqlDateConverter (obfuscated c.d): java.sql.Date stored as
// milliseconds.
package com.raizlabs.android.dbflow.c;

import java.sql.Date;

public class d extends TypeConverter<Long, Date> {

    @Override
    public Long b(Date model) {
        return model == null ? null : model.getTime();
    }

    @Override
    public Date a(Long data) {
        return data == null ? null : new Date(data);
    }
}
