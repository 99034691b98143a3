// Stand-in for DBFlow 2's sql.language.From (returned by Select.from and Delete.from). query()
// runs a DELETE.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;

import java.util.List;

public class From<T> {

    private final Class<T> table;
    private final String statement;

    From(Class<T> table, String statementStart) {
        this.table = table;
        this.statement = statementStart + " `" + FlowManager.getTableName(table) + "`";
    }

    public Where<T> where(Condition... conditions) {
        return new Where<>(table, statement, new ConditionQueryBuilder<>(table, conditions));
    }

    public Where<T> where(ConditionQueryBuilder<T> conditionQueryBuilder) {
        return new Where<>(table, statement, conditionQueryBuilder);
    }

    public Where<T> where() {
        return new Where<>(table, statement, new ConditionQueryBuilder<>(table));
    }

    public List<T> queryList() {
        return where().queryList();
    }

    /**
     * This returns nothing, unlike DBFlow 2's From.query(), which returns the Cursor from its
     * Where.
     */
    public void query() {
        where().query();
    }

    public long count() {
        return where().count();
    }
}
