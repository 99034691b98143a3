// Stand-in for DBFlow 2's sql.language.Set (returned by Update.set, never named by the project):
// b(Condition...) = where.
package com.raizlabs.android.dbflow.e.b;

import java.util.Arrays;

public class Set<T> {

    private final Class<T> table;
    private final String setList;

    Set(Class<T> table, com.raizlabs.android.dbflow.e.a.b_2[] conditions) {
        this.table = table;
        this.setList = com.raizlabs.android.dbflow.e.a.c_2.join(Arrays.asList(conditions), ",");
    }

    public Where<T> b(com.raizlabs.android.dbflow.e.a.b_2... conditions) {
        return new Where<>(table, "UPDATE `" + com.raizlabs.android.dbflow.b.d.a(table) + "` SET " + setList,
                new com.raizlabs.android.dbflow.e.a.c_2<>(table, conditions));
    }
}
