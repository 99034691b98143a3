// Stand-in for DBFlow 2's sql.language.Update (obfuscated e.b.h): a(Condition...) = set.
package com.raizlabs.android.dbflow.e.b;

public class h<T> {

    private final Class<T> table;

    public h(Class<T> table) {
        this.table = table;
    }

    public Set<T> a(com.raizlabs.android.dbflow.e.a.b_2... conditions) {
        return new Set<>(table, conditions);
    }
}
