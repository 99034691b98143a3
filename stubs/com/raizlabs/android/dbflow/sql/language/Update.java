// Stand-in for DBFlow 2's sql.language.Update.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.builder.Condition;

public class Update<T> {

    private final Class<T> table;

    public Update(Class<T> table) {
        this.table = table;
    }

    public Set<T> set(Condition... conditions) {
        return new Set<>(table, conditions);
    }
}
