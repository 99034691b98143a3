// Stand-in for DBFlow 2's sql.language.Delete (obfuscated e.b.c_2): a(Class) = from; the static
// a(Class, Condition...) = Delete.table, which deletes at once (every row when no condition).
package com.raizlabs.android.dbflow.e.b;

public class c_2 {

    public <T> From<T> a(Class<T> table) {
        return new From<>(table, "DELETE FROM");
    }

    public static <T> void a(Class<T> table, com.raizlabs.android.dbflow.e.a.b_2... conditions) {
        new c_2().a(table).a(conditions).f();
    }
}
