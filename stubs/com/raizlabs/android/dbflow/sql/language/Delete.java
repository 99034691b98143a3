// Stand-in for DBFlow 2's sql.language.Delete. The static table(Class, Condition...) deletes at
// once (every row when no condition).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.builder.Condition;

public class Delete {

    public <T> From<T> from(Class<T> table) {
        return new From<>(table, "DELETE FROM");
    }

    public static <T> void table(Class<T> table, Condition... conditions) {
        new Delete().from(table).where(conditions).query();
    }
}
