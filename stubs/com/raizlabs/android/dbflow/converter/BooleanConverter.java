// Stand-in for DBFlow 2's converter.BooleanConverter (obfuscated c.a_2): Boolean stored as
// INTEGER 1 or 0.
package com.raizlabs.android.dbflow.c;

public class a_2 extends TypeConverter<Integer, Boolean> {

    @Override
    public Integer b(Boolean model) {
        return model == null ? null : (model ? 1 : 0);
    }

    @Override
    public Boolean a(Integer data) {
        return data == null ? null : data == 1;
    }
}
