// Stand-in for DBFlow 2's sql.language.Select: count() makes it a Select of COUNT(*).
package com.raizlabs.android.dbflow.sql.language;

public class Select {

    private String columns = "*";

    public <T> From<T> from(Class<T> table) {
        return new From<>(table, "SELECT " + columns + " FROM");
    }

    public Select count() {
        columns = "COUNT(*)";
        return this;
    }
}
