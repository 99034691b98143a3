// Stand-in for DBFlow 2's sql.language.Select (obfuscated e.b.f): a(Class) = from, b() = count
// (a Select of COUNT(*)).
package com.raizlabs.android.dbflow.e.b;

public class f {

    private String columns = "*";

    public <T> From<T> a(Class<T> table) {
        return new From<>(table, "SELECT " + columns + " FROM");
    }

    public f b() {
        columns = "COUNT(*)";
        return this;
    }
}
