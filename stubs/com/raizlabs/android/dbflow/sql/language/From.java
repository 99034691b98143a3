// Stand-in for DBFlow 2's sql.language.From (returned by Select.from and Delete.from, never named
// by the project): a(Condition...) / a(ConditionQueryBuilder) = where(...), e() = where(),
// b() = queryList, f() = query (runs a DELETE), g() = count.
package com.raizlabs.android.dbflow.e.b;

import java.util.List;

public class From<T> {

    private final Class<T> table;
    private final String statement;

    From(Class<T> table, String statementStart) {
        this.table = table;
        this.statement = statementStart + " `" + com.raizlabs.android.dbflow.b.d.a(table) + "`";
    }

    public Where<T> a(com.raizlabs.android.dbflow.e.a.b_2... conditions) {
        return new Where<>(table, statement, new com.raizlabs.android.dbflow.e.a.c_2<>(table, conditions));
    }

    public Where<T> a(com.raizlabs.android.dbflow.e.a.c_2<T> conditionQueryBuilder) {
        return new Where<>(table, statement, conditionQueryBuilder);
    }

    public Where<T> e() {
        return new Where<>(table, statement, new com.raizlabs.android.dbflow.e.a.c_2<>(table));
    }

    public List<T> b() {
        return e().b();
    }

    public void f() {
        e().f();
    }

    public long g() {
        return e().count();
    }
}
