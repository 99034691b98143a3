// Stand-in for DBFlow 2's sql.builder.ConditionQueryBuilder: the conditions of a WHERE clause,
// joined with AND.
package com.raizlabs.android.dbflow.sql.builder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConditionQueryBuilder<T> {

    private final List<Condition> conditions = new ArrayList<>();

    public ConditionQueryBuilder(Class<T> table, Condition... conditions) {
        this.conditions.addAll(Arrays.asList(conditions));
    }

    public ConditionQueryBuilder<T> putCondition(Condition condition) {
        conditions.add(condition);
        return this;
    }

    public boolean isEmpty() {
        return conditions.isEmpty();
    }

    public String getQuery() {
        return join(conditions, " AND ");
    }

    /**
     * The conditions' own texts joined with separator (also used for an UPDATE's SET list).
     */
    public static String join(List<Condition> conditions, String separator) {
        StringBuilder query = new StringBuilder();
        for (Condition condition : conditions) {
            if (query.length() > 0) {
                query.append(separator);
            }
            query.append(condition.getQuery());
        }
        return query.toString();
    }
}
