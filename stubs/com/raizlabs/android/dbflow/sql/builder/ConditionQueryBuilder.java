// Stand-in for DBFlow 2's sql.builder.ConditionQueryBuilder (obfuscated e.a.c_2): the conditions
// of a WHERE clause, joined with AND.
package com.raizlabs.android.dbflow.e.a;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class c_2<T> {

    private final List<b_2> conditions = new ArrayList<>();

    public c_2(Class<T> table, b_2... conditions) {
        this.conditions.addAll(Arrays.asList(conditions));
    }

    public c_2<T> putCondition(b_2 condition) {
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
    public static String join(List<b_2> conditions, String separator) {
        StringBuilder query = new StringBuilder();
        for (b_2 condition : conditions) {
            if (query.length() > 0) {
                query.append(separator);
            }
            query.append(condition.getQuery());
        }
        return query.toString();
    }
}
